/*
 * Lets the user turn teenager mode on or off with a four-character password that is mirrored into
 * four digit boxes as it is typed. The dialog tracks the mode only through the close button's
 * visibility: visible means off, invisible means on, and onClick reads it to choose between
 * opening and closing. The presenter reports back through onModeEnabled after opening, and through
 * onPasswordResult after closing or a wrong password. Each success writes user_key_teenagers to
 * preferences: 2 for on, 1 for off.
 */
package com.selrivel.mwbox.dialog.game.realname;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.util2.PreferenceUtils;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.dialog.kf.KfDialog;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.RefreshView;

import mvp.base.BaseDialog;

public class TeenagersDialog extends BaseDialog<TeenagersPresenter> implements TeenagersContract.TeenagersView, View.OnClickListener {

    public View closeButton;
    public RefreshView stateView;
    public RefreshView titleView;
    public RefreshView digit1View;
    public RefreshView digit2View;
    public RefreshView digit3View;
    public RefreshView digit4View;
    public RefreshView openButton;
    public MyEditText passwordInput;
    /**
     * Appears after a wrong password while closing; tapping it opens the KfDialog notice, and the
     * next edit hides it again.
     */
    public View errorLayout;

    public TeenagersDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {
        presenter = new TeenagersPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onPasswordResult(String pwd) {
        // An empty string means closing succeeded, so the off state is saved and the dialog
        // closes; any other value, such as "errorPwd", only reveals the error row.
        if (TextUtils.isEmpty(pwd)) {
            PreferenceUtils.putInt("user_key_teenagers", 1);
            updateModeViews(false, false);
            passwordInput.setText("");
            dismiss();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showWithMode(boolean open) {
        // show() comes first because the views are bound in onCreate, which runs on the first
        // show.
        show();
        updateModeViews(open, true);
    }

    /**
     * open picks the texts, badge colour and close-icon visibility; refresh also recomputes the
     * button state from the current input, as the text watcher does, so "123" leaves the button
     * disabled and dimmed while "1234" enables it.
     */
    public void updateModeViews(boolean open, boolean refresh) {
        if (open) {
            // onCreate already turns off cancelling, so hiding the close icon while the mode is on
            // leaves no tap that dismisses the dialog; onClick reads this visibility as the mode
            // state.
            closeButton.setVisibility(View.INVISIBLE);
            stateView.setSafeText(getString(R.string.teenagers_open));
            stateView.setBackgroundDrawable(getDrawable(R.drawable.r2_fbc400));
            titleView.setSafeText(getString(R.string.teenagers_tip4));
            openButton.setSafeText(getString(R.string.teenagers_close_model));
        } else {
            closeButton.setVisibility(View.VISIBLE);
            stateView.setSafeText(getString(R.string.teenagers_no_open));
            stateView.setBackgroundDrawable(getDrawable(R.drawable.r2_c3c3c3));
            titleView.setSafeText(getString(R.string.teenagers_tip3));
            openButton.setSafeText(getString(R.string.teenagers_open_model));

        }
        if (refresh) {
            String pwd = passwordInput.getTextString();
            if (TextUtils.isEmpty(pwd) || pwd.length() != 4) {
                openButton.setEnabled(false);
                openButton.setTextColor(getColor(R.color.color_801B1B1B));
            } else {
                openButton.setEnabled(true);
                openButton.setTextColor(getColor(R.color.color_1B1B1B));
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.ll_error) {
            if (!AppUtils.isFastClick()) {
                new KfDialog(activity).loadNotice();
            }
        } else if (id == R.id.tv_open) {
            String pwd = passwordInput.getTextString();
            // This repeats the button's own enable rule: a request goes out only for exactly four
            // characters.
            if (!TextUtils.isEmpty(pwd) && pwd.length() == 4) {
                // A visible close button means the mode is currently off
                if (closeButton.getVisibility() == View.VISIBLE) {
                    presenter.openTeenagersMode(pwd);
                } else {
                    presenter.closeTeenagersMode(pwd);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_teenagers_model);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // Back-press and outside touches cannot close the dialog; it closes only through the close
        // icon or a successful close request.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        closeButton = findViewById(R.id.iv_close);
        stateView = findViewById(R.id.tv_state);
        titleView = findViewById(R.id.tv_title);
        digit1View = findViewById(R.id.tv_pwd1);
        digit2View = findViewById(R.id.tv_pwd2);
        digit3View = findViewById(R.id.tv_pwd3);
        digit4View = findViewById(R.id.tv_pwd4);
        passwordInput = findViewById(R.id.et_pwd);
        openButton = findViewById(R.id.tv_open);
        errorLayout = findViewById(R.id.ll_error);


        // The error row starts hidden and is shown again only by onPasswordResult.
        errorLayout.setVisibility(View.INVISIBLE);

        closeButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        openButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String pwd = passwordInput.getTextString();
                if (TextUtils.isEmpty(pwd) || pwd.length() != 4) {
                    openButton.setEnabled(false);
                    openButton.setTextColor(getColor(R.color.color_801B1B1B));
                } else {
                    openButton.setEnabled(true);
                    openButton.setTextColor(getColor(R.color.color_1B1B1B));
                }
                // Each box shows one character; positions past the end get an empty string, so
                // deleting characters clears the trailing boxes.
                digit1View.setSafeText(extractDigit(pwd, 1));
                digit2View.setSafeText(extractDigit(pwd, 2));
                digit3View.setSafeText(extractDigit(pwd, 3));
                digit4View.setSafeText(extractDigit(pwd, 4));
                if (errorLayout.getVisibility() == View.VISIBLE) {
                    errorLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Returns the character at the given 1-based position, or an empty string if there is none.
     */
    private String extractDigit(String str, int position) {
        // For "12", position 1 gives substring(0,1) = "1", position 2 takes the equal-length
        // branch and returns the last character "2", and positions 3 and 4 return "".
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.length() > position) {
            return str.substring(position - 1, position);
        } else if (str.length() == position) {
            return str.substring(str.length() - 1);
        }
        return "";
    }

    @Override
    public void onModeEnabled() {
        // Saves the on state and switches the texts without refreshing the button, then clears the
        // input. If the widget notifies its watcher on setText, as EditText does, that watcher
        // then disables the button and empties the four boxes.
        PreferenceUtils.putInt("user_key_teenagers", 2);
        updateModeViews(true, false);
        passwordInput.setText("");
    }
}
