/*
 * Pops up a card with a user's avatar, name, optional rank and a tip text, then slides it away.
 * show fills the card only when the layout is not already visible, and schedules hideRunnable
 * three seconds later. That runnable plays a two-second upward translation whose end listener sets
 * the layout GONE, ready for the next show. The close button hides the card at once, and reset
 * cancels the pending hide and clears the runnable and the cached animation.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.GameGxBean;

import app.util2.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;

public class GxGameLayout extends LinearLayout {
    
    private TranslateAnimation transAnim;
    
    /**
     * reset sets this to null, after which scheduleHide does nothing and a shown card stays up
     * until it is closed.
     */
    private Runnable hideRunnable = () -> {
        GxGameLayout.this.playAnimation();
    };
    
    public CircleImageView headView;
    public RefreshView nameView;
    public View levelRoot;
    public AppCompatImageView levelIcon;
    public RefreshView levelTextView;
    public RefreshView tipView;
    
    
    public GxGameLayout(Context context) {
        super(context);
    }
    
    public GxGameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    public GxGameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        headView = (CircleImageView) findViewById(R.id.gx_head);
        nameView = (RefreshView) findViewById(R.id.gx_name);
        levelRoot = findViewById(R.id.gx_level_root);
        levelIcon = (AppCompatImageView) findViewById(R.id.gx_level_iv);
        levelTextView = (RefreshView) findViewById(R.id.gx_level_tv);
        tipView = (RefreshView) findViewById(R.id.gx_tip);
        findViewById(R.id.gx_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any slide in progress before hiding.
                clearAnimation();
                setVisibility(GONE);
            }
        });
    }
    
    private void playAnimation() {
        startAnimation(getTransAnim());
    }
    
    private void cancelHide() {
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
        }
    }
    
    public void reset() {
        cancelHide();
        hideRunnable = null;
        transAnim = null;
    }
    
    /**
     * A second call while the card is still visible is ignored, so its message is not shown and
     * the hide timer is not restarted.
     */
    public void show(GameGxBean msgBean) {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            setMsgBeanView(msgBean);
            scheduleHide();
        }
    }
    
    public void scheduleHide() {
        if (hideRunnable != null) {
            // Removing before posting restarts the 3000 ms delay instead of queuing a second hide.
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, 3000L);
        }
    }
    
    /**
     * Built once and reused by every later slide until reset clears it.
     */
    public TranslateAnimation getTransAnim() {
        if (transAnim == null) {
            synchronized (GxGameLayout.class) {
                if (transAnim == null) {
                    transAnim = getGxAnimation();
                }
            }
        }
        return transAnim;
    }
    
    private TranslateAnimation getGxAnimation() {
        // Moves from its own position upward by 5 times its own height, so a 40px-tall card ends
        // 200px above where it started.
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -5f
        );
        // With fillAfter false the end offset is not kept, so the card is drawn back in place when
        // shown again.
        trans.setFillAfter(false);
        trans.setFillBefore(true);
        trans.setDuration(2000L);
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            
            }
        });
        return trans;
    }
    
    private void setMsgBeanView(GameGxBean msgBean) {
        ImageLoader.load(headView, msgBean.userPic, R.mipmap.user_head, R.mipmap.user_head);
        nameView.setSafeText(App.getAppConfig().isNormalMode() ? msgBean.nickName : "***");
        // A null or empty rankName removes the whole rank row; otherwise the icon loads with 0
        // passed for both placeholders.
        if (TextUtils.isEmpty(msgBean.rankName)) {
            levelRoot.setVisibility(GONE);
        } else {
            levelRoot.setVisibility(VISIBLE);
            ImageLoader.load(levelIcon, msgBean.rankUrl, 0, 0);
            levelTextView.setSafeText(msgBean.rankName);
        }
        tipView.setSafeText(msgBean.goldName);
    }
}
