/*
 * Displays a non-cancelable score result with a countdown view and an optional second button. In
 * single-button mode, the default, the right button is hidden and showScore starts the countdown.
 * Either the countdown's end or a tap on it then dismisses the dialog and finishes the host
 * activity. In two-button mode the countdown view is a plain left button with fixed text, and the
 * two callbacks decide what happens; a null callback falls back to dismiss. dismiss stops the
 * timer, and onDestroy releases it and drops the callbacks.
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

public class ScoreDialog extends BaseDialog {
    public OnDialogClickListener leftCallback;
    public OnDialogClickListener rightCallback;

    /**
     * Defaults to true, so the three-argument constructor gives the auto-closing single-button
     * form.
     */
    private boolean singleButton = true;

    public RefreshView scoreText;
    public MyTimeTextView timer;
    public RefreshView rightButton;
    public RefreshView tipText;

    public ScoreDialog(@NonNull BaseActivity context, OnDialogClickListener leftCallback, OnDialogClickListener rightCallback) {
        super(context, R.style.center_dialog);
        this.leftCallback = leftCallback;
        this.rightCallback = rightCallback;
    }

    public ScoreDialog(@NonNull BaseActivity context, boolean singleButton, OnDialogClickListener leftCallback, OnDialogClickListener rightCallback) {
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
        setContentView(R.layout.dialog_game_gx);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Back press and outside touches cannot close it, so it closes only through its buttons or
        // the timer.
        setCancelable(false);
        scoreText = (RefreshView) findViewById(R.id.tv_score);
        timer = (MyTimeTextView) findViewById(R.id.tv_left);
        rightButton = (RefreshView) findViewById(R.id.tv_right);
        tipText = (RefreshView) findViewById(R.id.tv_tip);
        if (!singleButton) {
            rightButton.setVisibility(View.VISIBLE);
            // In this mode the timer is never started (see showScore), so the view only shows a
            // fixed label and acts as a button.
            timer.setText(getString(R.string.gt_tip8));
        } else {
            rightButton.setVisibility(View.GONE);
            // Timer expiry goes through finishActivity, which acts only while the dialog is
            // showing.
            timer.setStopTimerListener(this::finishActivity);
        }
        timer.setOnClickListener(this::onLeftClick);
        rightButton.setOnClickListener(this::onRightClick);
    }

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
        // Single-button mode ignores leftCallback; a tap always closes both the dialog and the
        // activity.
        if (singleButton) {
            dismiss();
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
            return;
        }
        // Without a callback the left tap simply dismisses, so the dialog is never left open with
        // a dead button.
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

    /**
     * 显示分数内容
     *
     * @param content string
     */
    public void showScore(String content) {
        // If the host activity is missing or finishing, nothing is shown and the dialog is torn
        // down instead, since showing a window over a finishing activity can fail.
        if (null == activity || activity.isFinishing()) {
            onDestroy();
        } else {
            // show() runs onCreate on first use, which binds scoreText, tipText and timer before
            // they are touched below.
            show();
            scoreText.setSafeText(content);
            tipText.setVisibility(View.INVISIBLE);
            if (singleButton) {
                timer.start();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismiss before onCreate ever ran; the catch keeps a failing stop
        // from breaking dismissal.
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
        rightCallback = null;
        leftCallback = null;
        if (null != timer) {
            timer.release();
        }
    }
}
