/*
 * Plays queued gift and like messages one at a time in a slide-in banner, with an optional SVGA
 * animation view supplied from outside. enqueueGift adds to a concurrent queue and starts a
 * one-second Timer. On its background thread, each tick sends what=1 to show the next message or
 * what=0 to hide the banner to a main-looper handler, which does all view work. tickCount is
 * shared by the idle and showing phases. After ten idle ticks reset cancels the timer, and the
 * next enqueueGift starts a new one.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.LiveMsgGiftBean;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.util2.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 礼物排队
 */
public class LiveGiftSvgaLayout extends LinearLayout {

    public View itemView;//显示的布局
    public CircleImageView headImage;//头像
    public RefreshView nameText;//昵称
    public RefreshView tipText;//礼物
    public AppCompatImageView giftIcon;//礼物图标
    public SVGAImageView svgaView;

    //需要显示的消息
    private Queue<LiveMsgGiftBean> giftQueue;
    private Timer timer;
    private TranslateAnimation itemAnim;//布局显示动画
    /**
     * Counts ticks toward a hide after 6 while the banner is showing, or toward a reset after 10
     * while the queue is empty. It is not cleared when a message is shown, so idle ticks left over
     * shorten the next display.
     */
    private int tickCount = 0;

    /**
     * Runs on the main looper, so view changes made here are on the UI thread even though the
     * Timer thread sends the messages. release sets this to null to stop further sends.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //重置控件
                case 0:
                    // what=0 hides the item, the whole layout and the SVGA view. The hidden layout
                    // is what lets the timer show the next queued message.
                    itemView.clearAnimation();
                    itemView.setVisibility(GONE);
                    setVisibility(GONE);
                    if (null != svgaView) {
                        svgaView.setVisibility(GONE);
                        svgaView.stopAnimation();
                    }
                    break;
                //显示数据
                case 1:
                    setVisibility(VISIBLE);
                    LiveMsgGiftBean msgBean = (LiveMsgGiftBean) msg.obj;
                    ImageLoader.load(headImage, msgBean.userImage, R.mipmap.user_head, R.mipmap.user_head);
                    nameText.setSafeText(msgBean.userNick);
                    // A non-empty praiseNum means a like message, shown with a fixed like icon and
                    // no SVGA. Any other message is treated as a gift, with its picture and, when
                    // a view was supplied, its svgPic animation.
                    if (!TextUtils.isEmpty(msgBean.praiseNum)) {
                        tipText.setSafeText(String.format("点赞 X%s", msgBean.praiseNum));
                        ImageLoader.loadResource(giftIcon, R.mipmap.live_zz);
                    } else {
                        tipText.setSafeText(String.format("送%s", msgBean.giftName));
                        ImageLoader.load(giftIcon, msgBean.showPic, R.mipmap.empty, R.mipmap.empty);
                        if (null != svgaView) {
                            svgaView.setVisibility(VISIBLE);
                            ImageLoader.loadSvga(svgaView, msgBean.svgPic);
                        }
                    }
                    itemView.startAnimation(getItemAnim());
                    break;
            }
        }

    };

    public LiveGiftSvgaLayout(Context context) {
        super(context);
    }

    private TranslateAnimation getItemAnim() {
        if (itemAnim == null) {
            // Slides the item in from one parent width to the right to its resting place, with no
            // vertical movement, over 3 seconds. It is built once and reused for every message.
            itemAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT,
                    1, Animation.RELATIVE_TO_PARENT,
                    0, Animation.RELATIVE_TO_PARENT,
                    0, Animation.RELATIVE_TO_PARENT,
                    0
            );
            // Fill before and after hold the item at its start and end positions outside the run,
            // so it does not jump back when the animation finishes.
            itemAnim.setFillAfter(true);
            itemAnim.setFillBefore(true);
            itemAnim.setDuration(3000);
            itemAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    itemView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        return itemAnim;
    }

    //启动轮询
    private synchronized void startTimer() {
        // The null check means repeated enqueues share one timer, which first fires at once and
        // then every 1000 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   // Kept in a local variable because release can set the field to
                                   // null from another thread during this tick.
                                   final Handler h = handler;
                                   if (h == null) return;
                                   if (giftQueue == null || giftQueue.size() <= 0) {
                                       tickCount++;
                                       if (tickCount >= 10) {
                                           tickCount = 0;
                                           // Checked again under the lock that enqueueGift holds.
                                           // A gift added after the first check is then seen, and
                                           // the timer is not cancelled with work still queued.
                                           synchronized (LiveGiftSvgaLayout.this) {
                                               if (giftQueue == null || giftQueue.isEmpty()) reset();
                                           }
                                       }
                                   } else {
                                       // GONE means no message is on screen. Visibility changes
                                       // only after the main thread handles the message, so the
                                       // next check happens on a later tick. Example: a lone gift
                                       // is shown at 0 s, hidden at 6 s, and the timer is reset at
                                       // 16 s.
                                       if (getVisibility() == GONE) {
                                           Message message = new Message();
                                           message.what = 1;
                                           // The bean is read before it is removed, and the
                                           // message keeps its own reference to it.
                                           message.obj = giftQueue.peek();
                                           h.sendMessage(message);
                                           giftQueue.poll();
                                       } else {
                                           tickCount++;
                                           if (tickCount >= 6) {
                                               tickCount = 0;
                                               h.sendEmptyMessage(0);
                                           }
                                       }
                                   }
                               }
                           }
                    , 0, 1000);
        }
    }

    /**
     * 添加礼物消息
     */
    public synchronized void enqueueGift(LiveMsgGiftBean giftBean) {
        if (giftQueue == null) {
            giftQueue = new ConcurrentLinkedQueue<>();
        }
        // ConcurrentLinkedQueue rejects null with a NullPointerException.
        giftQueue.add(giftBean);
        // Restarts polling if an earlier reset cancelled the timer.
        startTimer();
    }

    /**
     * 释放
     */
    public void release() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // After this, timer ticks already running return early, and reset sends no hide
            // message.
            handler = null;
            if (null != svgaView) {
                svgaView.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // It is called from inside the timer's own task. Cancelling there lets the current tick
        // finish. Setting the field to null lets the next enqueueGift create a new Timer.
        try {
            tickCount = 0;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (handler != null && getVisibility() == VISIBLE) {
                handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        itemView = findViewById(R.id.lgs_item);
        headImage = findViewById(R.id.lgs_head);
        nameText = findViewById(R.id.lgs_name);
        tipText = findViewById(R.id.lgs_tip);
        giftIcon = findViewById(R.id.lgs_image);
        // The layout starts GONE, which the timer reads as ready to show the first message.
        setVisibility(GONE);
    }

    public void setSvgaImage(SVGAImageView svgaImage) {
        this.svgaView = svgaImage;
        // The SVGA view stays hidden until a gift message with an animation is shown.
        svgaImage.setVisibility(GONE);
    }

    public LiveGiftSvgaLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveGiftSvgaLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
