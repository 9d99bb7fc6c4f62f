/*
 * A settings dialog with three on/off toggles whose selected state stands for the setting's value.
 * allShow opens the dialog, shows all three toggles and loads their state from preferences, where
 * each key defaults to true. Taps only flip the views' selected state. The confirm button writes
 * all three values back to preferences and hands them to the listener. The dialog registers itself
 * on the host activity's lifecycle so it is dismissed when the activity is destroyed, and it
 * unregisters when dismissed.
 */
package com.selrivel.mwbox.dialog.game.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.utils.AppUtils;

import app.util2.PreferenceUtils;
import mvp.base.BaseDialog;

public class GameSettingDialog extends BaseDialog implements View.OnClickListener, LifecycleObserver {
    // 游戏部分控制切换
    public View bgToggle;
    /**
     * Assigned in onCreate, so these are null until the dialog has been shown once.
     */
    public View gameToggle;
    public View btnToggle;

    /* 设置数据 */
    private OnConfirmListener confirmListener;
    /**
     * Chosen once in the constructor; it picks the window style here and the size, gravity,
     * background and close icon in onCreate.
     */
    private boolean centerStyle;

    public GameSettingDialog(@NonNull BaseActivity activity, boolean centerStyle) {
        super(activity, centerStyle ? R.style.center_dialog : R.style.right_theme);
        this.centerStyle = centerStyle;
    }

    @Override
    public void init() {

    }

    /**
     * 显示所有数据的设置页面
     * @param listener 设置数据点击回调监听
     */
    public void allShow(OnConfirmListener listener) {
        confirmListener = listener;
        // 显示弹窗
        show();
        // show() must come first: the platform runs onCreate on the first show, and onCreate
        // assigns these fields, so touching them earlier would throw a NullPointerException.
        bgToggle.setVisibility(View.VISIBLE);
        gameToggle.setVisibility(View.VISIBLE);
        btnToggle.setVisibility(View.VISIBLE);

        // 展示数据
        bgToggle.setSelected(PreferenceUtils.getBooleanWithDefault("game_all_bg", true));
        gameToggle.setSelected(PreferenceUtils.getBooleanWithDefault("game_all_game", true));
        btnToggle.setSelected(PreferenceUtils.getBooleanWithDefault("game_all_btn", true));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the listener and leaving the lifecycle observer together means a dismissed
        // dialog keeps no reference to the caller's callback.
        confirmListener = null;
        onDestroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        // Called when the host activity is destroyed, so an open dialog is not left attached to a
        // finished activity.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close_right || id == R.id.iv_close_left) {
            dismiss();
        }

        // The close check above does not return, so execution falls through to this chain; the
        // close ids match none of its branches.
        if (id == R.id.tv_bg) {
            bgToggle.setSelected(!bgToggle.isSelected());
        } else if (id == R.id.tv_game) {
            gameToggle.setSelected(!gameToggle.isSelected());
        } else if (id == R.id.tv_btn) {
            btnToggle.setSelected(!btnToggle.isSelected());
        } else if (id == R.id.tv_confirm) {
            // Guards against double taps so one confirm does not save and call back twice.
            if (!AppUtils.isFastClick()) {
                saveAndConfirm(bgToggle.isSelected(), gameToggle.isSelected(), btnToggle.isSelected());
            }
        }
    }

    private void saveAndConfirm(boolean bg, boolean game, boolean btn) {
        // 保存数据
        PreferenceUtils.putBoolean("game_all_bg", bg);
        PreferenceUtils.putBoolean("game_all_game", game);
        PreferenceUtils.putBoolean("game_all_btn", btn);
        // With a listener, the listener decides when to close and gets the dialog for that;
        // without one, the dialog closes itself.
        if (confirmListener != null) {
            confirmListener.onConfirm(this, bg, game, btn);
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_setting);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 判断当前状态
        if (centerStyle) {
            // Centered style takes the full screen height, and its width is also derived from the
            // screen height; for example, a height of 1080 px and a dimension of 150 px give a
            // width of 930 px.
            params.height = AppUtils.getScreenHeight(activity);
            params.width = AppUtils.getScreenHeight(activity) - getDimenPixels(R.dimen.dimen_50dp);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            findViewById(R.id.ll_root).setBackground(getDrawable(R.drawable.r15_ffffff));

        } else {
            // Side style fills the height, is 50dp narrower than the screen width and sits against
            // the end edge.
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = AppUtils.getScreenWidth(activity) - getDimenPixels(R.dimen.dimen_50dp);
            params.gravity = Gravity.END;
            window.setAttributes(params);
            findViewById(R.id.ll_root).setBackground(getDrawable(R.drawable.rl15_ffffff));
        }
        // 关闭的位置
        View rightCloseIcon = findViewById(R.id.iv_close_right);
        View leftCloseIcon = findViewById(R.id.iv_close_left);
        // INVISIBLE rather than GONE keeps the hidden icon's space, so the layout does not shift
        // between the two styles.
        if (centerStyle) {
            rightCloseIcon.setVisibility(View.VISIBLE);
            leftCloseIcon.setVisibility(View.INVISIBLE);
        } else {
            rightCloseIcon.setVisibility(View.INVISIBLE);
            leftCloseIcon.setVisibility(View.VISIBLE);
        }
        // Matched by removeObserver in onDestroy, which dismiss calls.
        activity.getLifecycle().addObserver(this);

        // 切换
        bgToggle = findViewById(R.id.tv_bg);
        gameToggle = findViewById(R.id.tv_game);
        btnToggle = findViewById(R.id.tv_btn);

        bgToggle.setOnClickListener(this);
        gameToggle.setOnClickListener(this);
        btnToggle.setOnClickListener(this);

        rightCloseIcon.setOnClickListener(this);
        leftCloseIcon.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
    }

    /* 数据变更回调 */
    public interface OnConfirmListener {
        /**
         * Receives the three saved values in the same order as the toggles, plus the dialog so it
         * can be dismissed.
         */
        void onConfirm(Dialog dialog, boolean bg, boolean game, boolean btn);
    }
}
