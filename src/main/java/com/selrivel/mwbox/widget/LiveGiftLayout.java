/*
 * Shows a room gift button that stays disabled while a countdown to the bean's coinEndTime runs,
 * then becomes enabled, labelled and swinging. startCountdown either enables it at once or posts
 * countdownTask, which reposts itself every second until the computed time reaches coinEndTime.
 * onFinishInflate must bind timeText before either path runs.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.LiveMsgBean;

import anim.SwingAnimation;

/**
 * 直播间礼物控件
 */
public class LiveGiftLayout extends FrameLayout {

    public RefreshView timeText;

    private SwingAnimation swingAnim;//摆动动画

    /**
     * Bound to the looper of the thread that constructs the view, so every tick runs on that
     * thread.
     */
    private Handler tickHandler = new Handler(Looper.myLooper());//消息处理
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // This is the bean's sysTime advanced by the local time elapsed since mSysTime.
            // Example: sysTime 10,000, mSysTime 5,000 and now 7,000 give 12,000; with coinEndTime
            // 75,000 the remaining 63,000 ms shows as 01:03.
            long diffTime = System.currentTimeMillis();
            diffTime = diffTime - msgBean.mSysTime + msgBean.sysTime;
            if (diffTime >= msgBean.coinEndTime) {
                stopCountdown();
                setGiftEnabled(true);
            } else {
                diffTime = msgBean.coinEndTime - diffTime;
                timeText.setSafeText(formatTime(diffTime));
                tickHandler.postDelayed(countdownTask, 1000);
            }
        }
    };//延迟任务
    public LiveMsgBean msgBean;//消息BEAN

    public LiveGiftLayout(@NonNull Context context) {
        super(context);
    }

    //格式化时间
    private String formatTime(long diffTime) {
        // Hours are derived only so they can be subtracted out. Only minutes and seconds are
        // shown, each capped at 59 and zero-padded. Example: 3,725,000 ms gives hour 1, min 2, sec
        // 5, shown as "02:05".
        int hour = (int) (diffTime / (60 * 60 * 1000));
        int min = (int) (diffTime / (60 * 1000) - hour * 60);
        int sec = (int) (diffTime / 1000 - hour * 60 * 60 - min * 60);
        min = min < 60 ? min : 59;
        sec = sec < 60 ? sec : 59;
        return String.format("%1s:%2s", min < 10 ? ("0" + min) : min, sec < 10 ? ("0" + sec) : sec);
    }

    //摆动动画
    private SwingAnimation getSwingAnim() {
        // Built once and reused, so each enable restarts the same infinitely repeating 2-second
        // linear swing.
        if (swingAnim == null) {
            swingAnim = new SwingAnimation(0, 20, -20, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            swingAnim.setDuration(2000);
            swingAnim.setRepeatCount(Animation.INFINITE);
            swingAnim.setFillAfter(false);
            swingAnim.setInterpolator(new LinearInterpolator());
        }
        return swingAnim;
    }

    public void stop() {
        stopCountdown();
    }

    //开始倒计时
    public synchronized void startCountdown(LiveMsgBean msgBean) {
        this.msgBean = msgBean;
        // Drops any queued tick so only one countdown chain runs per layout.
        stopCountdown();
        if (msgBean.sysTime >= msgBean.coinEndTime) {
            setGiftEnabled(true);//房间礼物可用
        } else {
            setGiftEnabled(false);
            // The first tick is not delayed, so the label is filled straight away.
            tickHandler.post(countdownTask);
        }
    }

    //停止倒计时
    public void stopCountdown() {
        tickHandler.removeCallbacks(countdownTask);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        timeText = findViewById(R.id.live_gif_time);
    }

    /**
     * 设置礼物开关
     * 开启则礼物图标摆动
     */
    public void setGiftEnabled(boolean isEnable) {
        setVisibility(VISIBLE);
        // Clearing first stops a running swing, so one swing never stacks on another and a
        // disabled layout stays still. When disabled, the label is left for the countdown to
        // overwrite.
        clearAnimation();
        setEnabled(isEnable);
        if (isEnable) {
            timeText.setSafeText("开抢了");
            startAnimation(getSwingAnim());
        }
    }

    public LiveGiftLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveGiftLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
