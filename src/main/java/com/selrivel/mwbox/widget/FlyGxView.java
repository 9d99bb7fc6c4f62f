/*
 * Shows a queue of GameGxBean entries one at a time, sliding each in from the right, holding it,
 * then sliding it out to the left. showList stores the list, builds the two animations on first
 * use and calls showNextBean, which picks the first entry whose mAnim flag is false, flags it,
 * fills the avatar, name and level views and starts the in-animation. The in-animation's end
 * starts the out-animation, whose end calls showNextBean again. The loop therefore continues until
 * no unflagged entry remains, and then hide collapses the view.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.GameGxBean;

import java.util.List;

import app.util2.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 跑马灯
 */
public class FlyGxView extends RelativeLayout {

    public FlyGxView(Context context) {
        super(context);
    }

    public FlyGxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlyGxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child views resolved in onFinishInflate; they stay null until the layout has inflated, so
     * showList and hide need inflation to have finished first.
     */
    public View rootView;
    public CircleImageView headView;
    public RefreshView nameView;


    public View levelRootView;
    public AppCompatImageView levelImageView;
    public RefreshView levelTextView;
    public RefreshView contentView;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        rootView = findViewById(R.id.gx_root);
        headView = findViewById(R.id.gx_head);
        nameView = findViewById(R.id.gx_name);

        levelRootView = findViewById(R.id.gx_level_root);
        levelImageView = findViewById(R.id.gx_level_iv);
        levelTextView = findViewById(R.id.gx_level_tv);
        contentView = findViewById(R.id.gx_content);
    }

    /**
     * Built once by getGxAnimation and reused for every entry; their listeners form the show loop.
     */
    public TranslateAnimation inAnimation;
    public TranslateAnimation outAnimation;

    /**
     * Entries are shared with the caller, and their mAnim flags are set here to record which ones
     * have already been shown.
     */
    public List<GameGxBean> gxList;

    private void getGxAnimation() {
        // Slides from its own position to one full width to the left, with no vertical movement.
        outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        // Filling before and after keeps the view at the animation's end points, so it does not
        // jump back between the in-slide and the out-slide.
        outAnimation.setFillAfter(true);
        outAnimation.setFillBefore(true);
        outAnimation.setDuration(2000);
        // The 3000 ms start offset holds the entry still before the 2000 ms slide-out, so each
        // entry takes 3 s in + 3 s hold + 2 s out = 8 s.
        outAnimation.setStartOffset(3000);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // The end of the slide-out advances the queue, which makes this the only place
                    // the loop continues.
                    showNextBean();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starts 1.1 widths to the right so the view begins fully off screen, and reaches its
        // resting position over 3000 ms.
        inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        inAnimation.setFillAfter(true);
        inAnimation.setFillBefore(true);
        inAnimation.setDuration(3000);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The root may have been set GONE by hide, so it is made visible again when each
                // slide starts.
                rootView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    rootView.startAnimation(outAnimation);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void showNextBean() {
        // Null when the list is null or empty or every entry is already flagged; that case ends
        // the loop through hide.
        GameGxBean gxBean = getGxBean();
        if (gxBean == null) {
            hide();
        } else {
            // Flagging before display makes the next getGxBean skip this entry, so it is shown
            // once unless the flag is cleared.
            gxBean.mAnim = true;
            setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            ImageLoader.load(headView, gxBean.userPic, R.mipmap.user_head, R.mipmap.user_head);
            nameView.setSafeText(gxBean.nickName);
            // With no rank name the whole level row is hidden, and contentView keeps whatever text
            // it last had.
            if (TextUtils.isEmpty(gxBean.rankName)) {
                levelRootView.setVisibility(View.GONE);
            } else {
                levelRootView.setVisibility(View.VISIBLE);
                ImageLoader.load(levelImageView, gxBean.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
                levelTextView.setSafeText(gxBean.rankName);
                contentView.setSafeText(gxBean.goldName);
            }
            rootView.startAnimation(inAnimation);
        }
    }

    private GameGxBean getGxBean() {
        GameGxBean result = null;
        // Linear scan in list order, so entries are shown first to last, and entries added to the
        // same list later are picked up on the next step.
        if (gxList != null && gxList.size() != 0) {
            for (GameGxBean gx : gxList) {
                if (!gx.mAnim) {
                    result = gx;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Replaces the list and starts showing at once with the first unflagged entry of the new list.
     */
    public synchronized void showList(List<GameGxBean> list) {
        gxList = list;
        if (inAnimation == null || outAnimation == null) {
            getGxAnimation();
        }
        showNextBean();
    }

    public void hide() {
        // Clearing the animation stops the slide so the listeners do not carry on after hiding.
        rootView.clearAnimation();
        setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
    }

    public List<GameGxBean> getGxList() {
        return gxList;
    }
}
