/*
 * Shows a centred exit prompt with two buttons. The constructor stores two click callbacks,
 * onCreate sizes the window and binds the views, and each showPrompt method calls show() before
 * filling the title and body from string resources. Each callback receives the dialog itself, so
 * the caller decides whether to dismiss it. onDestroy drops both callbacks, and after that taps do
 * nothing.
 */
package dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import mvp.base.BaseDialog;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;
import com.mwdk.mwdk.R;

import listener.OnDialogClickListener;

/**
 * 退出游戏提示弹窗
 */

public class ExitDialog extends BaseDialog {
    /**
     * Either callback may be null; the matching button then does nothing and the dialog stays
     * open.
     */
    private OnDialogClickListener confirmCallback;
    private OnDialogClickListener cancelCallback;

    public RefreshView titleText;
    public RefreshView contentText;
    public RefreshView rightButton;
    public RefreshView leftButton;

    public ExitDialog(@NonNull BaseActivity activity, OnDialogClickListener confirmCallback, OnDialogClickListener cancelCallback) {
        super(activity, R.style.center_dialog);
        this.confirmCallback = confirmCallback;
        this.cancelCallback = cancelCallback;
    }

    @Override
    public void init() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_out);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Portrait fills the screen width; landscape takes its width from AppUtils.getDialogWidth
        // instead. Height always wraps the content.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = AppUtils.getDialogWidth(activity);
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // These lookups run only inside onCreate, which the Dialog triggers on its first show(),
        // so the public view fields stay null until then.
        titleText = (RefreshView) findViewById(R.id.tv_title);
        contentText = (RefreshView) findViewById(R.id.tv_content);

        rightButton = (RefreshView) findViewById(R.id.tv_right);
        leftButton = (RefreshView) findViewById(R.id.tv_left);
        // The left view carries the confirm action and the right view the cancel action.
        leftButton.setOnClickListener(this::onConfirmClick);
        rightButton.setOnClickListener(this::onCancelClick);
    }

    private void onConfirmClick(View view) {
        if (null != confirmCallback) {
            // Only confirm is guarded against rapid repeat taps; a tap that AppUtils.isFastClick
            // reports as too fast is dropped without calling back.
            if(AppUtils.isFastClick()){
                return;
            }
            confirmCallback.onClick(this);
        }
    }

    private void onCancelClick(View view) {
        if (null != cancelCallback) {
            cancelCallback.onClick(this);
        }
    }

    /**
     * show() must come first in every showPrompt method: it runs onCreate on first use, and until
     * then titleText and contentText are null.
     */
    public void showPromptA() {
        show();
        titleText.setSafeText(getString(R.string.gt_tips));
        contentText.setSafeText(getString(R.string.gt_tip20));
    }

    public void showPromptB() {
        show();
        titleText.setSafeText(getString(R.string.gt_tips));
        contentText.setSafeText(getString(R.string.gt_tip29));
    }

    public void showPromptC() {
        show();
        titleText.setSafeText(getString(R.string.gt_tips));
        contentText.setSafeText(getString(R.string.ge_tip3));
    }

    public void showPromptD() {
        show();
        titleText.setSafeText(getString(R.string.gt_tips));
        contentText.setSafeText(getString(R.string.gt_tip1));
    }

    public void showPromptE() {
        show();
        titleText.setSafeText(getString(R.string.gt_tips));
        contentText.setSafeText(getString(R.string.gt_tip20));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the callbacks turns later clicks into no-ops, because both click handlers check
        // for null.
        confirmCallback = null;
        cancelCallback = null;
    }
}
