/*
 * Drives a timed carousel: a Handler message fires every 3200 ms, fills the switcher's hidden
 * child with the next bean's nickname, avatar and a type-dependent value, then calls showNext so
 * the switcher animates it in. The bean list and index are shared between the handler callback and
 * start/stop. setBeans must be called before start, or the first tick returns without scheduling
 * another. stop clears any pending tick and rewinds to the first bean.
 */
package com.selrivel.mwbox.widget.switcher;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.base.AutoBean;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.RefreshView;

import java.util.List;

import app.util2.ImageLoader;

/**
 * 描述: 定时轮播 AutoViewSwitcher 的内容 <br>
 */
public class AutoViewController {
    private static final int MSG_SCROLL = 1;
    private static final int INTERVAL_MILLIS = 3200;
    private int index;
    private AutoViewSwitcher switcher;
    private List<AutoBean> beans;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what != MSG_SCROLL) {
                    return;
                }
                if (beans == null || beans.size() == 0) {
                    return;
                }
                // Guards against a list replaced by a shorter one: with index 4 and a new 3-bean
                // list, display restarts at bean 0.
                if (index >= beans.size()) {
                    index = 0;
                }
                // Called before every showNext so the switcher's own in/out animations are in
                // place for this transition.
                switcher.bindAnimationListeners();
                View nextView = switcher.getNextView();
                bindItem(nextView, index);
                switcher.showNext();
                // Advances with wrap-around: with 3 beans the index goes 0, 1, 2, 0.
                if (index >= beans.size() - 1) {
                    index = 0;
                } else {
                    index++;
                }
                // Each tick schedules the next one, so the loop runs until stop removes the
                // pending message or the list is null or empty.
                handler.sendEmptyMessageDelayed(MSG_SCROLL, INTERVAL_MILLIS);
            } catch (Exception exception) {
               handler.removeMessages(MSG_SCROLL);
               handler.sendEmptyMessageDelayed(MSG_SCROLL, INTERVAL_MILLIS);
            }
        }
    };

    public AutoViewController(AutoViewSwitcher switcher) {
        this.switcher = switcher;
    }

    /**
     * Fills the view according to the switcher's type. Every type sets the nickname and avatar,
     * with user_head as both placeholder and error image. Type 1 also shows rewardCoin and type 2
     * shows score. Any other type leaves the view unchanged.
     */
    private void bindItem(View view, int position) {
        if (switcher == null) {
            return;
        }
        if (switcher.getAvsType() == 0) {
            AutoBean bean = beans.get(position);
            CircleImageView head = view.findViewById(R.id.aws_head);
            RefreshView autoTips = view.findViewById(R.id.aws_tip);
            autoTips.setSafeText(bean.nickName);
            ImageLoader.load(head, bean.userPic, R.mipmap.user_head, R.mipmap.user_head);
        } else if (switcher.getAvsType() == 1) {
            AutoBean bean = beans.get(position);
            RefreshView autoView = view.findViewById(R.id.asw_content);
            RefreshView autoTime = view.findViewById(R.id.asw_time);
            CircleImageView head = view.findViewById(R.id.aws_head);
            autoView.setSafeText(bean.nickName);
            autoTime.setSafeText(bean.rewardCoin);
            ImageLoader.load(head, bean.userPic, R.mipmap.user_head, R.mipmap.user_head);
        } else if (switcher.getAvsType() == 2) {
            AutoBean bean = beans.get(position);
            RefreshView autoView = view.findViewById(R.id.asw_content);
            RefreshView autoTime = view.findViewById(R.id.asw_receive);
            CircleImageView head = view.findViewById(R.id.aws_head);
            autoView.setSafeText(bean.nickName);
            autoTime.setSafeText(bean.score);
            ImageLoader.load(head, bean.userPic, R.mipmap.user_head, R.mipmap.user_head);
        }
    }

    public int getColor(int integer) {
        return ContextCompat.getColor(switcher.getContext(), integer);
    }

    public void setBeans(List<AutoBean> beans) {
        this.beans = beans;
    }

    /**
     * Removes any pending tick before posting one immediately, so repeated starts don't stack
     * several loops.
     */
    public void start() {
        if (handler != null) {
            handler.removeMessages(MSG_SCROLL);
            handler.sendEmptyMessage(MSG_SCROLL);
        }
    }

    public void stop() {
        if (handler != null) {
            handler.removeMessages(MSG_SCROLL);
            // Rewinding here means the next start begins from the first bean.
            index = 0;
        }
    }
}
