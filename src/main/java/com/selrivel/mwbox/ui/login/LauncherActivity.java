/*
 * Login screen that first asks for privacy consent, then either passes a logged-in user on to the
 * main screen or shows WeChat and phone/SMS login controls. initData binds the views and reads a
 * stored consent flag. Without the flag, a PrivacyDialog is shown and its confirm callback runs
 * notifyPrivacyAccepted(0). With the flag, notifyPrivacyAccepted(1) runs at once, posting a
 * SizeHolder event and asking the presenter for game state. The presenter answers through
 * showLauncherView, which applies the login state, and through showPage, which either shows the
 * login choices or opens MainActivity. A successful login posts a UserSession event that this
 * activity also receives.
 */
package com.selrivel.mwbox.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.wechat.Wechat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.me.LoginUserBean;
import com.selrivel.mwbox.dialog.kf.KfDialog;
import com.selrivel.mwbox.dialog.other.PrivacyDialog;
import com.selrivel.mwbox.ui.main.MainActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.AgreementTextView;
import com.selrivel.mwbox.widget.CountDownTextView;
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.RefreshView;

import app.user.SizeHolder;
import app.user.UserSession;

import app.update.ActivityStack;

import app.util2.ImageLoader;
import app.util2.InputValidator;
import app.util2.PreferenceUtils;
import app.util2.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 */
public class LauncherActivity extends BaseActivity<LoginPresenter> implements LoginContract.View2, View.OnClickListener {

    /**
     * Title banner; initData picks its image by channel code and gives it status-bar padding and
     * height.
     */
    public AppCompatImageView titleImageView;
    public AppCompatImageView titleImage;
    // 赠送提示
    public RefreshView giveTipView;
    /**
     * Container for the phone and SMS inputs; only step 2 of showLoginStep makes it visible.
     */
    public View phoneLayout;
    // 输入手机号码
    public MyEditText phoneEdit;
    // 输入验证码
    public MyEditText smsEdit;
    // 验证码倒计时
    public CountDownTextView countDownText;
    // 登录点击按钮
    public View loginButton;
    // 微信登录
    public View wxLoginLayout;
    /**
     * Holds the images that switch login mode; step 1 shows it only when the config's loginFlag is
     * set, and step 2 always shows it.
     */
    public View loginBtnLayout;
    // 微信登录
    public AppCompatImageView wxLoginImage;
    // 手机登录
    public AppCompatImageView phoneLoginImage;
    // 同意协议
    public AgreementTextView agreementText;
    /**
     * Its selected state is the consent flag that phone and WeChat login check first. A click
     * toggles it, and notifyPrivacyAccepted forces it on when isNotRestrictedChannel() is false.
     */
    public AppCompatImageView agreementCheck;
    /**
     * Whole login panel; it stays INVISIBLE while the login state is unresolved or the user is
     * already logged in.
     */
    public View rootLayout;

    /**
     * Makes showPage start MainActivity at most once, even if the presenter reports a non-login
     * page more than once.
     */
    private boolean hasNavigated = false;

    /**
     * 更新登录按钮状态
     */
    public static void refreshLoginButton(LauncherActivity activity) {
        // Static entry used by both text watchers, so each edit re-evaluates the login button.
        activity.updateLoginButtonState();
    }

    /**
     * 显示微信授权消息
     */
    public static void showAuthMessage(LauncherActivity activity, String message) {
        // Called from the WeChat auth callbacks; the message is shown through runOnUiThread.
        activity.showAuthMessageOnUiThread(message);
    }

    /**
     * The flag is 0 when consent was just given in the dialog and 1 when stored consent was found;
     * it reaches subscribers inside the SizeHolder event.
     */
    private void notifyPrivacyAccepted(int flag) {
        if (!App.getAppConfig().isNotRestrictedChannel()) {
            agreementCheck.setSelected(true);
        }
        EventBus.getDefault().post(new SizeHolder(flag));
        // The game-state request is queued on the checkbox view with a 100 ms delay instead of
        // being called inline.
        agreementCheck.postDelayed(this::requestGameState, 100);
    }

    /**
     * Called only through showLauncherView. A logged-out user sees the panel, the agreement and
     * the step 1 choices. A logged-in user keeps everything hidden while the presenter gets
     * setLoginState(false).
     */
    private void applyLoginState() {
        if (!App.getAppConfig().isLogin()) {
            rootLayout.setVisibility(View.VISIBLE);
            setAgreementVisibility(View.VISIBLE);
            showLoginStep(1);
            return;
        }
        rootLayout.setVisibility(View.INVISIBLE);
        setAgreementVisibility(View.INVISIBLE);
        presenter.setLoginState(false);
    }

    private void requestGameState() {
        presenter.loadGameStateData();
    }

    private void onPrivacyConfirmed() {
        notifyPrivacyAccepted(0);
    }

