/*
 * Settings screen for the logged-in user. initData loads saved preferences into three toggle
 * images plus the nickname and avatar. onClick routes every click through a fast-click guard.
 * Avatar changes go pickAvatar, then cropAndUpload, then presenter.uploadFile, and the presenter
 * reports back through onHeadNameUpdated. Name changes open SettingNameActivity with request code
 * 10086 and return through onActivityResult. Logout goes through presenter.outLogin to
 * onLogoutSucceeded. Each toggle keeps its state in the view's selected flag and mirrors it to a
 * PreferenceUtils key, and onDestroy deletes three cache directories.
 */
package com.selrivel.mwbox.ui.user.setting.main;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.dialog.game.setting.GameSettingDialog;
import com.selrivel.mwbox.ui.user.setting.name.SettingNameActivity;
import com.selrivel.mwbox.ui.web.WebActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.WeChatPresenter;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.RefreshView;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.OnCompressListener;

import org.greenrobot.eventbus.EventBus;

import app.util2.ImageLoader;
import app.util2.PreferenceUtils;
import app.util2.StatusBarUtils;

import app.common.AppConstants;
import app.files.BitmapSaver;
import app.files.FilePathUtils;
import app.game.live.UserManager;
import app.user.CodeMessage;
import app.user.UserSession;

import util.TitleBar;

import top.zibin.luban.Luban;

public class SettingActivity extends BaseActivity<MainSettingPresenterImpl> implements MainSettingContract.MainSettingView, View.OnClickListener {

    private CircleImageView headView;
    private RefreshView nameView;
    /**
     * onClick reads each switch's isSelected flag to decide which way to toggle, so that flag must
     * stay in step with the stored preference.
     */
    private AppCompatImageView tzSwitch;
    private AppCompatImageView pushSwitch;
    private AppCompatImageView depositSwitch;


