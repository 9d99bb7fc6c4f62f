/*
 * Binds each ChallengeBean to a list row. The row shows three coin tier texts with the tier at
 * mItemIndex highlighted, the reward, card and time texts, a score line and background chosen by
 * gameType, and a view switcher fed with mDareRankList. ViewHolder caches the row views and builds
 * an AutoViewController when the layout has a switcher. Taps on the three tiers and on tv_now are
 * registered as child clicks for the hosting fragment to handle. stopAllSwitchers halts the
 * switchers of rows currently laid out, so they stop cycling while the page is hidden.
 */
package com.selrivel.mwbox.ui.challenge.main;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.ChallengeBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;
import com.selrivel.mwbox.widget.switcher.AutoViewController;
import com.selrivel.mwbox.widget.switcher.AutoViewSwitcher;

import app.util2.ImageLoader;

public class ChallengeAdapter extends BaseQuickAdapter<ChallengeBean, ChallengeAdapter.ViewHolder> {

    public ChallengeAdapter() {
        super(R.layout.item_challenge_main);
    }

    @Override
    public void convert(@NonNull ChallengeAdapter.ViewHolder viewHolder, ChallengeBean challengeBean) {
        viewHolder.titleText.setSafeText(challengeBean.gameDesc);
        // formatString leaves a tier blank when its score is empty, instead of filling the
        // resource format with nothing.
        viewHolder.coin1Text.setSafeText(formatString(R.string.tz_coin_room, challengeBean.mScore1));
        viewHolder.coin2Text.setSafeText(formatString(R.string.tz_coin_room, challengeBean.mScore2));
        viewHolder.coin3Text.setSafeText(formatString(R.string.tz_coin_room, challengeBean.mScore3));
        // Must run on every bind, because recycled holders keep the highlight of the row they
        // showed before.
        viewHolder.setCoinSelection(challengeBean);
        viewHolder.coinText.setSafeText(challengeBean.getDareReward());
        viewHolder.cardText.setSafeText(challengeBean.getDareCard());
        // Shows dareTime followed by a fixed minutes suffix.
        viewHolder.timeText.setSafeText(String.format("%s分钟", challengeBean.dareTime));
        // Types 7, 5 and 1 place the task text before mDareTip and load their own background
        // image. Any other type shows the task text alone.
        switch (challengeBean.gameType) {
            case 7: {
                viewHolder.scoreText.setSafeText(String.format("%1s%2s",
                        challengeBean.getDareTask(), challengeBean.mDareTip));
                ImageLoader.loadResource(viewHolder.bgView, R.mipmap.tz_bg_nmw);
                break;
            }
            case 5: {
                viewHolder.scoreText.setSafeText(String.format("%1s%2s",
                        challengeBean.getDareTask(), challengeBean.mDareTip));
                ImageLoader.loadResource(viewHolder.bgView, R.mipmap.tz_bg_bbl);
                break;
            }
            case 1: {
                viewHolder.scoreText.setSafeText(String.format("%1s%2s",
                        challengeBean.getDareTask(), challengeBean.mDareTip));
                ImageLoader.loadResource(viewHolder.bgView, R.mipmap.tz_bg_mgc);
                break;
            }
            default: {
                viewHolder.scoreText.setSafeText(challengeBean.getDareTask());
                // Resource 0 clears the image, so a recycled row does not keep the previous row's
                // background.
                viewHolder.bgView.setImageResource(0);
                break;
            }
        }
        // switcherHelper is null when the row layout has no aws_switcher view, and then the rank
        // list is not shown at all.
        if (viewHolder.switcherHelper != null) {
            if (challengeBean.mDareRankList != null && challengeBean.mDareRankList.size() > 0) {
                viewHolder.switcher.setVisibility(View.VISIBLE);
                viewHolder.switcherHelper.setBeans(challengeBean.mDareRankList);
                viewHolder.switcherHelper.start();
            } else {
                viewHolder.switcher.setVisibility(View.GONE);
                viewHolder.switcherHelper.stop();
                viewHolder.switcherHelper.setBeans(null);
            }
        }
        // Registered child ids are delivered to the listener set with setOnItemChildClickListener,
        // which the fragment uses to change tiers or start a challenge.
        viewHolder.addOnClickListener(R.id.ll_coin1, R.id.ll_coin2, R.id.ll_coin3, R.id.tv_now);
    }

    /**
     * Non-static so that it can call the adapter's getColor, which needs the adapter's mContext.
     */
    public class ViewHolder extends BaseViewHolder {