    private void dismissAndShowMessage(String message) {
        hideLoading();
        showToast(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void initViews() {
        presenter = new LoginPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        StatusBarUtils.setDefaultStatusBar(this);
        // Launched from the launcher icon but not as task root means an existing task was brought
        // forward; this instance closes instead of stacking a second login screen.
        if (!isTaskRoot()
                && getIntent() != null
                && getIntent().hasCategory("android.intent.category.LAUNCHER")
                && "android.intent.action.MAIN".equals(getIntent().getAction())) {
            // Returning here skips every findViewById below, so the view fields stay null;
            // onDestroy null-checks the countdown for this case.
            finish();
            return;
        }
        // EventBus throws on a second register of the same subscriber, so unregistering first
        // keeps this call from failing if initData runs again.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        titleImageView = findViewById(R.id.iv_title);
        StatusBarUtils.addStatusBarPaddingAndHeight(this, titleImageView);
        String channelCode = App.getInstance().getChannelCode();
        // Channel codes "6" and "7" each get their own title image; any other code, null included,
        // gets the default.
        if (TextUtils.equals("6", channelCode)) {
            ImageLoader.load(titleImageView, R.mipmap.login_title_dk);
        } else if (TextUtils.equals("7", channelCode)) {
            ImageLoader.load(titleImageView, R.mipmap.login_title_sj);
        } else {
            ImageLoader.load(titleImageView, R.mipmap.login_title);
        }
        titleImage = findViewById(R.id.iv_image);
        rootLayout = findViewById(R.id.ll_root);
        giveTipView = findViewById(R.id.tv_give_tip);
        phoneLayout = findViewById(R.id.ll_phone);
        // 手机号码
        phoneEdit = findViewById(R.id.et_phone);
        // 验证码
        smsEdit = findViewById(R.id.et_sms);
        countDownText = findViewById(R.id.ctv_down);
        loginButton = findViewById(R.id.tv_login);
        wxLoginLayout = findViewById(R.id.ll_wx_login);
        loginBtnLayout = findViewById(R.id.ll_btn_login);
        wxLoginImage = findViewById(R.id.iv_wx_login);
        phoneLoginImage = findViewById(R.id.iv_phone_login);
        agreementText = findViewById(R.id.tv_agreement);
        agreementText.setPrivacyAgreement(getString(R.string.privacy_tip1));
        agreementCheck = findViewById(R.id.iv_agreement);
        // 赠送
        giveTipView.highlightFromEnd(7, 0, getResourceColor(R.color.color_FFB200), getString(R.string.login_give_tip));
        // Step 0 hides every login control until consent and login state are known.
        showLoginStep(0);
        findViewById(R.id.tv_kf).setOnClickListener(this);
        agreementCheck.setOnClickListener(this);
        agreementCheck.setSelected(false);
        wxLoginLayout.setOnClickListener(this);
        wxLoginImage.setOnClickListener(this);
        phoneLoginImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // The button starts unselected, which shows that the inputs are not yet valid.
        loginButton.setSelected(false);
        countDownText.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshLoginButton(LauncherActivity.this);
            }
        });
        smsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshLoginButton(LauncherActivity.this);
            }
        });
        // Defaults to false on first launch, which leads to the dialog path below.
        boolean privacyConfirmed = PreferenceUtils.getBooleanWithDefault("novice_kye_privacy", false);
        if (!privacyConfirmed) {
            rootLayout.setVisibility(View.VISIBLE);
            setAgreementVisibility(View.VISIBLE);
            new PrivacyDialog(this, this::onPrivacyConfirmed).show();
        } else {
            // With stored consent, the panel stays hidden until the presenter decides via
            // showLauncherView or showPage.
            rootLayout.setVisibility(View.INVISIBLE);
            setAgreementVisibility(View.INVISIBLE);
            notifyPrivacyAccepted(1);
        }
    }

    private void setAgreementVisibility(int visibility) {
        agreementText.setVisibility(visibility);
        agreementCheck.setVisibility(visibility);
    }

    private void updateLoginButtonState() {
        // Selected only when both the phone number and the SMS code pass validation. onClick
        // validates again, so this state only drives the button's look.
        loginButton.setSelected(InputValidator.isPhone(phoneEdit.getTextString())
                && InputValidator.isSmsCode(smsEdit.getTextString()));
    }

    /**
     * Step 0 hides all login parts. Step 1 shows the tip and the WeChat entry, adding the
     * switch-to-phone image only when loginFlag is set. Step 2 shows the phone form and the WeChat
     * image, whose click starts authorization directly. Any other value changes nothing.
     */
    private void showLoginStep(int step) {
        if (step == 0) {
            giveTipView.setVisibility(View.INVISIBLE);
            phoneLayout.setVisibility(View.INVISIBLE);
            wxLoginLayout.setVisibility(View.INVISIBLE);
            loginBtnLayout.setVisibility(View.INVISIBLE);
            return;
        }
        if (step == 1) {
            giveTipView.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.INVISIBLE);
            wxLoginLayout.setVisibility(View.VISIBLE);
            if (App.getAppConfig().loginFlag) {
                loginBtnLayout.setVisibility(View.VISIBLE);
                phoneLoginImage.setVisibility(View.VISIBLE);
                wxLoginImage.setVisibility(View.GONE);
            } else {
                loginBtnLayout.setVisibility(View.INVISIBLE);
                phoneLoginImage.setVisibility(View.GONE);
                wxLoginImage.setVisibility(View.GONE);
            }
            return;
        }
        if (step == 2) {
            giveTipView.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
            wxLoginLayout.setVisibility(View.GONE);
            loginBtnLayout.setVisibility(View.VISIBLE);
            phoneLoginImage.setVisibility(View.GONE);
            wxLoginImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPage(int page) {
        if (page == 1) {
            rootLayout.setVisibility(View.VISIBLE);
            setAgreementVisibility(View.VISIBLE);
            showLoginStep(1);
            return;
        }
        if (ActivityStack.getInstance().isActivityFinished(MainActivity.class.getName())) {
            if (!hasNavigated) {
                hasNavigated = true;
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void showLauncherView() {
        // Wrapped in runOnUiThread so the presenter can call this from any thread.
        runOnUiThread(this::applyLoginState);
    }

    @Override
    public void onClick(View view) {
        // Phone login checks run in this order: agreement, phone number, SMS code, then the
        // fast-click guard. Only input that passes all four reaches presenter.login.
        int viewId = view.getId();
        if (viewId == R.id.iv_agreement) {
            agreementCheck.setSelected(!agreementCheck.isSelected());
        } else if (viewId == R.id.tv_kf) {
            // 客服
            if (AppUtils.isFastClick()) {
                return;
            }
            new KfDialog(this).loadNotice();
        } else if (viewId == R.id.iv_phone_login) {
            showLoginStep(2);
        } else if (viewId == R.id.ctv_down) {
            // 发送验证码
            String phone = phoneEdit.getTextString();
            if (!InputValidator.isPhone(phone)) {
                showToast(getString(R.string.login_correct_phone));
                return;
            }
            // The countdown starts before the SMS request is issued, once the number has passed
            // validation.
            countDownText.startCountDown();
            presenter.sendSmsCode(phone);
        } else if (viewId == R.id.tv_login) {
            // 登录
            String phone = phoneEdit.getTextString();
            String sms = smsEdit.getTextString();
            if (!agreementCheck.isSelected()) {
                showToast(getString(R.string.login_check_agreement));
                return;
            }
            if (!InputValidator.isPhone(phone)) {
                showToast(getString(R.string.login_correct_phone));
                return;
            }
            if (!InputValidator.isSmsCode(sms)) {
                showToast(getString(R.string.login_correct_sms));
                return;
            }
            if (AppUtils.isFastClick()) {
                return;
            }
            presenter.login(phone, sms);
        } else if (viewId == R.id.iv_wx_login || viewId == R.id.ll_wx_login) {
            // 微信登录
            if (!agreementCheck.isSelected()) {
                showToast(getString(R.string.login_check_agreement));
                return;
            }
            // Loading stays visible until an auth callback calls showAuthMessage or the presenter
            // continues with the token.
            showLoading();
            authorizeWechat();
        }
    }

    @Override
    public void onDestroy() {
        // The countdown is cancelled before the base teardown and reset after it. Each step checks
        // for null, because the early return in initData can leave the view unbound.
        try {
            if (countDownText != null) {
                this.countDownText.cancelCountDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.countDownText != null) {
            this.countDownText.reset();
        }
    }

    private void authorizeWechat() {
        // Asks the WeChat platform for authorization. Action 1 with an AccessTokenInfo hands the
        // token and openid to the presenter to fetch the UnionID. Any other completion shows an
        // empty message, and cancel and error each show a fixed message.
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
                    showAuthMessage(LauncherActivity.this, "");
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                showAuthMessage(LauncherActivity.this, "\u53d6\u6d88\u6388\u6743");
            }

            @Override
            public void onError(Platform platform, int action, int error, Throwable throwable) {
                showAuthMessage(LauncherActivity.this, "\u6388\u6743\u5931\u8d25");
            }
        });
    }

    private void showAuthMessageOnUiThread(String message) {
        runOnUiThread(() -> dismissAndShowMessage(message));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserSession session) {
        if (session.status == 1) {
            App.getInstance().setPushAlias();
            presenter.setLoginState(true);
        }
    }

    @Override
    public void onLoginSuccess(LoginUserBean loginBean) {
        // Success is not handled here directly: the session is broadcast, and onLoginEvent in this
        // class picks it up.
        EventBus.getDefault().post(new UserSession(loginBean));
    }
}
