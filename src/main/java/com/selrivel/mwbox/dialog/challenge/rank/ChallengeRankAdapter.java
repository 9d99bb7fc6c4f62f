/*
 * Binds one row of the challenge leaderboard. It fills in the player's name, avatar, level icon
 * and level name, score, reward and a tip label. The row's position sets the medal or number shown
 * and the striped background. rankType is fixed when the adapter is created and chooses which tip
 * string every row shows.
 */
package com.selrivel.mwbox.dialog.challenge.rank;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.util2.ImageLoader;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.ChallengeRankBean;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

/**
 * 挑战排行榜Adapter
 */

public class ChallengeRankAdapter extends BaseQuickAdapter<ChallengeRankBean, ChallengeRankAdapter.ViewHolder> {
    /**
     * Compared with "1"; any other value, including null, selects the rank_reward tip.
     */
    private String rankType;

    public ChallengeRankAdapter(String rankType) {
        super(R.layout.item_challenge_rank);
        this.rankType = rankType;
    }

    /**
     * Every view is set on every bind, including visibility and background. Holders are recycled,
     * so a value left over from a previous row would otherwise stay visible.
     */
    @Override
    public void convert(@NonNull ViewHolder viewHolder, ChallengeRankBean challengeRankBean) {
        viewHolder.nameText.setSafeText(challengeRankBean.nickName);
        ImageLoader.load(viewHolder.levelIcon, challengeRankBean.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
        viewHolder.rankNameText.setSafeText(challengeRankBean.rankName);
        viewHolder.scoreText.setSafeText(challengeRankBean.dareScore);
        viewHolder.rewardNameText.setSafeText(challengeRankBean.rewardName);
        viewHolder.rewardText.setSafeText(challengeRankBean.rankReward);
        // Type "1" rows show tz_expected_reward; every other type shows rank_reward.
        if (TextUtils.equals("1", rankType)) {
            viewHolder.tipText.setSafeText(mContext.getString(R.string.tz_expected_reward));
        } else {
            viewHolder.tipText.setSafeText(mContext.getString(R.string.rank_reward));
        }
        // Positions 0 to 2 show the rank1 to rank3 images and hide the number. Rows further down
        // hide the icon and show the position plus one, so position 3 shows "4" and position 9
        // shows "10".
        if (viewHolder.getAdapterPosition() == 0) {
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankText.setVisibility(View.INVISIBLE);
            viewHolder.rankIcon.setImageResource(R.mipmap.rank1);
        } else if (viewHolder.getAdapterPosition() == 1) {
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankText.setVisibility(View.INVISIBLE);
            viewHolder.rankIcon.setImageResource(R.mipmap.rank2);
        } else if (viewHolder.getAdapterPosition() == 2) {
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankText.setVisibility(View.INVISIBLE);
            viewHolder.rankIcon.setImageResource(R.mipmap.rank3);
        } else {
            viewHolder.rankIcon.setVisibility(View.INVISIBLE);
            viewHolder.rankText.setVisibility(View.VISIBLE);
            viewHolder.rankText.setSafeText(String.valueOf(viewHolder.getAdapterPosition() + 1));
        }
        // Even positions (0, 2, 4, and so on) get the color_4D082345 tint. Odd positions clear
        // their background with resource 0, which removes a tint a recycled holder may still
        // carry.
        if (viewHolder.getAdapterPosition() % 2 == 0) {
            viewHolder.rootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_4D082345));
        } else {
            viewHolder.rootLayout.setBackgroundResource(0);
        }
        ImageLoader.load(viewHolder.levelIcon, challengeRankBean.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
        ImageLoader.load(viewHolder.headImage, challengeRankBean.userPic, R.mipmap.user_head, R.mipmap.user_head);
    }

    /**
     * Looks up every row view once when the holder is created, so convert only sets values.
     */
    public class ViewHolder extends BaseViewHolder {
        public View rootLayout;
        public AppCompatImageView rankIcon;
        public RefreshView rankText;
        public CircleImageView headImage;
        public RefreshView nameText;
        public AppCompatImageView levelIcon;
        public RefreshView rankNameText;
        public RefreshView scoreText;
        public RefreshView rewardText;
        public RefreshView rewardNameText;
        public RefreshView tipText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.cl_root);
            rankIcon = itemView.findViewById(R.id.iv_rank);
            rankText = itemView.findViewById(R.id.tv_rank);
            headImage = itemView.findViewById(R.id.civ_head);
            nameText = itemView.findViewById(R.id.tv_name);
            levelIcon = itemView.findViewById(R.id.iv_level);
            rankNameText = itemView.findViewById(R.id.tv_level);
            scoreText = itemView.findViewById(R.id.tv_num);
            rewardText = itemView.findViewById(R.id.tv_coin);
            rewardNameText = itemView.findViewById(R.id.tv_coin_tip);
            tipText = itemView.findViewById(R.id.tv_tip);
        }
    }
}
