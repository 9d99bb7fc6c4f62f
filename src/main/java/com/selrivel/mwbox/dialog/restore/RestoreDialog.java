/*
 * Runs a bottom-sheet dialog for restoring an account with a phone number and SMS code. The input
 * panel validates both fields as they change, requests codes and submits through RestorePresenter.
 * The presenter's answer arrives in onAccountRestored, which uses switchState to show either a
 * success panel or a failure panel. The success panel restarts the app at LauncherActivity and
 * ends the current process; the failure panel only closes the dialog.
 */
package com.selrivel.mwbox.dialog.restore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

import app.user.UserSession;
import app.util2.InputValidator;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.ui.login.LauncherActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.CountDownTextView;
import com.selrivel.mwbox.widget.MyEditText;

import mvp.base.BaseDialog;

/**
 * 账户自助恢复弹窗
 */
public class RestoreDialog extends BaseDialog<RestorePresenter> implements RestoreContract.View2, View.OnClickListener {

    /**
     * 账户恢复的主界面容器
     */
    public View restoreRoot;
    /**
     * 输入的手机号
     */
    public MyEditText phoneInput;
    /**
     * 输入的验证码
     */
    public MyEditText smsInput;
    /**
     * 获取手机验证码
     */
    public CountDownTextView smsCountDown;
    /**
     * 提交按钮
     */
    public View restoreBtn;
    /**
     * 账号恢复成功提示的容器控件
     */
    public View gxOut;
    /**
     * 点击确认按钮重启应用
     */
    public View gxBtn;
    /**
     * 操作失败提示容器控件
     */
    public View errorOut;
    /**
     * 点击取消按钮，取消弹窗
     */
    public View errorBtn;

    public RestoreDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.bottom_theme);
    }

    @Override
    public void init() {
        presenter = new RestorePresenter();
        presenter.attachView(this);
    }

    /**
     * 弹窗展示恢复账号的界面
     */
    public void showDialog() {
        // Views are looked up in onCreate, which Dialog.show runs the first time, so the view
        // fields stay null until this has been called.
        show();
    }

    /**
     * 切换不同的显示界面
     *
     * @param index 0 默认是需要输入信息显示主界面，1 成功需要登录显示提示 2 失败显示提示
     */
    public void switchState(int index) {
        // Only state 0 can be cancelled by the back key or an outside tap. States 1 and 2 lock the
        // dialog, so it closes only through gx_btn or error_btn. Any index other than 0 or 1 falls
        // through to the failure panel.
        if (index == 0) {
            restoreRoot.setVisibility(View.VISIBLE);
            gxOut.setVisibility(View.GONE);
            errorOut.setVisibility(View.GONE);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        } else if (index == 1) {
            restoreRoot.setVisibility(View.GONE);
            gxOut.setVisibility(View.VISIBLE);
            errorOut.setVisibility(View.GONE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        } else {
            restoreRoot.setVisibility(View.GONE);
            gxOut.setVisibility(View.GONE);
            errorOut.setVisibility(View.VISIBLE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // onDestroy stops a running SMS countdown whenever the dialog closes.
        onDestroy();
    }

    @Override
    public void onAccountRestored(boolean needRestore) {
        // true maps to the success panel (1) and false to the failure panel (2).
        switchState(needRestore ? 1 : 2);
    }

    /**
     * 修改提交按钮的显示状态
     */
    private void updateSubmitState() {
        // Selection is only a visual hint: it is true only when both phone and code pass
        // InputValidator. The button still receives clicks when unselected, so onClick repeats the
        // same checks.
        restoreBtn.setSelected(InputValidator.isPhone(phoneInput.getTextString()) && InputValidator.isSmsCode(smsInput.getTextString()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.error_btn) {// 恢复失败，取消弹窗
            dismiss();
        } else if (id == R.id.gx_btn) {
            if (!AppUtils.isFastClick()) {
                // The event and the launcher start are issued before killProcess, because nothing
                // after it runs; System.exit follows as a second way to end the process.
                EventBus.getDefault().post(new UserSession(true));
                // 跳转启动页并结束当前进程
                startActivity(new Intent(activity, LauncherActivity.class));
                dismiss();
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        } else if (id == R.id.restore_ctv_down) {
            if (!AppUtils.isFastClick()) {
                String phone = phoneInput.getTextString();
                if (InputValidator.isPhone(phone)) {
                    // The countdown starts as soon as the phone number is valid, before the
                    // request returns, and it is not reset if sendSmsCode fails.
                    smsCountDown.startCountDown();
                    presenter.sendSmsCode(phone);
                } else {
                    showToast(getString(R.string.login_correct_phone));
                }
            }
        } else if (id == R.id.restore_btn) {
            String phone = phoneInput.getTextString();
            String sms = smsInput.getTextString();
            // Validation runs before the fast-click check, so an invalid field always produces a
            // toast. A valid submission is sent only when AppUtils.isFastClick() returns false.
            if (!InputValidator.isPhone(phone)) {
                showToast(getString(R.string.login_correct_phone));
            } else if (!InputValidator.isSmsCode(sms)) {
                showToast(getString(R.string.login_correct_sms));
            } else {
                if (!AppUtils.isFastClick()) {
                    presenter.getRestoreAccount(phone, sms);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_restore_account);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        restoreRoot = findViewById(R.id.restore_root);
        phoneInput = findViewById(R.id.restore_phone);
        smsInput = findViewById(R.id.restore_sms);
        smsCountDown = findViewById(R.id.restore_ctv_down);
        restoreBtn = findViewById(R.id.restore_btn);
        restoreBtn.setSelected(false); // 提交按钮默认未选中
        gxOut = findViewById(R.id.gx_out);
        gxBtn = findViewById(R.id.gx_btn);
        errorOut = findViewById(R.id.error_out);
        errorBtn = findViewById(R.id.error_btn);

        // 添加事件
        restoreBtn.setOnClickListener(this);
        smsCountDown.setOnClickListener(this);
        gxBtn.setOnClickListener(this);
        errorBtn.setOnClickListener(this);
        // 添加输入内容监听
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A change in either field re-evaluates both, so the button's state always matches
                // the current pair of inputs.
                updateSubmitState();
            }
        });
        smsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });
        // 默认显示是信息输入
        switchState(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // smsCountDown is null if dismiss runs before the dialog was ever created, because it is
        // only assigned in onCreate.
        if (smsCountDown != null) {
            smsCountDown.cancelCountDown();
        }
    }
}
