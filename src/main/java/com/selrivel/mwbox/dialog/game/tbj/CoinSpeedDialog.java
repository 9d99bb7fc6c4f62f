/*
 * A centered dialog with two seek bars that choose a coin count and a speed. The caller passes a
 * listener at construction and then calls showWithMaxCoin. Both bars are zero-based, so each label
 * and each reported value is the progress plus one. The open button reports both values to the
 * listener and closes the dialog.
 */
package com.selrivel.mwbox.dialog.game.tbj;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.RefreshView;

import mvp.base.BaseDialog;

public class CoinSpeedDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Assigned in onCreate, like the seek bars below, so these stay null until the first show.
     */
    public RefreshView coinText;
    public RefreshView speedText;
    public AppCompatSeekBar coinSeekBar;
    public AppCompatSeekBar speedSeekBar;
    private OnCoinSpeedListener callback;

    public CoinSpeedDialog(@NonNull BaseActivity activity, OnCoinSpeedListener callback) {
        super(activity, R.style.center_dialog);
        this.callback = callback;
    }

    @Override
    public void init() {

    }

    /**
     * show() runs first because the seek bars are only found in onCreate.
     */
    public void showWithMaxCoin(int maxCoin) {
        show();

        // The bar starts at 0, so the maximum is one less than the coin limit; for example,
        // maxCoin 5 gives max 4, progress 4 and a reported coin of 5. With maxCoin 1 the only
        // choice is 1.
        coinSeekBar.setMax(maxCoin - 1);
        // The bar starts at the highest coin count.
        coinSeekBar.setProgress(coinSeekBar.getMax());
        // Progress 0 to 2 maps to speeds 1 to 3.
        speedSeekBar.setMax(2);
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_open) {
            // With no callback, including after onDestroy clears it, the open button does nothing
            // and the dialog stays open.
            if (callback != null) {
                int coin = coinSeekBar.getProgress() + 1;
                int speed = speedSeekBar.getProgress() + 1;
                callback.onCoinSpeedSet(coin, speed);
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_tbj_at);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // 投币数变更值
        coinText = findViewById(R.id.tv_coin);
        // 速度数量
        speedText = findViewById(R.id.tv_speed);


        coinSeekBar = findViewById(R.id.vs_coin_seekbar);
        speedSeekBar = findViewById(R.id.vs_speed_seekbar);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_open).setOnClickListener(this);

        coinSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the same one-based value that tv_open reports.
                coinText.setSafeText(String.format(getString(R.string.gt_tip12), progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                speedText.setSafeText(String.format(getString(R.string.gt_tip13), progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the caller's listener.
        callback = null;
    }

    public interface OnCoinSpeedListener {
        void onCoinSpeedSet(int coin, int speed);
    }
}
