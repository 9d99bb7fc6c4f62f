/*
 * Shows a banner for a visitor entering the room, one at a time, and hides it two seconds after it
 * appears. If a visitor arrives while the banner is visible, they are kept in a single pending
 * slot, and a newer arrival replaces the one waiting. hideTask either shows the pending visitor
 * and schedules itself again, or hides the banner. The close button and release cancel it.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.LiveChatBean;

import app.util2.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 直播间用户进入房间提示
 */
public class LiveVisitorSingleLayout extends ConstraintLayout {

    public CircleImageView headImage;//头像
    public RefreshView nameText;//昵称
    public View levelLayout;//等级布局
    public AppCompatImageView levelIcon;//等级图标
    public RefreshView levelText;//等级

    private LiveChatBean pendingBean;
    /**
     * Example: A is shown at 0 s, B arrives at 0.5 s and C at 1 s, so C replaces B in the slot. C
     * is shown at 2 s and hidden at 4 s.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (pendingBean != null) {
                setMsgBeanView(pendingBean);
                pendingBean = null;
            } else {
                setVisibility(GONE);
            }

            // The banner is still visible only when a pending visitor was just shown, and that
            // visitor gets its own two seconds.
            if (getVisibility() == VISIBLE) {
                scheduleHide();
            } else {
                cancelHideTask();
            }
        }
    };//延迟消失的任务

    public LiveVisitorSingleLayout(@NonNull Context context) {
        super(context);
    }

    public LiveVisitorSingleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVisitorSingleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        headImage = findViewById(R.id.civ_head);
        nameText = findViewById(R.id.tv_name);
        levelLayout = findViewById(R.id.ll_level);
        levelIcon = findViewById(R.id.iv_level);
        levelText = findViewById(R.id.tv_level);
        findViewById(R.id.v_close).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        cancelHideTask();
        pendingBean = null;
        setVisibility(GONE);
    }

    private void cancelHideTask() {
        // The null check covers calls made after release.
        if (hideTask != null) {
            removeCallbacks(hideTask);
        }
    }

    private void setMsgBeanView(LiveChatBean bean) {
        ImageLoader.load(headImage, bean.userImage, R.mipmap.user_head, R.mipmap.user_head);
        nameText.setSafeText(bean.userNick);
        // An empty rankName hides the whole level row.
        if (TextUtils.isEmpty(bean.rankName)) {
            levelLayout.setVisibility(GONE);
        } else {
            levelLayout.setVisibility(VISIBLE);
            ImageLoader.load(levelIcon, bean.rankUrl, 0, 0);
            levelText.setSafeText(bean.rankName);
        }
    }

    public void show(LiveChatBean msgBean) {
        if (getVisibility() == VISIBLE) {
            // The visible entry keeps its remaining time. The newcomer is shown when hideTask
            // runs.
            pendingBean = msgBean;
        } else {
            setVisibility(VISIBLE);
            setMsgBeanView(msgBean);
            scheduleHide();
        }
    }

    public void release() {
        cancelHideTask();
        // Once this is null, scheduleHide and cancelHideTask do nothing.
        hideTask = null;
    }

    public void scheduleHide() {
        if (hideTask != null) {
            // Removing first keeps at most one hide queued.
            removeCallbacks(hideTask);
            postDelayed(hideTask, 2 * 1000);
        }
    }
}
