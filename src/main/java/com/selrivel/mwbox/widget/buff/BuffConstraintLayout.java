/*
 * Shows up to three bonus slots, each made of an icon, a label and a countdown, filled from a
 * BuffBean and kept current by a timer that runs once per second. onFinishInflate finds the child
 * views and makes icons and labels clickable, and init supplies the activity and the click
 * listener. bind stores the bean, redraws each slot through refreshBuff1..3 and starts the timer
 * while any slot is open. The timer advances the bean's server time by the wall-clock time since
 * bind, updates each countdown, and redraws a slot once when its end time is reached.
 */
package com.selrivel.mwbox.widget.buff;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.util2.ImageLoader;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.competition.BuffBean;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;

import dialog.BuffDialog;

import listener.BuffClickListener;

public class BuffConstraintLayout extends ConstraintLayout implements View.OnClickListener {

    private BaseActivity activity;

    private BuffBean buffBean;

    /**
     * Wall-clock milliseconds when bind ran; the ticker adds the time elapsed since then to
     * buffBean.sysTime.
     */
    private long openTime;

    /**
     * Bound to the looper of the thread that constructs the view; the ticker runs on that thread
     * and updates views from it.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * 秒表计时器
     */
    private Runnable ticker = new Runnable() {

        @Override
        public void run() {

            // release clears the bean, so a tick that fires after release stops the loop here.
            if (buffBean == null) {
                handler.removeCallbacks(ticker);
                return;
            }

            // Estimated current server time: for sysTime 1,000,000 and 5,000 ms since bind, this
            // is 1,005,000.
            long sysTime = buffBean.sysTime + (System.currentTimeMillis() - openTime);

            //第一个加成
            if (buffBean.isBuffOneOpen()) {
                //已到最终时间
                if (sysTime >= buffBean.buffOneTime) {
                    // Copying the end time into buffOneSysTime before refreshBuff1 records that
                    // the end was reached, and the inequality keeps the refresh from repeating on
                    // later ticks.
                    if (buffBean.buffOneSysTime != buffBean.buffOneTime) {
                        buffBean.buffOneSysTime = buffBean.buffOneTime;
                        refreshBuff1();
                    }
                } else {
                    buff1Time.setSafeText(formatTime(buffBean.buffOneTime - sysTime));
                }
            }

            //第二个加成
            if (buffBean.isBuffTwoOpen()) {
                //已到最终时间
                if (sysTime >= buffBean.buffTwoTime) {
                    if (buffBean.buffTwoSysTime != buffBean.buffTwoTime) {
                        buffBean.buffTwoSysTime = buffBean.buffTwoTime;
                        refreshBuff2();
                    }
                } else {
                    buff2Time.setSafeText(formatTime(buffBean.buffTwoTime - sysTime));
                }
            }

            //第3个加成
            if (buffBean.isBuffThreeOpen()) {
                //已到最终时间
                if (sysTime >= buffBean.buffThreeTime) {
                    if (buffBean.buffThreeSysTime != buffBean.buffThreeTime) {
                        buffBean.buffThreeSysTime = buffBean.buffThreeTime;
                        refreshBuff3();
                    }
                } else {
                    buff3Time.setSafeText(formatTime(buffBean.buffThreeTime - sysTime));
                }
            }

            //没有需要计时的则结束轮循
            if (buffBean.isBuffOneOpen() || buffBean.isBuffTwoOpen() || buffBean.isBuffThreeOpen()) {
                handler.postDelayed(ticker, 1000);
            } else {
                handler.removeCallbacks(ticker);
            }
        }
    };

    private AppCompatImageView buff1Icon;

    private RefreshView buff1Text;

    private RefreshView buff1Time;

    private AppCompatImageView buff2Icon;

    private RefreshView buff2Text;

    private RefreshView buff2Time;

    private AppCompatImageView buff3Icon;

    private RefreshView buff3Text;

    private RefreshView buff3Time;

    private BuffClickListener listener;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated layout. The countdown views get no click listener,
        // so only icons and labels react to taps.
        buff1Icon = findViewById(R.id.buff1_iv);
        buff1Text = findViewById(R.id.buff1_tv);
        buff1Time = findViewById(R.id.buff1_time);
        buff2Icon = findViewById(R.id.buff2_iv);
        buff2Text = findViewById(R.id.buff2_tv);
        buff2Time = findViewById(R.id.buff2_time);
        buff3Icon = findViewById(R.id.buff3_iv);
        buff3Text = findViewById(R.id.buff3_tv);
        buff3Time = findViewById(R.id.buff3_time);

