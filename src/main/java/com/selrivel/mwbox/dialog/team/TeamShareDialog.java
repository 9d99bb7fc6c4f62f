/*
 * Bottom dialog for inviting others to a team, either by copying the team number or by sharing a
 * link card to WeChat through the JShare SDK. showInvite must supply the team number and size
 * first, because both actions read those fields. A copy or a completed share closes the dialog. A
 * cancelled or failed share keeps it open and shows a toast.
 */
package com.selrivel.mwbox.dialog.team;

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

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.utils.AppUtils;

import java.util.HashMap;

import app.common.AppConstants;
import app.util2.AppLogger;
import mvp.base.BaseDialog;

public class TeamShareDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Both stay null until showInvite sets them.
     */
    private String teamNo;
    private String teamCount;

    public TeamShareDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.bottom_theme);
    }

    @Override
    public void init() {
    }

    /**
     * 分享
     */
    private void shareToPlatform(String platName) {
        ShareParams shareParams = new ShareParams();
        shareParams.setShareType(3);
        shareParams.setTitle("组队邀请");
        // teamCount is put in as plain text, so "5" yields "5人组队已开启，快进入吧!".
        shareParams.setText(String.format("%s人组队已开启，快进入吧!", teamCount));
        // The link carries the team number, the current user id and the token as query parameters.
        String url = AppConstants.TEAMUP_URL + "?teamNo=" + teamNo + "&userId=" +
                App.getAppConfig().userId + "&tk=" + App.getAppConfig().token;
        shareParams.setUrl(url);
        // The app's launcher icon is decoded into a bitmap and used as the card image.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), App.getInstance().getLauncherIcon(), null);
        shareParams.setImageData(bitmap);
        JShareInterface.share(platName, shareParams, new PlatActionListener() {
            @Override
            public void onCancel(Platform platform, int i) {
                AppLogger.logVerbose("share", "===onCancel====" + (platform != null ? platform.getName() : ""));
                showToast("取消分享");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                AppLogger.logVerbose("share", "===onComplete====" + (platform != null ? platform.getName() : ""));
                // Only a completed share closes the dialog.
                dismiss();
            }

            @Override
            public void onError(Platform platform, int i, int i2, Throwable throwable) {
                AppLogger.logVerbose("share", "===onError====" + (throwable != null ? throwable.getMessage() : ""));
                showToast("分享失败");
            }
        });
    }

    public void showInvite(String teamNo, String teamCount) {
        this.teamNo = teamNo;
        this.teamCount = teamCount;
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_copy:
                // With an empty or missing team number, the tap does nothing and the dialog stays
                // open.
                if (!TextUtils.isEmpty(teamNo)) {
                    AppUtils.copyText(activity, teamNo);
                    showToast("复制成功...");
                    dismiss();
                }
                break;
            case R.id.tv_wx:
                // Rapid repeat taps are dropped, so a double tap does not start two shares.
                if (AppUtils.isFastClick()) return;
                shareToPlatform(Wechat.Name);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_team_share);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width, height fitted to the content, anchored at the bottom.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // 取消
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // 微信
        findViewById(R.id.tv_wx).setOnClickListener(this);
        // 复制
        findViewById(R.id.tv_copy).setOnClickListener(this);
    }
}
