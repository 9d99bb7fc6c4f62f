/*
 * Gives a layout two touch modes chosen by roomType. With 0, ACTION_DOWN calls onPress once; with
 * 1, holding it down repeats onTick every delay milliseconds until ACTION_UP or ACTION_CANCEL,
 * which calls onRelease. startTime is set on each stop and keeps a quick re-press from ticking
 * before a full delay has passed since that stop. configure sets the interval and listener, and
 * release clears the handler and runnable so later calls do nothing.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CoinLinearLayout extends LinearLayout {
    //回调
    private CoinLinearListener listener;
    private Handler handler = new Handler(Looper.myLooper());
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Example with delay 500: stopped at T and pressed again at T+100, the first run sees
            // 100 and skips the tick, and the run at T+600 sees 600 and ticks. startTime starts at
            // 0, so the very first press ticks at once.
            if (((System.currentTimeMillis()) - startTime) >= delay) {
                if (listener != null) {
                    listener.onTick(roomType);
                }
            }

            if (handler != null && ticker != null) {
                handler.postDelayed(ticker, delay);
            }
        }
    };

    //房间类型
    public int roomType;
    //状态
    private boolean running;
    //时间
    private long delay;
    private long startTime;

    public CoinLinearLayout(Context context) {
        super(context);
    }

    //开始
    private void startTicking() {
        // Only roomType 1 uses the loop; for any other value, start and stop leave running and the
        // handler untouched.
        if (roomType == 1) {
            if (handler != null && ticker != null) {
                running = true;
                handler.removeCallbacks(ticker);
                handler.post(ticker);
            }
        }
    }

    //停止
    private void stopTicking() {
        if (roomType == 1) {
            if (handler != null && ticker != null) {
                // Stamping the stop time here is what the runnable's elapsed check measures
                // against.
                startTime = System.currentTimeMillis();
                running = false;
                handler.removeCallbacks(ticker);
            }
        }
    }

    //释放
    public void release() {
        try {
            running = false;
            listener = null;
            if (handler != null && ticker != null) {
                handler.removeCallbacks(ticker);
            }
            handler = null;
            ticker = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置间隔和回调
    public void configure(int time, CoinLinearListener listener) {
        delay = time;
        this.listener = listener;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    //开始
    public void start() {
        startTicking();
    }

    //停止
    public void stop() {
        stopTicking();
    }

    //触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP) {
            //抬起或取消时停止
            if (roomType == 1) {
                if (running) {
                    stopTicking();
                    if (listener != null) {
                        listener.onRelease();
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Any roomType other than 0 goes to startTicking, which only acts for 1. Every DOWN
            // returns true, so this layout also receives the UP or CANCEL.
            if (roomType == 0) {
                if (listener != null) {
                    listener.onPress(roomType);
                }
            } else {
                startTicking();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public CoinLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoinLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //按压回调
    public interface CoinLinearListener {
        //循环
        void onTick(int code);

        //按压
        void onPress(int code);

        //释放
        void onRelease();
    }
}