        buff1Icon.setOnClickListener(this);
        buff1Text.setOnClickListener(this);
        buff2Icon.setOnClickListener(this);
        buff2Text.setOnClickListener(this);
        buff3Icon.setOnClickListener(this);
        buff3Text.setOnClickListener(this);
    }

    public BuffConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public BuffConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BuffConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    private String getString(int stringId) {
        return getContext().getString(stringId);
    }

    private String formatTime(long currentTime) {
        // Splits milliseconds into hours, minutes and seconds by integer division: 3,725,000 ms
        // gives hour 1, min 62 - 60 = 2 and second 3725 - 3600 - 120 = 5, printed as 01:02:05.
        int hour = (int) (currentTime / 1000 / 60 / 60);
        int min = (int) (currentTime / 1000 / 60 - hour * 60);

        int second = (int) (currentTime / 1000 - hour * 60 * 60 - min * 60);

        // Hours are capped at 99 after minutes and seconds are computed, so 360,000,000 ms (100 h)
        // shows 99:00:00.
        if (hour > 99) {
            hour = 99;
        }
        if (min >= 60) {
            min = 59;
        }
        if (second >= 60) {
            second = 59;
        }
        // Values under 10 get a leading zero, so each field has at least two digits.
        return String.format("%1$s:%2$s:%3$s", hour < 10 ? "0" + hour : hour, min < 10 ? "0" + min : min, second < 10 ? "0" + second : second);
    }

    private void refreshBuff1() {

        // A closed slot shows the inactive icon and the open label. A buffSwitchOne of 2 hides the
        // whole slot; otherwise only the countdown is hidden.
        if (!buffBean.isBuffOneOpen()) {
            ImageLoader.load(buff1Icon, R.mipmap.bf_1n);
            buff1Text.setSafeText(getString(R.string.open));
            if (buffBean.buffSwitchOne == 2) {
                //不显示
                buff1Icon.setVisibility(GONE);
                buff1Text.setVisibility(GONE);
                buff1Time.setVisibility(GONE);
            } else {
                buff1Icon.setVisibility(VISIBLE);
                buff1Text.setVisibility(VISIBLE);
                buff1Time.setVisibility(GONE);
            }
        } else {
            ImageLoader.load(buff1Icon, R.mipmap.bf_1p);
            // The buff_ratio string resource is filled with the buff value followed by a percent
            // sign.
            buff1Text.setSafeText(String.format(getString(R.string.buff_ratio), buffBean.buffOne + "%"));
            buff1Icon.setVisibility(VISIBLE);
            buff1Text.setVisibility(VISIBLE);
            buff1Time.setVisibility(VISIBLE);
        }
    }

    private void refreshBuff2() {
        if (!buffBean.isBuffTwoOpen()) {
            ImageLoader.load(buff2Icon, R.mipmap.bf_2n);
            buff2Text.setSafeText(getString(R.string.open));
            if (buffBean.buffSwitchTwo == 2) {
                //不显示
                buff2Icon.setVisibility(GONE);
                buff2Text.setVisibility(GONE);
                buff2Time.setVisibility(GONE);
            } else {
                buff2Icon.setVisibility(VISIBLE);
                buff2Text.setVisibility(VISIBLE);
                buff2Time.setVisibility(GONE);
            }
        } else {
            ImageLoader.load(buff2Icon, R.mipmap.bf_2p);
            buff2Text.setSafeText(String.format(getString(R.string.buff_ratio), buffBean.buffTwo + "%"));
            buff2Icon.setVisibility(VISIBLE);
            buff2Text.setVisibility(VISIBLE);
            buff2Time.setVisibility(VISIBLE);
        }
    }

    private void refreshBuff3() {
        if (!buffBean.isBuffThreeOpen()) {
            // Unlike slots one and two, slot three has no switch value and is hidden whenever it
            // is not open.
            buff3Icon.setVisibility(GONE);
            buff3Text.setVisibility(GONE);
            buff3Time.setVisibility(GONE);
        } else {
            ImageLoader.load(buff3Icon, R.mipmap.bf_3p);
            buff3Text.setSafeText("加成中");
            buff3Icon.setVisibility(VISIBLE);
            buff3Text.setVisibility(VISIBLE);
            buff3Time.setVisibility(VISIBLE);
        }
    }

    /**
     * 绑定数据
     */
    public void bind(BuffBean buffBean) {
        // Set before the ticker is posted, so the elapsed time is measured from this bind.
        openTime = System.currentTimeMillis();
        this.buffBean = buffBean;
        refreshBuff1();
        refreshBuff2();
        refreshBuff3();

        if (this.buffBean.isBuffOneOpen() || this.buffBean.isBuffTwoOpen() || this.buffBean.isBuffThreeOpen()) {
            setVisibility(VISIBLE);
            // Removing before posting keeps at most one pending ticker, so rebinding does not make
            // the countdown tick twice per second.
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        } else {
            // With every slot closed, the layout hides only when slots one and two are both
            // switched to 2; slot three plays no part in this.
            setVisibility(buffBean.buffSwitchOne == 2 && buffBean.buffSwitchTwo == 2 ?GONE:VISIBLE);
            handler.removeCallbacks(ticker);
        }
    }

    public void release(){
        try {
            // After this block handler and ticker are null, so bind must not be called again on
            // this view.
            if (handler != null && ticker != null) {
                handler.removeCallbacks(ticker);
                handler = null;
                ticker = null;
            }

            buffBean = null;
            listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needed before taps can do anything: onClick ignores them while listener is null and passes
     * activity to BuffDialog.
     */
    public void init(BaseActivity activity, BuffClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buff1_iv:
            case R.id.buff1_tv:
                // Taps are ignored before bind, after release, without a listener, or when
                // AppUtils.isFastClick() returns true.
                if (buffBean != null && listener != null && !AppUtils.isFastClick()) {
                    // An empty buff value goes to the listener's openWelfareGift; otherwise a
                    // BuffDialog shows slot 1 with the value as a percentage.
                    if (TextUtils.isEmpty(buffBean.buffOne)){
                        listener.openWelfareGift(buffBean);
                    } else {
                        new BuffDialog(activity).showBuff(1, buffBean.buffOne + "%");
                    }
                }
                break;
            case R.id.buff2_iv:
            case R.id.buff2_tv:
                if (buffBean != null && listener != null && !AppUtils.isFastClick()) {
                    if (TextUtils.isEmpty(buffBean.buffTwo)){
                        listener.openWelfareGift(buffBean);
                    } else {
                        new BuffDialog(activity).showBuff(2, buffBean.buffTwo + "%");
                    }
                }
                break;
            case R.id.buff3_iv:
            case R.id.buff3_tv:
                if (buffBean != null && listener != null && !AppUtils.isFastClick()) {
                    // Slot three always opens the dialog, with no check for an empty value.
                    new BuffDialog(activity).showBuff(3, buffBean.buffThree + "%");
                }
                break;
            default:
                break;
        }
    }
}
