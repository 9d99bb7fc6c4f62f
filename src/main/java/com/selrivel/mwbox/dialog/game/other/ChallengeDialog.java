/*
 * Gives the player a countdown in which to confirm a challenge on a machine. showWithMachine
 * stores the machine code, shows the dialog and starts the countdown. The confirm view asks
 * ChallengePresenter for the machine's state, which returns through handleChallengeState and
 * either ends the attempt with a toast or passes the dialog to the callback. Tapping the
 * countdown, or letting it run out, dismisses the dialog and finishes the host activity.
 */
package com.selrivel.mwbox.dialog.game.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.ChallengeStateBean;
import com.selrivel.mwbox.widget.MyTimeTextView;

import app.ui.challenge.ChallengeCardDialog;
import callback.ChallengeCallback;
import mvp.base.BaseDialog;

/**
 * 游戏里点击挑战弹处理
 */
public class ChallengeDialog extends BaseDialog<ChallengePresenter> implements ChallengeContract.ChallengeView {

    /**
     * 挑战倒计时
     */
    public MyTimeTextView countdownView;

    /**
     * 回调
     */
    public ChallengeCallback callback;

    /**
     * Set by showWithMachine and read only when the confirm view is tapped.
     */
    private String machineCode;

    public ChallengeDialog(@NonNull BaseActivity activity, ChallengeCallback callback) {
        super(activity, R.style.center_dialog);
        this.callback = callback;
    }

    @Override
    public void init() {
        // ---------- 创建 Presenter ---------- //
        presenter = new ChallengePresenter();
        presenter.attachView(this);
    }

    @Override
    public void handleChallengeState(ChallengeStateBean state) {
        // macType 1 and 2 each show a toast and dismiss, and 3 handles missing challenge cards;
        // any other value falls through to the callback.
        if (state.macType == 1) {
            // 维护中
            showToast("当前机器维护中,请选择其他机器吧!");
            dismiss();
            return;
        }
        if (state.macType == 2) {
            // 热玩中
            showToast("有玩家热玩中,请选择其他机器吧!");
            dismiss();
            return;
        }
        if (state.macType == 3) {
            // 挑战卡不足
            showToast("挑战卡不足,请购买挑战卡后在继续");
            // If either value is empty, no card dialog opens and this dialog closes; otherwise
            // this dialog stays open while the card dialog shows.
            if (TextUtils.isEmpty(state.cardAmount) || TextUtils.isEmpty(state.chargeId)) {
                dismiss();
            } else {
                new ChallengeCardDialog(activity).showCard(state.cardAmount, state.chargeId);
            }
            return;
        }
        if (callback != null) {
            // The callback receives this dialog itself, which is not dismissed here.
            callback.proceed(this);
        }
    }

    /**
     * Stores the machine code; the state request is sent when the confirm button is tapped. The
     * countdown starts after show() because onCreate creates countdownView.
     */
    public void showWithMachine(String machine) {
        this.machineCode = machine;
        show();
        countdownView.start();
    }

    private void onCountdownClick(View view) {
        dismiss();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    private void onCountdownFinished() {
        // The isShowing guard stops a countdown that ends after an earlier dismissal from
        // finishing the activity.
        if (isShowing()) {
            dismiss();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping the countdown on each dismissal keeps it from firing onCountdownFinished later.
        // Exceptions from stop are printed rather than thrown out of dismiss.
        try {
            if (countdownView != null) {
                countdownView.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_yh_tz);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // Back presses and taps outside the dialog are ignored, so the user can leave only through
        // the countdown or the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // ---------- 倒计时 ---------- //
        countdownView = findViewById(R.id.tv_left);
        countdownView.setOnClickListener(this::onCountdownClick);
        countdownView.setStopTimerListener(this::onCountdownFinished);
        findViewById(R.id.tv_right).setOnClickListener(v -> presenter.requestChallengeState(machineCode));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the callback stops a late state response from reaching proceed after
        // destruction.
        callback = null;
        if (countdownView != null) {
            countdownView.release();
        }
    }
}
