/*
 * Shows a centered prompt for one device that cannot be cancelled. Its two buttons either stop
 * that device's game or fetch the user's score and enter the game. showForDevice must be used to
 * open it, because it stores the device that both button handlers read. Each button goes through
 * the presenter, which calls back onGameStopped or onScoreCoinGot. Both callbacks dismiss the
 * dialog, and dismiss also tears it down through onDestroy. A failed request only shows a toast,
 * so the dialog stays open for another try.
 */
package com.selrivel.mwbox.dialog.game.tip;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.ui.game.main.GameMainFragment;
import com.selrivel.mwbox.utils.AppUtils;

import mvp.base.BaseDialog;

public class GameTipDialog extends BaseDialog<GameTipPresenter> implements GameTipContract.GameTipView, View.OnClickListener {

    private long showTime;
    private DeviceLitBean deviceLitBean;

    public GameTipDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {
        // The presenter is created and attached here so that it exists before any click can reach
        // it.
        presenter = new GameTipPresenter();
        presenter.attachView(this);
    }

    public void showForDevice(DeviceLitBean deviceLitBean) {
        this.deviceLitBean = deviceLitBean;
        showTime = System.currentTimeMillis();
        show();
    }

    @Override
    public void onScoreCoinGot(GameScoreCoinBean scoreCoinBean,int limitTime) {
        GameMainFragment.getInstance().enterGame(deviceLitBean,-1);
        dismiss();
    }

    @Override
    public void onGameStopped() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_not) {
            if (AppUtils.isFastClick()) {
                return;
            }
            if (!isActivityValid()) {
                return;
            }
            if (deviceLitBean != null) {
                // Passing false means the presenter shows no end-of-time toast before calling
                // onGameStopped.
                presenter.stopGame(deviceLitBean.gameMac, false);
            }
        } else if (id == R.id.tv_kp) {
            if (AppUtils.isFastClick()) {
                return;
            }
            if (!isActivityValid()) {
                return;
            }
            if (deviceLitBean == null) {
                return;
            }
            // A limit time of 0 goes through the presenter unchanged and comes back to
            // onScoreCoinGot.
            presenter.loadScore(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_tip);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // Back presses and outside taps cannot close the dialog, so the user leaves it through one
        // of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View viewNot = findViewById(R.id.tv_not);
        viewNot.setOnClickListener(this);

        View viewKp = findViewById(R.id.tv_kp);
        viewKp.setOnClickListener(this);
    }
}
