/*
 * Shows a real-name form that checks the name and ID card locally on submit, then has the
 * presenter ask the server whether the account is already verified. If it is, the result is saved
 * in preferences, reported to the optional ResultListener, and the dialog closes. If not, the
 * dialog has the presenter submit the entered data, and on success it switches to the success
 * panel. Views exist only after the first show(), so every show method calls show() before
 * toggling the input and success panels.
 */
package com.selrivel.mwbox.dialog.game.realname;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.util2.IdCardValidator;
import app.util2.PreferenceUtils;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.dialog.kf.KfDialog;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.MyEditText;

import mvp.base.BaseDialog;

public class RealNameDialog extends BaseDialog<RealNamePresenter> implements RealNameContract.RealNameView, View.OnClickListener {

    public MyEditText nameInput;
    public MyEditText idCardInput;
    public View inputLayout;
    public View successLayout;

    private ResultListener resultListener;
    /**
     * verticalLayout selects both the layout file and the window width in onCreate.
     */
    private boolean verticalLayout, mandatory;

    public RealNameDialog(@NonNull BaseActivity activity, boolean mandatory, boolean verticalLayout) {
        super(activity, R.style.center_dialog);
        this.verticalLayout = verticalLayout;
        this.mandatory = mandatory;
    }

    @Override
    public void init() {
        presenter = new RealNamePresenter();
        presenter.attachView(this);
    }

    public void showWithState(boolean success) {
        showWithListener(success, null);
    }

    public void showWithListener(boolean success, ResultListener listener) {
        resultListener = listener;
        // show() must run first: the first call triggers onCreate, which binds inputLayout and
        // successLayout, and both are null until then.
        show();
        if (success) {
            inputLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns off back-press and outside-touch cancelling, and keeps whatever resultListener an
     * earlier show call set.
     */
    public void showNonCancelable() {
        show();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        inputLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Because the listener is cleared here, results must be reported before dismiss() is
        // called, as onVerifyResult does.
        resultListener = null;
        onDestroy();
    }

    @Override
    public void onVerifyResult(boolean b, String idCard, String realName) {
        // True means the server already marks the account as verified; no second request follows,
        // so the loading shown by the presenter is hidden here.
        if (b) {
            PreferenceUtils.putBoolean("user_key_real", true);
            hideLoading();
            if (resultListener != null) {
                resultListener.onResult(this, true);
            }
            // The listener was notified above, before dismiss() could clear it; the isShowing
            // check skips dismiss when the dialog is no longer on screen.
            if (isShowing()) {
                dismiss();
            }
        } else {
            // Not yet verified on the server: submit the entered data
            presenter.getGameRz(idCard, realName);
        }
    }

    public void httpShow(ResultListener listener) {
        showWithListener(false, listener);
    }

    @Override
    public void onVerified() {
        PreferenceUtils.putBoolean("user_key_real", true);
        if (resultListener != null) {
            resultListener.onResult(this, true);
        }
        inputLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_got_it || id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_kf) {
            // The notice dialog opens only when isFastClick() returns false.
            if (!AppUtils.isFastClick()) {
                new KfDialog(activity).loadNotice();
            }
        } else if (id == R.id.tv_submit) {
            if (isActivityValid()) {
                String name = nameInput.getTextString().trim();
                String card = idCardInput.getTextString().trim();
                // The name must be at least two characters after trimming, so " A " becomes "A"
                // and is rejected; no request is sent until both checks pass.
                if (TextUtils.isEmpty(name) || name.length() < 2) {
                    showToast("请填写正确的姓名");
                } else if (!IdCardValidator.isValid(card)) {
                    showToast("请填写正确的身份证号码");
                } else {
                    presenter.verifyRealName(card, name);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(verticalLayout ? R.layout.dialog_game_rz_v : R.layout.dialog_game_rz);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        if (verticalLayout) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        } else {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The width is the smaller of the screen width and 480dp; for example, a 1080px screen
            // where 480dp resolves to 1440px gives 1080px.
            layoutParams.width = Math.min(AppUtils.getScreenWidth(activity), getDimenPixels(R.dimen.dimen_480dp));
            window.setAttributes(layoutParams);
        }
        inputLayout = findViewById(R.id.ll_input);
        successLayout = findViewById(R.id.ll_suc);

        nameInput = findViewById(R.id.et_name);
        idCardInput = findViewById(R.id.et_id_card);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_kf).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_got_it).setOnClickListener(this);

    }

    /**
     * Every call from this class passes true, once the verification has been recorded.
     */
    public interface ResultListener {

        void onResult(Dialog dialog, boolean result);
    }
}
