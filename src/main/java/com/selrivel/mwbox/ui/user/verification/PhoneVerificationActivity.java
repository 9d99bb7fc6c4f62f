/*
 * Binds a phone number to the account with an SMS code, or shows a number that is already bound.
 * initViews creates the presenter; initData finds the views and uses the "phone" intent extra to
 * choose between the input form and the success panel. Text watchers on both inputs keep the
 * confirm button's selected state in step with validation. Clicks send a code or submit phone plus
 * code through the presenter, whose onPhoneBound callback stores the number and switches to the
 * animated success panel. onDestroy stops the countdown and the shine animation.
 */
package com.selrivel.mwbox.ui.user.verification;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.CountDownTextView;
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.RotateImageView;

import app.util2.InputValidator;
import app.util2.PreferenceUtils;

public class PhoneVerificationActivity extends BaseActivity<PhoneVerificationPresenter>
        implements PhoneVerificationContract.View2, View.OnClickListener {

    public View rootLayout;
    public View successRoot;
    public RefreshView successTip;
    public RefreshView successCoin;
    public RefreshView coinView;
    public RefreshView successConfirm;
    public MyEditText phoneInput;
    public MyEditText codeInput;
    public CountDownTextView countDownView;
    public View confirmButton;
    public RotateImageView successBackground;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_verification;
    }

    @Override
    public void initViews() {
        // The presenter is created and attached here; every send and bind click in onClick calls
        // into it.
        presenter = new PhoneVerificationPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        rootLayout = findViewById(R.id.ll_root);
        coinView = findViewById(R.id.tv_coin);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        countDownView = findViewById(R.id.ctv_down);
        confirmButton = findViewById(R.id.tv_confirm);
        // Selection is only a visual cue: the button still receives clicks while unselected, so
        // onClick repeats the validation before submitting.
        confirmButton.setSelected(false);

        successRoot = findViewById(R.id.suc_root);
        successBackground = findViewById(R.id.suc_bg);
        successTip = findViewById(R.id.suc_tip);
        successCoin = findViewById(R.id.suc_coin);
        successConfirm = findViewById(R.id.suc_confirm);
        successConfirm.setSelected(true);
        // Show the bound state when a phone number was passed in.
        showPhone(getIntent().getStringExtra("phone"), false);

        successConfirm.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        countDownView.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-checks both fields, not just the one that changed.
                updateConfirmState();
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmState();
            }
        });
    }

    /**
     * The button is selected only while both the phone and the code pass InputValidator; a valid
     * phone with an empty code leaves it unselected.
     */
    private void updateConfirmState() {
        if (InputValidator.isPhone(phoneInput.getTextString())
                && InputValidator.isSmsCode(codeInput.getTextString())) {
            confirmButton.setSelected(true);
        } else {
            confirmButton.setSelected(false);
        }
    }

    // Toggles between the bind-phone form and the "already bound" success view.
    private void showPhone(String phone, boolean animate) {
        // A null or empty number keeps the user on the input form.
        if (TextUtils.isEmpty(phone)) {
            rootLayout.setVisibility(View.VISIBLE);
            successRoot.setVisibility(View.GONE);
        } else {
            rootLayout.setVisibility(View.GONE);
            successRoot.setVisibility(View.VISIBLE);
            // The number, masked or raw depending on the caller, fills the first format argument
            // of verification_tip1.
            successTip.setSafeText(String.format(getString(R.string.verification_tip1), phone));
            if (animate) {
                successBackground.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_shine);
                successBackground.startAnimation(animation);
            } else {
                // INVISIBLE rather than GONE keeps the background's space in the layout.
                successBackground.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPhoneBound(String phone) {
        // Store the bound phone and show the success view.
        PreferenceUtils.putString("user_key_phone", phone);
        // The raw number is stored in preferences while the masked form is displayed, and animate
        // true starts the rotating shine.
        showPhone(maskPhone(phone), true);
    }

    @Override
    public void onSmsSent() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back || id == R.id.suc_confirm) {
            finish();
        } else if (id == R.id.ctv_down) {
            // Network availability is checked before the number, so offline users see the network
            // message even with an invalid phone.
            if (!AppUtils.isNetworkAvailable()) {
                showToast(getString(R.string.network_error));
                return;
            }
            String phone = phoneInput.getTextString();
            if (!InputValidator.isPhone(phone)) {
                showToast(getString(R.string.login_correct_phone));
                return;
            }
            presenter.sendSmsCode(phone);
            // The countdown starts without waiting for the server; on a failed send the presenter
            // shows a toast and does not stop it.
            countDownView.startCountDown();
        } else if (id == R.id.tv_confirm) {
            String phone = phoneInput.getTextString();
            String code = codeInput.getTextString();
            // The code is checked before the phone, so when both are invalid the SMS-code message
            // is the one shown.
            if (!InputValidator.isSmsCode(code)) {
                showToast(getString(R.string.login_correct_sms));
                return;
            }
            if (!InputValidator.isPhone(phone)) {
                showToast(getString(R.string.login_correct_phone));
                return;
            }
            presenter.bindPhone(phone, code);
        }
    }

    // Mask the number for display on the "already bound" view: "091****4567".
    public String maskPhone(String phone) {
        // For an 11-character number the result keeps the first 3 and last 4 characters around
        // four asterisks, giving 3+4+4 = 11 characters; null, empty or numbers of 4 characters or
        // fewer are returned unchanged.
        if (!TextUtils.isEmpty(phone) && phone.length() > 4) {
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        }
        return phone;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover an activity destroyed before initData assigned these views.
        if (countDownView != null) {
            countDownView.cancelCountDown();
        }
        if (successBackground != null) {
            successBackground.clearAnimation();
        }
    }
}
