/*
 * Shows a centered dialog for reporting a user. showReport stores the target's id, name and
 * picture and shows the report panel. A tap on tv_report hands those fields to ReportPresenter,
 * which answers through onReportResult; that callback swaps the report panel for a tip panel. The
 * dialog observes the host activity's lifecycle so it closes when the activity is destroyed, and
 * dismiss removes that observer again.
 */
package com.selrivel.mwbox.dialog.report;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.game.live.UserManager;
import app.util2.ImageLoader;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.utils.AppUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.RefreshView;

import mvp.base.BaseDialog;

/**
 * 举报信息弹窗
 */
public class ReportDialog extends BaseDialog<ReportPresenter> implements ReportContract.View2, View.OnClickListener,
        LifecycleObserver {

    /**
     * 举报界面的容器
     */
    public View reportRoot;
    /**
     * 用户头像
     */
    public CircleImageView avatarView;
    /**
     * 举报结果提示的容器
     */
    public View tipRoot;
    /**
     * 举报结果的提示标题
     */
    public RefreshView tipTitle;

    // 用户Id
    private String userId;
    // 用户昵称
    private String nickname;
    // 用户头像路径
    private String userPic;

    public ReportDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {
        presenter = new ReportPresenter();
        presenter.attachView(this);
    }

    /**
     * 弹窗展示举报界面
     */
    public void showReport(String userId, String nickname, String userpic) {
        this.userId = userId;
        this.nickname = nickname;
        this.userPic = userpic;
        // 弹窗
        show();
        // show() must come first because Dialog.show runs onCreate on its first call, and onCreate
        // is where reportRoot and tipRoot are looked up. Before that they are null. Resetting both
        // panels here also clears a tip left over from an earlier report.
        reportRoot.setVisibility(View.VISIBLE);
        tipRoot.setVisibility(View.GONE);
        // 更新用户的头像
        ImageLoader.load(avatarView, userPic, R.mipmap.user_head, R.mipmap.user_head);
    }

    /**
     * 使用已保存的用户信息展示举报弹窗
     */
    public void showCurrentUserReport() {
        // Passes UserManager's sessionKey, sessionToken and sessionExtra in the id, name and
        // picture positions of showReport.
        showReport(UserManager.getInstance().sessionKey, UserManager.getInstance().sessionToken, UserManager.getInstance().sessionExtra);
    }

    /**
     * 弹窗关闭
     */
    @Override
    public void dismiss() {
        // super.dismiss closes the window first; onDestroy then unregisters the lifecycle observer
        // that onCreate added.
        super.dismiss();
        onDestroy();
    }

    @Override
    public void onReportResult(int errorCode) {
        reportRoot.setVisibility(View.GONE);
        tipRoot.setVisibility(View.VISIBLE);
        // ReportPresenter sends 10001 when the server's error message equals "10001". Every other
        // code, including 0 for success, shows report_msg.
        if (errorCode == 10001) {
            tipTitle.setSafeText(getString(R.string.report_tip));
        } else {
            tipTitle.setSafeText(getString(R.string.report_msg));
        }
    }

    /**
     * activity被销毁时关闭弹窗
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        // The isShowing check keeps an already closed dialog from being dismissed and torn down a
        // second time.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tip_cancel || id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_report) {
            // The report request is sent only when AppUtils.isFastClick() returns false, so a tap
            // it flags as fast is ignored.
            if (!AppUtils.isFastClick()) {
                presenter.reportUser(userId, nickname, userPic);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = getDimenPixels(R.dimen.dimen_370dp);
        // Width is capped at 370dp on wide screens. For example, on a 1080px screen at density 3,
        // 370dp is 1110px; 1080 > 1110 fails, so the dialog fills the width instead.
        if (AppUtils.getScreenWidth(activity) > width) {
            lp.width = width;
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // Registering here ties onActivityDestroy to the host activity; onDestroy removes the
        // registration.
        activity.getLifecycle().addObserver(this);
        reportRoot = findViewById(R.id.report_root);
        avatarView = findViewById(R.id.civ_head);
        tipRoot = findViewById(R.id.tip_root);
        tipTitle = findViewById(R.id.tip_title);

        // 初始化控件的显示，然后配置监听事件
        reportRoot.setVisibility(View.VISIBLE);
        tipRoot.setVisibility(View.GONE);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_report).setOnClickListener(this);
        findViewById(R.id.tip_cancel).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
    }
}