        public AppCompatImageView bgView;
        public RefreshView titleText, coin1Text, coin2Text, coin3Text, scoreText, coinText, cardText, timeText;
        public View coin1Layout, coin2Layout, coin3Layout;
        public AutoViewSwitcher switcher;
        public AutoViewController switcherHelper;

        public ViewHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.iv_bg);
            titleText = itemView.findViewById(R.id.tv_title);
            coin1Layout = itemView.findViewById(R.id.ll_coin1);
            coin1Text = itemView.findViewById(R.id.tv_coin1);
            coin2Layout = itemView.findViewById(R.id.ll_coin2);
            coin2Text = itemView.findViewById(R.id.tv_coin2);
            coin3Layout = itemView.findViewById(R.id.ll_coin3);
            coin3Text = itemView.findViewById(R.id.tv_coin3);
            scoreText = itemView.findViewById(R.id.tv_score);
            coinText = itemView.findViewById(R.id.tv_coin);
            cardText = itemView.findViewById(R.id.tv_card);
            timeText = itemView.findViewById(R.id.tv_time);
            switcher = itemView.findViewById(R.id.aws_switcher);
            if (switcher != null) {
                switcherHelper = new AutoViewController(switcher);
            }
        }

        /** 按选中的档位切换背景和文字颜色 */
        public void setCoinSelection(ChallengeBean item) {
            // Each branch sets all three layouts and texts, since any of them may still carry
            // state from a recycled row. An index outside 0 to 2 leaves all three tiers
            // unhighlighted.
            if (item.mItemIndex == 0) {
                coin1Layout.setBackgroundResource(R.drawable.r5_ffffff);
                coin2Layout.setBackgroundResource(R.drawable.r5t_1affffff);
                coin3Layout.setBackgroundResource(R.drawable.r5t_1affffff);
                coin1Text.setTextColor(getColor(R.color.color_082345));
                coin2Text.setTextColor(getColor(R.color.color_FFFFFF));
                coin3Text.setTextColor(getColor(R.color.color_FFFFFF));
            } else if (item.mItemIndex == 1) {
                coin1Layout.setBackgroundResource(R.drawable.r5t_1affffff);
                coin2Layout.setBackgroundResource(R.drawable.r5_ffffff);
                coin3Layout.setBackgroundResource(R.drawable.r5t_1affffff);
                coin1Text.setTextColor(getColor(R.color.color_FFFFFF));
                coin2Text.setTextColor(getColor(R.color.color_082345));
                coin3Text.setTextColor(getColor(R.color.color_FFFFFF));
            } else if (item.mItemIndex == 2) {
                coin1Layout.setBackgroundResource(R.drawable.r5t_1affffff);
                coin2Layout.setBackgroundResource(R.drawable.r5t_1affffff);
                coin3Layout.setBackgroundResource(R.drawable.r5_ffffff);
                coin1Text.setTextColor(getColor(R.color.color_FFFFFF));
                coin2Text.setTextColor(getColor(R.color.color_FFFFFF));
                coin3Text.setTextColor(getColor(R.color.color_082345));
            } else {
                coin1Layout.setBackgroundResource(R.drawable.r5t_1affffff);
                coin2Layout.setBackgroundResource(R.drawable.r5t_1affffff);
                coin3Layout.setBackgroundResource(R.drawable.r5t_1affffff);
                coin1Text.setTextColor(getColor(R.color.color_FFFFFF));
                coin2Text.setTextColor(getColor(R.color.color_FFFFFF));
                coin3Text.setTextColor(getColor(R.color.color_FFFFFF));
            }
        }
    }

    /**
     * Returns an empty string for a null or empty msg. Otherwise msg is substituted into the
     * string resource id as its format argument.
     */
    public String formatString(int id, String msg) {
        if (TextUtils.isEmpty(msg)) return "";
        return String.format(getResString(id), msg);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    public String getResString(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * Adapter positions include header rows, so each data index is shifted by the header count.
     * With one header and three items, positions 1, 2 and 3 are looked up. Rows that are not laid
     * out return null and are skipped, and any exception is printed rather than thrown.
     */
    public void stopAllSwitchers() {
        try {
            if (getRecyclerView() != null && getDataSize() > 0) {
                for (int i = 0; i < getDataSize(); i++) {
                    ViewHolder viewHolder = (ViewHolder)
                            getRecyclerView().findViewHolderForAdapterPosition(i + getHeaderLayoutCount());
                    if (viewHolder != null && viewHolder.switcherHelper != null) {
                        viewHolder.switcherHelper.stop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
