/*
 * Two-step phone login screen. The user enters a number, which goes to the presenter's legacy SMS
 * request. Once onLegacySmsSent arrives, the view slides to the code step with the countdown
 * running. Back returns from the code step to the number step, or closes the screen from the
 * number step. Login sends the phone and code to loginWithPassword; success posts a UserSession on
 * EventBus and closes. WeChat follows the same token-to-UnionID route through the presenter.
 */
package com.selrivel.mwbox.ui.login;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatEditText;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.wechat.Wechat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.me.LoginUserBean;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.CountDownTextView;
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.RefreshView;

import app.user.UserSession;

import org.greenrobot.eventbus.EventBus;

import app.util2.InputValidator;
import app.util2.StatusBarUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity<LegacyLoginPresenter>
        implements LegacyLoginContract.ContractView, View.OnClickListener {

    // 根布局
    public View rootLayout;
    // 检测手机
    public View checkLayout;
    // 短信
    public View smsLayout;
    // 输入手机号码
    public MyEditText phoneEdit;
    // 提示手机号码
    public RefreshView phoneTipView;
    // 输入验证码
    public MyEditText smsEdit;
    // 验证码倒计时
    public CountDownTextView countDownText;

    /**
     * 显示微信授权消息
     */
    public static void showAuthMessage(LoginActivity activity, String message) {
        // Called from the WeChat auth callbacks; the message is shown through runOnUiThread.
        activity.showAuthMessageOnUiThread(message);
    }

    private void dismissAndShowMessage(String message) {
        hideLoading();
        showToast(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        // Every presenter call in onClick and the auth listener depends on this attach.
        presenter = new LegacyLoginPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtils.setDefaultStatusBar(this);
        rootLayout = findViewById(R.id.ll_root);
        // The status-bar padding goes on the root, which is also the view that playSlideAnimation
        // animates.
        StatusBarUtils.addStatusBarPaddingAndHeight(this, rootLayout);
        // 检测手机
        checkLayout = findViewById(R.id.ll_check);
        // 手机
        phoneEdit = findViewById(R.id.et_phone);
        // 短信
        smsLayout = findViewById(R.id.ll_sms);
        phoneTipView = findViewById(R.id.tv_phone);
        // 验证码
        smsEdit = findViewById(R.id.et_sms);
        countDownText = findViewById(R.id.ctv_down);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_check).setOnClickListener(this);
        countDownText.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_wx).setOnClickListener(this);
        // Starts on the number step without animation. That path leaves the layouts as inflated
        // and only focuses the phone field.
        switchStep(0, false);
    }

    /**
     * 动画
     */
    public void playSlideAnimation(boolean isLeft) {
        // isLeft selects the left-in animation used when going back to the number step; otherwise
        // right-in is used when advancing. Both run at a linear rate over the whole root.
        if (isLeft) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.register_left_in);
            animation.setInterpolator(new LinearInterpolator());
            rootLayout.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.register_right_in);
            animation.setInterpolator(new LinearInterpolator());
            rootLayout.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            // The number step being visible means there is no earlier step, so the screen closes.
            if (checkLayout.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                switchStep(0, true);
            }
        } else if (viewId == R.id.tv_check) {
            String phone = phoneEdit.getTextString();
            if (!InputValidator.isPhone(phone)) {
                showToast(getString(R.string.login_correct_phone));
                return;
            }
            // Only sends the request; the move to the code step waits for onLegacySmsSent.
            presenter.sendLegacySmsCode(phone);
        } else if (viewId == R.id.ctv_down) {
            // 发送验证码
            String phone = phoneEdit.getTextString();
            if (!InputValidator.isPhone(phone)) {
                showToast(getString(R.string.login_correct_phone));
                return;
            }
            // Resend from the code step: the countdown starts before the normal SMS request, and
            // onSmsSent confirms it with a toast.
            countDownText.startCountDown();
            presenter.sendSmsCode(phone);
        } else if (viewId == R.id.tv_login) {
            // 登录
            String sms = smsEdit.getTextString();
            // The code is checked before the phone, so with both invalid only the code message
            // appears.
            if (!InputValidator.isSmsCode(sms)) {
                showToast(getString(R.string.login_correct_sms));
                return;
            }
            String phone = phoneEdit.getTextString();
            if (!InputValidator.isPhone(phone)) {
                showToast(getString(R.string.login_correct_phone));
                return;
            }
            presenter.loginWithPassword(phone, sms);
        } else if (viewId == R.id.tv_wx) {
            // 微信登录
            showLoading();
            authorizeWechat();
        }
    }

    /**
     * 切换步骤
     *
     * @param step      0-检测手机 1-验证码
     */
    private void switchStep(int step, boolean isAnim) {
        // Step 0 with animation shows the number layout and slides left. Step 1 without animation
        // shows the code layout and slides right, which is how onLegacySmsSent calls it. Any other
        // pairing only moves focus.
        if (step == 0) {
            if (isAnim) {
                checkLayout.setVisibility(View.VISIBLE);
                smsLayout.setVisibility(View.GONE);
                playSlideAnimation(true);
            }
            focusEditText(phoneEdit, isAnim);
        } else if (step == 1) {
            if (!isAnim) {
                checkLayout.setVisibility(View.GONE);
                smsLayout.setVisibility(View.VISIBLE);
                playSlideAnimation(false);
            }
            focusEditText(smsEdit, isAnim);
        }
    }

    /**
     * 输入框聚焦
     */
    private void focusEditText(AppCompatEditText editText, boolean isFocus) {
        // Focuses the field. When isFocus is false, it also passes the field to
        // AppUtils.showSoftInput with false. A non-empty field gets its cursor moved to the end of
        // the text.
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        if (isFocus) {
            editText.requestFocus();
        } else {
            AppUtils.showSoftInput(editText, false);
        }
        if (editText.getText() != null && editText.length() > 0) {
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * 授权微信登录
     */
    private void authorizeWechat() {
        // Same authorization flow as the launcher screen. A completion with action 1 and a token
        // sends the token and openid to the presenter; every other outcome hides loading and shows
        // a message.
        JShareInterface.authorize(Wechat.Name, new AuthListener() {
            @Override
            public void onComplete(Platform platform, int action, BaseResponseInfo data) {
                if (action == 1) {
                    if (data instanceof AccessTokenInfo) {
                        AccessTokenInfo accessTokenInfo = (AccessTokenInfo) data;
                        String accessToken = accessTokenInfo.getToken();
                        String openId = accessTokenInfo.getOpenid();
                        presenter.getUnionID(accessToken, openId);
                    }
                } else {
                    showAuthMessage(LoginActivity.this, "");
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                showAuthMessage(LoginActivity.this, "\u53d6\u6d88\u6388\u6743");
            }

            @Override
            public void onError(Platform platform, int action, int error, Throwable throwable) {
                showAuthMessage(LoginActivity.this, "\u6388\u6743\u5931\u8d25");
            }
        });
    }

    private void showAuthMessageOnUiThread(String message) {
        runOnUiThread(() -> dismissAndShowMessage(message));
    }

    @Override
    public void onLoginSuccess(LoginUserBean loginBean) {
        // The session is posted before finishing, so subscribers get it while this screen is still
        // open.
        EventBus.getDefault().post(new UserSession(loginBean));
        // 登录成功
        finish();
    }

    @Override
    public void onLegacySmsSent() {
        // The legacy SMS request succeeded, so the countdown starts and the view advances to the
        // code step with the right-in slide.
        countDownText.startCountDown();
        switchStep(1, false);
    }

    @Override
    public void onSmsSent() {
        // The success toast is shown only for resends made from the code step.
        if (smsLayout.getVisibility() == View.VISIBLE) {
            showToast(getString(R.string.login_sms_suc));
        }
    }
}
