/*
 * Shows a centred dialog holding a QR image loaded from a URL and lets the user save that image to
 * storage. A caller builds the dialog and calls loadNotice. The presenter answers through
 * showQrCode, which shows the dialog with the image or, for an empty URL, tears it down unseen.
 * The save button copies the image view's drawing cache into a bitmap and writes it as a JPEG. The
 * dialog closes when the save succeeds.
 */
package com.selrivel.mwbox.dialog.kf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.files.BitmapSaver;
import mvp.base.BaseDialog;
import app.util2.ImageLoader;

public class KfDialog extends BaseDialog<KfPresenterImpl> implements KfContract.KfView, View.OnClickListener {

    public AppCompatImageView qrImageView;

    public KfDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {
        presenter = new KfPresenterImpl();
        presenter.attachView(this);
    }

    public void loadNotice() {
        presenter.fetchNotice();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onDestroy();
    }

    @Override
    public void showQrCode(String noticeUrl) {
        // The presenter passes an empty string on error, so an empty or null URL means there is
        // nothing to show.
        if (TextUtils.isEmpty(noticeUrl)) {
            onDestroy();
            return;
        }
        // show runs first because qrImageView is only assigned in onCreate, which the first show
        // triggers.
        show();
        ImageLoader.load(qrImageView, noticeUrl, 0, 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_close) {
            dismiss();
        } else if (id == R.id.ll_save) {
            // Only taps that pass the debounce save the image. Any exception during capture or
            // writing is caught and reported by a toast, and the dialog stays open.
            if (!AppUtils.isFastClick()) {
                try {
                    qrImageView.buildDrawingCache(true);
                    qrImageView.buildDrawingCache();
                    Bitmap bitmap = qrImageView.getDrawingCache();
                    qrImageView.setDrawingCacheEnabled(false);
                    // When no bitmap could be captured the tap does nothing and no toast is shown.
                    if (bitmap == null)
                        return;
                    // The file name carries the current time in milliseconds, so repeated saves
                    // get different names.
                    BitmapSaver.saveBitmap(activity, bitmap, "wx_" + System.currentTimeMillis(), Bitmap.CompressFormat.JPEG);
                    showToast("二维码保存成功,快去微信添加专属客服吧！");
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("保存失败,请截图添加专属客服吧！");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kf);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Portrait uses the full screen width, while landscape takes its width from
        // AppUtils.getDialogWidth.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = AppUtils.getDialogWidth(activity);
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        qrImageView = (AppCompatImageView) findViewById(R.id.iv_image);
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.ll_save).setOnClickListener(this);
    }

    private void registerWechat() {
        WXAPIFactory.createWXAPI(activity, App.getInstance().getWechatAppId());
    }
}
