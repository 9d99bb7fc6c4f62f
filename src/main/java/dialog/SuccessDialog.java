/*
 * Shows a success message over a rotating shine icon, with one confirm button that dismisses it.
 * showMessage formats the message into a resource template, then enlarges and bolds the message's
 * own characters within the result. Each dismiss also runs onDestroy, which clears the icon
 * animation.
 */
package dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;

import mvp.base.BaseDialog;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.RefreshView;
import com.mwdk.mwdk.R;

/**
 * 成功提示弹窗
 */

public class SuccessDialog extends BaseDialog {
    public RefreshView messageText;
    public View iconView;

    public SuccessDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_suc);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // Bound in onCreate, so messageText exists only after the first show().
        messageText = (RefreshView) findViewById(R.id.tv_tip);
        findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);
        iconView = findViewById(R.id.iv_bg);
        // The animation starts once, in onCreate; a later show of the same instance does not run
        // onCreate again.
        iconView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_shine));
    }

    private void onConfirmClick(View v) {
        dismiss();
    }

    public void showMessage(String message) {
        // show() comes first so that onCreate has bound messageText before it is styled.
        show();
        // A null or empty message leaves the text view unchanged.
        if (!TextUtils.isEmpty(message)) {
            String text = String.format(getString(R.string.gt_tip22), message);
            // indexOf finds the first occurrence. For example, a template "Got %s!" with message
            // "5" gives "Got 5!", so start is 4 and the styled span is 4 to 5.
            int start = text.indexOf(message);
            messageText.setSizeAndBold(start, start + message.length(), getDimenPixels(R.dimen.dimen_25sp), text);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Teardown is tied to dismiss, so the onDestroy work runs every time the dialog closes.
        onDestroy();
    }

    private void stopIconAnimation() {
        // The null check covers a dismiss before onCreate ran; the catch keeps a failing
        // clearAnimation from interrupting dismiss or onDestroy.
        try {
            if (null != iconView) {
                iconView.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopIconAnimation();
    }
}
