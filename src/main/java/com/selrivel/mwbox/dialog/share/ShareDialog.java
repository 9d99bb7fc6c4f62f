/*
 * Presents a full-screen share sheet with WeChat friend and Moments sharing, a copy-link action
 * and, when all poster data is present, a poster image that can be saved. showShare stores the
 * link, texts and three image URLs before calling show(), because onCreate reads them on first
 * display to decide whether to build the poster. Completed JShare shares are reported through
 * SharePresenter, and its result dismisses the dialog. Saving is allowed only after Glide has
 * delivered all three poster images, which three flags track.
 */
package com.selrivel.mwbox.dialog.share;

import com.bumptech.glide.request.target.Target;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

import com.selrivel.mwbox.app.GlideApp;
import app.files.BitmapSaver;
import app.util2.AppLogger;
import app.util2.ImageLoader;
import app.util2.PreferenceUtils;

import mvp.base.BaseDialog;

import com.bumptech.glide.request.RequestListener;

public class ShareDialog extends BaseDialog<SharePresenter> implements View.OnClickListener, ShareContract.View2 {
    /**
     * Poster container; onCreate sizes it and the save action captures it as a bitmap.
     */
    public View imageLayout;
    private String shareUrl, title, text, coin, code, image1Url, image2Url, image3Url;
    /**
     * Set only from Glide's onResourceReady. A failed image leaves its flag false, so saving stays
     * blocked.
     */
    private boolean image1Loaded, image2Loaded, image3Loaded;

    public ShareDialog(@NonNull BaseActivity context) {
        super(context, R.style.center_dialog);
    }

    @Override
    public void onShared(boolean addCoin) {
        // A failed share report shows no toast but still closes the dialog.
        if (addCoin) {
            showToast("分享完成");
        }
        dismiss();
    }

    @Override
    public void init() {
        presenter = new SharePresenter();
        presenter.attachView(this);
    }

