/*
 * Image button that reports onPress on ACTION_DOWN and onRelease on ACTION_UP or ACTION_CANCEL to
 * a GameBtnEventListener, so callers can act for as long as the finger is down.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 游戏按钮，按下与松开时回调
 */
public class GameBtnImageView extends AppCompatImageView {

    public GameBtnImageView(@NonNull Context context) {
        this(context, null);
    }

    public GameBtnImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameBtnImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            // A cancel also counts as a release, so a press interrupted by a parent taking over
            // the gesture still ends.
            if (listener != null) {
                listener.onRelease();
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onPress();
            }
            // Returning true claims the gesture so the up or cancel arrives here; super never sees
            // the down, while later events still reach super.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private GameBtnEventListener listener;

    public interface GameBtnEventListener {
        void onPress();

        void onRelease();
    }

    public void setOnGameBtnEventListener(GameBtnEventListener listener) {
        this.listener = listener;
    }
}