    @Override
    public void initViews() {
        // Attaching this activity lets the presenter call back into onHeadNameUpdated and
        // onLogoutSucceeded. The click handlers rely on presenter being set here.
        presenter = new MainSettingPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtils.setDefaultStatusBar(this);
        TitleBar titleBar = getDecorViewHelper();
        titleBar.reset();
        titleBar.setTitle(R.mipmap.aw_lw, "设置");

        headView = findViewById(R.id.civ_head);
        nameView = findViewById(R.id.tv_name);
        tzSwitch = findViewById(R.id.iv_tz);
        // Stored as an int, defaulting to 1. Only the value 1 shows as on; any other stored value
        // shows as off.
        int tzno = PreferenceUtils.getIntWithDefault("user_key_tznof", 1);
        if (tzno == 1) {
            tzSwitch.setSelected(true);
            tzSwitch.setImageResource(R.mipmap.cb_on);
        } else {
            tzSwitch.setSelected(false);
            tzSwitch.setImageResource(R.mipmap.cb_off);
        }

        // The push row and the deposit row are mutually exclusive by channel. Both switches are
        // still initialised and get click listeners whichever row is visible.
        if (App.getAppConfig().isTrustedChannel()) {
            findViewById(R.id.v_push).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_push).setVisibility(View.VISIBLE);
            findViewById(R.id.v_deposit).setVisibility(View.GONE);
            findViewById(R.id.ll_deposit).setVisibility(View.GONE);
        } else {
            findViewById(R.id.v_push).setVisibility(View.GONE);
            findViewById(R.id.ll_push).setVisibility(View.GONE);
            findViewById(R.id.v_deposit).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_deposit).setVisibility(View.VISIBLE);
        }

        pushSwitch = findViewById(R.id.iv_push);
        // A missing key counts as on, for both this preference and user_key_deposit below.
        if (PreferenceUtils.getBooleanWithDefault("user_key_push", true)) {
            pushSwitch.setSelected(true);
            pushSwitch.setImageResource(R.mipmap.cb_on);
        } else {
            pushSwitch.setSelected(false);
            pushSwitch.setImageResource(R.mipmap.cb_off);
        }

        depositSwitch = findViewById(R.id.iv_deposit);
        if (PreferenceUtils.getBooleanWithDefault("user_key_deposit", true)) {
            depositSwitch.setSelected(true);
            depositSwitch.setImageResource(R.mipmap.cb_on);
        } else {
            depositSwitch.setSelected(false);
            depositSwitch.setImageResource(R.mipmap.cb_off);
        }

        // The row is hidden unless feature flag 0 is enabled. The switch listener is attached
        // either way.
        findViewById(R.id.ll_tz).setVisibility(App.getAppConfig().isEnabled(0) ? View.VISIBLE : View.GONE);

        tzSwitch.setOnClickListener(this);
        pushSwitch.setOnClickListener(this);
        depositSwitch.setOnClickListener(this);
        findViewById(R.id.ll_head).setOnClickListener(this);
        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.ll_music).setOnClickListener(this);
        findViewById(R.id.ll_logout).setOnClickListener(this);
        findViewById(R.id.tv_out).setOnClickListener(this);

        // Name and avatar come from saved preferences, not from a request. user_head is passed for
        // both fallback drawable arguments.
        nameView.setSafeText(PreferenceUtils.getString("user_key_nickname"));
        ImageLoader.loadAvatar(headView,
                PreferenceUtils.getString("user_key_userpic"),
                R.mipmap.user_head, R.mipmap.user_head);
    }

    public void pickAvatar() {
        // Picks a still image, with GIF and video types filtered out, and crops it to a 1:1 circle
        // before returning.
        ImagePicker.withMulti(new WeChatPresenter())
                .mimeTypes(MimeType.ofImage())
                .filterMimeTypes(MimeType.GIF, MimeType.MP4, MimeType.QUICKTIME, MimeType.THREEGPP2,
                        MimeType.MKV, MimeType.WEBM, MimeType.TS, MimeType.AVI)
                .cropSaveInDCIM(false)
                .showCamera(true)
                .setCropRatio(1, 1)
                .cropRectMinMargin(50)
                .cropAsCircle()
                .cropStyle(1)
                .cropGapBackgroundColor(0)
                .crop(this, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> arrayList) {
                        // Only the first picked item is used, and its crop URL rather than the
                        // original file is passed on.
                        cropAndUpload(arrayList.get(0).getCropUrl());
                    }
                });
    }

    /**
     * Luban's ignoreBy(200) skips compression for files under 200 KB. On a compression error, the
     * uncompressed picPath is uploaded instead, so an upload is attempted in both cases.
     */
    private void cropAndUpload(String picPath) {
        Luban.with(this)
                .ignoreBy(200)
                .load(picPath)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        presenter.uploadFile(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        presenter.uploadFile(new File(picPath));
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }
                }).launch();
    }

    /**
     * isSound goes to showAllGames, isVoice to showAllButton and isBGM to showAllBackground on the
     * shared app config.
     */
    private void applyMusicSettings(Dialog dialog, boolean isBGM, boolean isSound, boolean isVoice) {
        // The values are written only to the in-memory app config; nothing here saves them to
        // preferences.
        App.getAppConfig().showAllGames = isSound;
        App.getAppConfig().showAllButton = isVoice;
        App.getAppConfig().showAllBackground = isBGM;
        dialog.dismiss();
        showToast("音频设置成功");
    }

    /**
     * The switch and the preference change only when the push SDK callback reports return code 0.
     * On any other code, both stay as they were and a toast asks the user to retry.
     */
    public void togglePush(boolean on) {
        if (on) {
            JPushUPSManager.registerToken(App.getInstance(), "YOUR_JPUSH_APP_KEY", null, null,
                    new UPSRegisterCallBack() {
                        @Override
                        public void onResult(TokenResult tokenResult) {
                            // The callback can arrive asynchronously, so it returns early if
                            // pushSwitch is not set.
                            if (pushSwitch == null) {
                                return;
                            }
                            hideLoading();
                            if (tokenResult.getReturnCode() == 0) {
                                PreferenceUtils.putBoolean("user_key_push", true);
                                pushSwitch.setSelected(true);
                                pushSwitch.setImageResource(R.mipmap.cb_on);
                            } else {
                                showToast("Push开启失败,请重新开启");
                            }
                        }
                    });
        } else {
            JPushUPSManager.unRegisterToken(App.getInstance(), result -> {
                if (pushSwitch == null) {
                    return;
                }
                hideLoading();
                if (result.getReturnCode() == 0) {
                    PreferenceUtils.putBoolean("user_key_push", false);
                    pushSwitch.setSelected(false);
                    pushSwitch.setImageResource(R.mipmap.cb_off);
                } else {
                    showToast("Push关闭失败,请重新关闭");
                }
            });

        }
    }

    @Override
    public void onLogoutSucceeded() {
        // Other subscribers learn about the logout through the posted UserSession(true) before
        // this screen closes.
        EventBus.getDefault().post(new UserSession(true));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; only resultCode 10086 with a non-empty "nickName" extra
        // updates anything.
        if (data == null) {
            return;
        }
        if (resultCode == 10086) {
            if (!data.hasExtra("nickName")) {
                return;
            }
            String nickname = data.getStringExtra("nickName");
            if (TextUtils.isEmpty(nickname)) {
                return;
            }
            nameView.setSafeText(nickname);
            PreferenceUtils.putString("user_key_nickname", nickname);
            // CodeMessage code 1 carries a new nickname, and code 2, in onHeadNameUpdated, carries
            // a new avatar URL.
            EventBus.getDefault().post(new CodeMessage(1, nickname));
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are dropped before any branch runs.
        if (AppUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_music) {
            // The dialog callback gives (dialog, isBGM, isSound, isVoice) in that order, and the
            // lambda passes them on unchanged.
            new GameSettingDialog(this, true).allShow(
                    (dialog, isBGM, isSound, isVoice) -> applyMusicSettings(dialog, isBGM, isSound, isVoice));

        } else if (id == R.id.tv_out) {
            presenter.outLogin();
        } else if (id == R.id.ll_head) {
            pickAvatar();
        } else if (id == R.id.ll_name) {
            startActivityForResult(new Intent(this, SettingNameActivity.class), 10086);
        } else if (id == R.id.ll_logout) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "注销账户");
            intent.putExtra("url", AppConstants.CANCEL_URL);
            intent.putExtra("showTitle", false);
            startActivity(intent);
        } else if (id == R.id.iv_tz) {
            // This toggle is synchronous. It flips the view, the current user's tznofState when a
            // user exists, and the stored int between 1 (on) and 2 (off).
            if (tzSwitch.isSelected()) {
                tzSwitch.setSelected(false);
                tzSwitch.setImageResource(R.mipmap.cb_off);
                if (UserManager.currentUser != null) {
                    UserManager.getCurrentUser().tznofState = 2;
                }
                PreferenceUtils.putInt("user_key_tznof", 2);
            } else {
                tzSwitch.setSelected(true);
                tzSwitch.setImageResource(R.mipmap.cb_on);
                if (UserManager.currentUser != null) {
                    UserManager.getCurrentUser().tznofState = 1;
                }
                PreferenceUtils.putInt("user_key_tznof", 1);
            }
        } else if (id == R.id.iv_push) {
            // Unlike the other switches, push does not change the view here; togglePush updates it
            // from the SDK callback.
            if (pushSwitch.isSelected()) {
                togglePush(false);
            } else {
                togglePush(true);
            }
        } else if (id == R.id.iv_deposit) {
            // A purely local toggle that saves the new state immediately as a boolean preference.
            if (depositSwitch.isSelected()) {
                depositSwitch.setSelected(false);
                depositSwitch.setImageResource(R.mipmap.cb_off);
                PreferenceUtils.putBoolean("user_key_deposit", false);
            } else {
                depositSwitch.setSelected(true);
                depositSwitch.setImageResource(R.mipmap.cb_on);
                PreferenceUtils.putBoolean("user_key_deposit", true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Exceptions from the deletes are swallowed, so super.onDestroy still runs even if one
        // directory cannot be removed.
        try {
            AppUtils.deleteFile(FilePathUtils.getCacheDirectory(this));
            AppUtils.deleteFile(Luban.getImageCacheDir(this));
            AppUtils.deleteFile(BitmapSaver.getSaveDir(this));
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onHeadNameUpdated(String url) {
        // The URL is saved so the next initData shows the new avatar, and CodeMessage code 2 tells
        // other screens about it.
        PreferenceUtils.putString("user_key_userpic", url);
        ImageLoader.loadAvatar(headView, url, R.mipmap.user_head, R.mipmap.user_head);
        EventBus.getDefault().post(new CodeMessage(2, url));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
}