    /**
     * Use this instead of plain show(): the fields are read in onCreate, which runs during the
     * first show.
     */
    public void showShare(String shareUrl, String title, String text, String coin, String code,
                          String image1Url, String image2Url, String image3Url) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.text = text;
        this.coin = coin;
        this.code = code;
        this.image1Url = image1Url;
        this.image2Url = image2Url;
        this.image3Url = image3Url;
        super.show();
    }

    @Override
    public void dismiss() {
        // Every close also runs onDestroy, whether it follows cancel, copy, save or the
        // presenter's onShared.
        super.dismiss();
        onDestroy();
    }

    /**
     * Builds a link share from the stored title, text and URL, with the app launcher icon as the
     * image. Only onComplete reports to the server; cancel and error just show a toast.
     */
    private void shareTo(String platform) {
        ShareParams params = new ShareParams();
        params.setShareType(3);
        params.setTitle(title);
        params.setText(text);
        params.setUrl(shareUrl);
        params.setImageData(BitmapFactory.decodeResource(activity.getResources(), App.getInstance().getLauncherIcon(), null));
        JShareInterface.share(platform, params, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                AppLogger.logVerbose("share", "===onComplete====" + (platform != null ? platform.getName() : ""));
                presenter.share();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                AppLogger.logVerbose("share", "===onCancel====" + (platform != null ? platform.getName() : ""));
                showToast("取消分享");
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {
                AppLogger.logVerbose("share", "===onError====" + (error != null ? error.getMessage() : ""));
                showToast("分享失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_cancel) { // 取消
            dismiss();
        } else if (vid == R.id.tv_invite_friends) { // 微信好友
            // Shares only when isFastClick returns false; the Moments branch uses the same guard.
            if (!AppUtils.isFastClick()) {
                shareTo(Wechat.Name);
            }
        } else if (vid == R.id.tv_moments) { // 朋友圈
            if (!AppUtils.isFastClick()) {
                shareTo(WechatMoments.Name);
            }
        } else if (vid == R.id.tv_save_image) { // 保存图片
            // Saving needs all three poster images to have been delivered; otherwise the
            // share_save_tip toast is shown.
            if (image1Loaded && image2Loaded && image3Loaded) {
                // captureView renders the poster layout to a bitmap; a null result ends with the
                // save-error toast.
                Bitmap bitmap = BitmapSaver.captureView(imageLayout);
                if (bitmap == null) {
                    showToast(getString(R.string.share_save_error));
                    return;
                }
                try {
                    // The millisecond timestamp suffix gives each saved file its own name.
                    BitmapSaver.saveBitmap(activity, bitmap, "share_" + System.currentTimeMillis(), Bitmap.CompressFormat.JPEG);
                    showToast(getString(R.string.share_save_suc));
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.share_save_error));
                }
            } else {
                showToast(getString(R.string.share_save_tip));
            }
        } else if (vid == R.id.tv_copy_link) { // 复制链接
            // An empty or null link shows share_link_null and leaves the dialog open.
            if (TextUtils.isEmpty(shareUrl)) {
                showToast(getString(R.string.share_link_null));
            } else {
                AppUtils.copyText(activity, shareUrl);
                showToast(getString(R.string.share_copy_suc));
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
        RefreshView tvSaveImage = findViewById(R.id.tv_save_image);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_invite_friends).setOnClickListener(this);
        findViewById(R.id.tv_moments).setOnClickListener(this);
        tvSaveImage.setOnClickListener(this);
        findViewById(R.id.tv_copy_link).setOnClickListener(this);
        imageLayout = findViewById(R.id.ll_image);
        // Any missing poster field hides the poster and the save action, while sharing and copying
        // still work.
        if (TextUtils.isEmpty(coin) || TextUtils.isEmpty(code) || TextUtils.isEmpty(image1Url) ||
                TextUtils.isEmpty(image2Url) || TextUtils.isEmpty(image3Url)) {
            imageLayout.setVisibility(View.INVISIBLE);
            tvSaveImage.setVisibility(View.GONE);
            return;
        }
        tvSaveImage.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
        int screenWidth = AppUtils.getScreenWidth(activity);
        int screenHeight = AppUtils.getScreenHeight(activity);
        // The two ratios are near reciprocals, so the poster keeps one aspect ratio while fitting
        // the screen. At 1080x2340, minHeight is 1997, which fits, so the poster is 1080x1997. At
        // 1080x1920, 1997 is too tall and minWidth is 1037, so the poster is 1037x1920.
        int minHeight = (int) (screenWidth * 1.84978);
        int minWidth = (int) (screenHeight * 0.540606);
        if (minHeight <= screenHeight) {
            layoutParams.width = screenWidth;
            layoutParams.height = minHeight;
        } else if (minWidth <= screenWidth) {
            layoutParams.width = minWidth;
            layoutParams.height = screenHeight;
        } else {
            // Reached only when neither fit holds; the width is reduced by the amount the height
            // overflows.
            layoutParams.width = screenWidth - (minHeight - screenHeight);
            layoutParams.height = screenHeight;
        }
        imageLayout.setLayoutParams(layoutParams);
        imageLayout.setVisibility(View.INVISIBLE);
        AppCompatImageView ivImage1 = findViewById(R.id.iv_image1);
        AppCompatImageView ivImage2 = findViewById(R.id.iv_image2);
        AppCompatImageView ivImage3 = findViewById(R.id.iv_image3);
        RoundedImageView ivHead = findViewById(R.id.iv_head);
        RefreshView tvName = findViewById(R.id.tv_name);
        RefreshView tvCoin = findViewById(R.id.tv_coin);
        RefreshView tvCode = findViewById(R.id.tv_code);
        imageLayout.setVisibility(View.INVISIBLE);
        // Nickname and avatar come from stored user preferences, not from the showShare arguments.
        tvName.setSafeText(PreferenceUtils.getString("user_key_nickname"));
        tvCoin.setSafeText(coin);
        tvCode.setSafeText(code);
        ImageLoader.load(ivHead, PreferenceUtils.getString("user_key_userpic"),
                R.mipmap.user_head, R.mipmap.user_head);
        // DiskCacheStrategy.RESOURCE caches the final decoded image. Returning false from both
        // callbacks lets Glide still put the bitmap or failure state on the view.
        GlideApp.with(activity)
                .asBitmap().load(image1Url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        AppLogger.logVerbose("zab", "====onResourceReady===1===");
                        image1Loaded = true;
                        return false;
                    }
                }).into(ivImage1);
        GlideApp.with(activity)
                .asBitmap().load(image2Url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        AppLogger.logVerbose("zab", "====onResourceReady===2===");
                        image2Loaded = true;
                        return false;
                    }
                }).into(ivImage2);
        GlideApp.with(activity)
                .asBitmap().load(image3Url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        AppLogger.logVerbose("zab", "====onResourceReady===3===");
                        image3Loaded = true;
                        return false;
                    }
                }).into(ivImage3);
    }
}
