package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selrivel.mwbox.R;

import listener.StopTimerListener;

/**
 * Spectators' auto-exit panel: its child exit_time (a MyTimeTextView, whose layout attrs give
 * the format and the seconds) counts down, and the listener hears the end only while this panel
 * is visible. An optional child exit_card shows that a card is active.
 */
public class ExitGameLayout extends LinearLayout {

    private MyTimeTextView timeView;
    private View cardView;

    public ExitGameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeView = findViewById(R.id.exit_time);
        cardView = findViewById(R.id.exit_card);
    }

    /** Starts the count from the full time, also when one was running. */
    public void startCountdown() {
        timeView.stop();
        timeView.start();
    }

    /** Stops the count and shows the idle text; the card tip goes. */
    public void stopCountdown() {
        timeView.stop();
        timeView.showDefaultText();
        if (cardView != null) {
            cardView.setVisibility(GONE);
        }
    }

    /** Holds the count where it is. */
    public void pauseCountdown() {
        timeView.setBlock(true);
    }

    /** The count starts over from the full time. */
    public void resetCountdown() {
        timeView.resetCountdown();
    }

    public void showCardTip() {
        if (cardView != null) {
            cardView.setVisibility(VISIBLE);
        }
    }

    public void setStopTimerListener(StopTimerListener listener) {
        timeView.setStopTimerListener(() -> {
            if (getVisibility() == VISIBLE && listener != null) {
                listener.onTimerStop();
            }
        });
    }

    public void release() {
        timeView.release();
    }
}
