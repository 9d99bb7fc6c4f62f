/*
 * Presents a non-cancelable settlement waiting screen whose single button stays disabled until a
 * countdown with maximum 30 ends. Every show method follows the same order. It calls show() so
 * onCreate has bound the views, marks the dialog as waiting and disables the button. It then picks
 * one of two layouts through applyLayoutForState, sets the title and optional tip, and starts the
 * timer. When the timer ends, onTimerFinished re-enables the button, replaces the title if the
 * dialog is still up, and dismisses it if dismissOnFinish is set. The button only dismisses;
 * dismiss stops the timer and onDestroy releases it.
 */
package dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import mvp.base.BaseDialog;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.MyTimeTextView;
import com.selrivel.mwbox.widget.RefreshView;
import com.mwdk.mwdk.R;

public class SettlementDialog extends BaseDialog {

    /**
     * Set by every show method; onTimerFinished rewrites the title only when this is true.
     */
    private boolean waiting;

    /**
     * Read when the timer ends; false by default. showFailedWithAmount forces it to false so that
     * variant stays open after the countdown.
     */
    public boolean dismissOnFinish;

    public RefreshView titleText;
    public RefreshView tipText;
    public MyTimeTextView timer;
    public View buttonLayout;

    public SettlementDialog(@NonNull BaseActivity context) {
        super(context, R.style.center_dialog);
    }

    @Override
    public void init() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_settlement);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = AppUtils.getDialogWidth(activity);
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Back press and outside touches are ignored; the dialog closes through the button or the
        // timer.
        setCancelable(false);
        titleText = (RefreshView) findViewById(R.id.tv_title);
        tipText = (RefreshView) findViewById(R.id.tv_tip);
        timer = (MyTimeTextView) findViewById(R.id.tv_time);
        buttonLayout = findViewById(R.id.ll_btn);
        // The whole button row is the click target, and its enabled state gates closing by hand.
        buttonLayout.setOnClickListener(this::onButtonClick);
        timer.setStopTimerListener(this::onTimerFinished);
    }

    private void onButtonClick(View view) {
        // Reachable only once the timer has re-enabled the row, because every show method disables
        // it first.
        dismiss();
    }

    private void onTimerFinished() {
        buttonLayout.setEnabled(true);
        // The checks keep a late timer callback from rewriting the title of a dialog that is no
        // longer shown or was never laid out.
        if (isShowing() && null != titleText && waiting) {
            titleText.setSafeText("请留意位置分数变化");
        }

        if (dismissOnFinish) {
            dismiss();
        }
    }

    /**
     * State 0 is the two-line form: title top margin dimen_20dp, visible tip with bottom margin
     * dimen_17dp, button row height dimen_50dp. Any other value gives the title-only form:
     * dimen_35dp, hidden tip, dimen_5dp and a dimen_70dp row.
     */
    private void applyLayoutForState(int state) {
        if (state == 0) {
            // The cast requires the title and tip to sit directly in a LinearLayout in
            // dialog_game_settlement; any other parent throws ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleText.getLayoutParams();
            params.topMargin = getDimenPixels(R.dimen.dimen_20dp);
            titleText.setLayoutParams(params);
            tipText.setVisibility(View.VISIBLE);
            params = (LinearLayout.LayoutParams) tipText.getLayoutParams();
            params.bottomMargin = getDimenPixels(R.dimen.dimen_17dp);
            tipText.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = buttonLayout.getLayoutParams();
            params1.height = getDimenPixels(R.dimen.dimen_50dp);
            buttonLayout.setLayoutParams(params1);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleText.getLayoutParams();
            params.topMargin = getDimenPixels(R.dimen.dimen_35dp);
            titleText.setLayoutParams(params);
            // INVISIBLE rather than GONE, so the hidden tip still takes up its space in the
            // layout.
            tipText.setVisibility(View.INVISIBLE);
            params = (LinearLayout.LayoutParams) tipText.getLayoutParams();
            params.bottomMargin = getDimenPixels(R.dimen.dimen_5dp);
            tipText.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = buttonLayout.getLayoutParams();
            params1.height = getDimenPixels(R.dimen.dimen_70dp);
            buttonLayout.setLayoutParams(params1);
        }
    }

    public void showPending() {
        show();
        waiting = true;
        buttonLayout.setEnabled(false);

        // Title-only form; any tip text set by an earlier show stays in the view but is hidden.
        applyLayoutForState(1);
        titleText.setSafeText(getString(R.string.gd_tip5));
        timer.setVisibility(View.VISIBLE);
        // The maximum is set before start() on every show, so each run uses 30 whatever an earlier
        // call left.
        timer.setMax(30);
        timer.start();
    }

    public void showResultA() {
        show();
        waiting = true;
        buttonLayout.setEnabled(false);
        applyLayoutForState(1);
        titleText.setSafeText(getString(R.string.gd_tip5));
        timer.setVisibility(View.VISIBLE);
        timer.setMax(30);
        timer.start();
    }

    public void showResultB() {
        show();
        waiting = true;
        buttonLayout.setEnabled(false);
        applyLayoutForState(1);
        titleText.setSafeText(getString(R.string.gd_tip5));
        timer.setVisibility(View.VISIBLE);
        timer.setMax(30);
        timer.start();
    }

    public void showResultWithTip() {
        show();
        waiting = true;
        buttonLayout.setEnabled(false);

        applyLayoutForState(0);
        titleText.setSafeText(getString(R.string.gd_tip5));
        tipText.setSafeText(getString(R.string.gd_tip12));
        timer.setVisibility(View.VISIBLE);
        timer.setMax(30);
        timer.start();
    }

    public void showResultWithAmount(String data) {
        show();
        waiting = true;
        buttonLayout.setEnabled(false);

        applyLayoutForState(0);
        titleText.setSafeText(getString(R.string.gd_tip5));
        // data is inserted into the gd_tip11 format resource through String.format.
        tipText.setSafeText(String.format(getString(R.string.gd_tip11), data));
        timer.setVisibility(View.VISIBLE);
        timer.setMax(30);
        timer.start();
    }

    public void showFailedWithAmount(String data) {
        show();
        // Resets any earlier request so this variant is not auto-dismissed when the timer ends.
        dismissOnFinish = false;
        waiting = true;
        buttonLayout.setEnabled(false);

        applyLayoutForState(0);
        titleText.setSafeText(getString(R.string.gd_tip5));
        tipText.setSafeText(String.format(getString(R.string.gd_tip6), data));
        timer.setVisibility(View.VISIBLE);
        timer.setMax(30);
        timer.start();
    }

    /**
     * Precondition: the dialog has been shown at least once, since titleText is bound in onCreate.
     */
    public void setTitle(String title) {
        titleText.setSafeText(title);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // dismiss can run before onCreate, when timer is still null.
        if (null != timer) {
            timer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != timer) {
            timer.release();
        }
    }
}
