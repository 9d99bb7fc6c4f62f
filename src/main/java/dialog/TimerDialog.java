/*
 * Shows a non-cancelable countdown prompt with an optional second button. In single-button mode,
 * the default, the right button is hidden and showTimer starts the countdown. Its expiry, or a tap
 * on the countdown view, then dismisses the dialog and finishes the host activity. In two-button
 * mode the countdown view is a plain left button with fixed text, and the callbacks decide the
 * outcome; a null callback falls back to dismiss. dismiss stops the timer, and onDestroy releases
 * it and clears both callbacks.
 */
package dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import mvp.base.BaseDialog;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.MyTimeTextView;
import com.selrivel.mwbox.widget.RefreshView;
import com.mwdk.mwdk.R;

import listener.OnDialogClickListener;

public class TimerDialog extends BaseDialog {
    public OnDialogClickListener leftCallback;
    public OnDialogClickListener rightCallback;

    /**
     * True unless the four-argument constructor passes false; it selects the auto-closing form.
     */
    private boolean singleButton = true;

    public MyTimeTextView timer;
    public RefreshView rightButton;
    public RefreshView tipText;

    public TimerDialog(@NonNull BaseActivity context, OnDialogClickListener leftCallback, OnDialogClickListener rightCallback) {
        super(context, R.style.center_dialog);
        this.leftCallback = leftCallback;
        this.rightCallback = rightCallback;
    }

    public TimerDialog(@NonNull BaseActivity context, boolean singleButton, OnDialogClickListener leftCallback, OnDialogClickListener rightCallback) {
        super(context, R.style.center_dialog);
        this.singleButton = singleButton;
        this.leftCallback = leftCallback;
        this.rightCallback = rightCallback;
    }

    @Override
    public void init() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_yh);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Blocks back press and outside touches, leaving only the buttons and the timer to close
        // it.
        setCancelable(false);

        timer = (MyTimeTextView) findViewById(R.id.tv_left);
        rightButton = (RefreshView) findViewById(R.id.tv_right);
        tipText = (RefreshView) findViewById(R.id.tv_tip);
        if (!singleButton) {
            rightButton.setVisibility(View.VISIBLE);
            // Here the timer is never started and no stop listener is set, so the view acts only
            // as a labelled left button.
            timer.setText(getString(R.string.gt_tip8));
        } else {
            rightButton.setVisibility(View.GONE);
            // Timer expiry is routed through finishActivity, which checks isShowing first.
            timer.setStopTimerListener(this::finishActivity);
        }
        timer.setOnClickListener(this::onLeftClick);
        rightButton.setOnClickListener(this::onRightClick);
    }

    /**
     * The isShowing guard keeps a timer that fires after the dialog has closed from finishing the
     * activity.
     */
    private void finishActivity() {
        // 结束页面
        if (isShowing()) {
            dismiss();
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private void onLeftClick(View view) {
        // Single-button mode ignores leftCallback; a tap closes the dialog and the activity.
        if (singleButton) {
            dismiss();
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
            return;
        }
        // The callback receives the dialog and owns closing it; without one, the tap just
        // dismisses.
        if (null != leftCallback) {
            leftCallback.onClick(this);
        } else {
            dismiss();
        }
    }

    private void onRightClick(View view) {
        if (null != rightCallback) {
            rightCallback.onClick(this);
        } else {
            dismiss();
        }
    }

    public void showTimer() {
        // A missing or finishing activity gets no window; the dialog releases its timer and
        // callbacks instead.
        if (null == activity || activity.isFinishing()) {
            onDestroy();
        } else {
            show();
            // The countdown runs only in single-button mode, matching the stop listener set in
            // onCreate.
            if (singleButton) {
                timer.start();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Null when dismiss runs before onCreate; the catch keeps a failing stop from breaking
        // dismissal.
        try {
            if (null != timer) {
                timer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, both click handlers fall back to a plain dismiss.
        rightCallback = null;
        leftCallback = null;
        if (null != timer) {
            timer.release();
        }
    }
}
