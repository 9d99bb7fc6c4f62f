/*
 * Share screen that shows a promotional image together with a QR code for a personal share link.
 * It can send that code to WeChat friends or Moments, save it as a picture, or copy the link.
 * initData builds the link and asks the presenter to render the QR code on a worker thread. The
 * result arrives through onQrCodeGenerated and is kept in shareBitmap, which every share and save
 * action needs first. A share that completes is reported to the server through the presenter.
 */
package com.selrivel.mwbox.ui.user.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.files.BitmapSaver;
import app.ui.share.ShareDialog;
import app.util2.AppLogger;
import app.util2.ImageLoader;
import app.util2.StatusBarUtils;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.utils.AppUtils;

import java.util.HashMap;

public class ShareActivity extends BaseActivity<SharePresenterImpl> implements ShareContract.ShareView, View.OnClickListener {

    /**
     * Built once in initData and used both for the QR content and for the copy-link action.
     */
    public String shareUrl;// 分享地址
    /**
     * Stays null until the worker thread delivers a bitmap, or if generation returned null; share
     * and save refuse to run while it is null.
     */
    public Bitmap shareBitmap;// 二维码
    public AppCompatImageView qrCodeImageView;
    /**
     * The container whose rendered view is captured for sharing and saving, so the picture holds
     * more than the bare QR bitmap.
     */
    public LinearLayout qrCodeLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initViews() {
        presenter = new SharePresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtils.setDefaultStatusBar(this);
        StatusBarUtils.addStatusBarPaddingAndHeight(this, findViewById(R.id.iv_close));
        String shareImage = getIntent().getStringExtra("shareImg");
        String shareCode = getIntent().getStringExtra("shareCode");
        // Appends the share code and the current user id as query parameters; base "a/b" with code
        // "X" gives "a/b?shareCode=X&shareUserId=" followed by the user id.
        shareUrl = getIntent().getStringExtra("shareUrl") + "?shareCode=" + shareCode + "&shareUserId=" + App.getAppConfig().userId;
        qrCodeLayout = findViewById(R.id.ll_qr_code);
        qrCodeImageView = findViewById(R.id.iv_qr_code);
        ImageLoader.load((ImageView) findViewById(R.id.iv_image), shareImage,
                R.mipmap.home_default, R.mipmap.home_default);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        // Channel codes "6" and "7" each pick their own launcher icon, and any other channel uses
        // the default one. In each branch the same icon is both displayed and embedded as the QR
        // code's centre logo.
        if (TextUtils.equals("6", App.getInstance().getChannelCode())) {
            ImageLoader.loadResource((ImageView) findViewById(R.id.iv_icon), R.mipmap.ic_launcher_dk);
            // The QR code is requested at 150dp converted to pixels, drawn in the dark color
            // resource.
            presenter.generateQrCode(shareUrl, getDimensionPixelSize(R.dimen.dimen_150dp), getResourceColor(R.color.color_1B1B1B), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_dk, null));
        } else if (TextUtils.equals("7", App.getInstance().getChannelCode())) {
            ImageLoader.loadResource((ImageView) findViewById(R.id.iv_icon), R.mipmap.ic_launcher_sj);
            presenter.generateQrCode(shareUrl, getDimensionPixelSize(R.dimen.dimen_150dp), getResourceColor(R.color.color_1B1B1B), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_sj, null));
        } else {
            ImageLoader.loadResource((ImageView) findViewById(R.id.iv_icon), R.mipmap.ic_launcher);
            presenter.generateQrCode(shareUrl, getDimensionPixelSize(R.dimen.dimen_150dp), getResourceColor(R.color.color_1B1B1B), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher, null));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.iv_share) {
            // 分享
            new ShareDialog(this).httpShow((dialog, position) -> {
                if (position == 1) {// 微信好友
                    shareToPlatform(Wechat.Name, dialog);
                } else if (position == 2) {// 朋友圈
                    shareToPlatform(WechatMoments.Name, dialog);
                } else if (position == 3) {// 保存图片
                    // The dialog is closed only when saving succeeded, so the user can try again
                    // after a failure.
                    if (saveQrCodeImage()) {
                        dialog.dismiss();
                    }
                } else if (position == 4) {// 复制链接
                    if (TextUtils.isEmpty(shareUrl)) {
                        showToast(this.getString(R.string.share_link_null));
                    } else {
                        AppUtils.copyText(this, shareUrl);
                        showToast(this.getString(R.string.share_copy_suc));
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    private void shareToPlatform(String platName, Dialog dialog) {
        // Sharing needs the QR code to exist, even though the captured layout is preferred as the
        // image.
        if (shareBitmap == null) {
            showToast(this.getString(R.string.share_save_error_new));
            return;
        }
        ShareParams shareParams = new ShareParams();
        shareParams.setShareType(2);
        // The captured layout is used when capture succeeds, otherwise the bare QR bitmap.
        Bitmap bitmap = BitmapSaver.captureView(qrCodeLayout);
        if (bitmap != null) {
            shareParams.setImageData(bitmap);
        } else {
            shareParams.setImageData(shareBitmap);
        }
        // Only a completed share closes the dialog and reports the share to the server; an error
        // or a cancel just shows a toast and leaves the dialog open.
        JShareInterface.share(platName, shareParams, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                AppLogger.logVerbose("share", "===onComplete====" + (platform != null ? platform.getName() : ""));
                showToast("分享完成");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                presenter.requestShare();
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {
                AppLogger.logVerbose("share", "===onError====" + (error != null ? error.getMessage() : ""));
                showToast("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                AppLogger.logVerbose("share", "===onCancel====" + (platform != null ? platform.getName() : ""));
                showToast("取消分享");
            }
        });
    }

    @Override
    public void onQrCodeGenerated(Bitmap bitmap) {
        // Runs on the presenter's worker thread, so the field is set there and the view update is
        // posted to the UI thread.
        this.shareBitmap = bitmap;
        runOnUiThread(this::showQrCode);
    }

    private void showQrCode() {
        // A null result from the generator surfaces here as a load-error toast.
        if (shareBitmap == null) {
            showToast(this.getString(R.string.share_save_error_load));
            return;
        }
        ImageLoader.loadBitmap(qrCodeImageView, shareBitmap);
    }

    /**
     * Returns true only when saving did not throw; each file is named with the current millisecond
     * time and saved as JPEG.
     */
    private boolean saveQrCodeImage() {
        if (shareBitmap == null) {
            showToast(this.getString(R.string.share_save_error_new));
            return false;
        }
        try {
            Bitmap bitmap = BitmapSaver.captureView(qrCodeLayout);
            if (bitmap != null) {
                BitmapSaver.saveBitmap(this, bitmap, "share_" + System.currentTimeMillis(), Bitmap.CompressFormat.JPEG);
            } else {
                BitmapSaver.saveBitmap(this, shareBitmap, "share_" + System.currentTimeMillis(), Bitmap.CompressFormat.JPEG);
            }
            showToast(this.getString(R.string.share_save_suc));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            showToast(this.getString(R.string.share_save_error_new));
        }
        return false;
    }
}
