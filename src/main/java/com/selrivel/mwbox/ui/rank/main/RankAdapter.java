/*
 * Binds each leaderboard entry to one row of the rank list, choosing the row's badge and
 * background from its position. Positions 0 to 2 get a medal image and their own background, while
 * later rows show their one-based place as text on alternating backgrounds. The type given at
 * construction only picks the icon beside the score, and a flag in the app config decides whether
 * the level block is shown. Rows are recycled, so every branch sets the visibility of both the
 * medal image and the place text.
 */
package com.selrivel.mwbox.ui.rank.main;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.ChallengeRankBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class RankAdapter extends BaseQuickAdapter<ChallengeRankBean, BaseViewHolder> {

    /**
     * Set once by the constructor and only compared against 1 to 5 to pick the score icon; any
     * other value, such as 6, loads no score icon at all.
     */
    private int type;

    public RankAdapter(int type) {
        super(R.layout.item_rank);
        this.type = type;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ChallengeRankBean item) {
        AppCompatImageView ivRank = baseViewHolder.getView(R.id.iv_rank);
        RefreshView tvRank = baseViewHolder.getView(R.id.tv_rank);
        // Adapter positions count from 0, so positions 0, 1 and 2 are places 1, 2 and 3 and are
        // drawn with medals instead of a number.
        if (baseViewHolder.getAdapterPosition() == 0) {
            baseViewHolder.setBackgroundRes(R.id.cl_root, R.drawable.rank_v1);
            ivRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.INVISIBLE);
            ImageLoader.load(ivRank, R.mipmap.rank1);
        } else if (baseViewHolder.getAdapterPosition() == 1) {
            baseViewHolder.setBackgroundRes(R.id.cl_root, R.drawable.rank_v2);
            ivRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.INVISIBLE);
            ImageLoader.load(ivRank, R.mipmap.rank2);
        } else if (baseViewHolder.getAdapterPosition() == 2) {
            baseViewHolder.setBackgroundRes(R.id.cl_root, R.drawable.rank_v3);
            ivRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.INVISIBLE);
            ImageLoader.load(ivRank, R.mipmap.rank3);
        } else {
            // From the fourth row on, even positions clear the background and odd ones tint it,
            // which gives stripes: position 3 is tinted and shows "4", position 4 is plain and
            // shows "5".
            if (baseViewHolder.getAdapterPosition() % 2 == 0) {
                baseViewHolder.setBackgroundRes(R.id.cl_root, 0);
            } else {
                baseViewHolder.setBackgroundColor(R.id.cl_root, ContextCompat.getColor(mContext, R.color.color_5C284060));
            }
            ivRank.setVisibility(View.INVISIBLE);
            // Clearing the image means a row reused from a medal position carries no stale medal,
            // even though the view is hidden.
            ivRank.setImageResource(0);
            tvRank.setVisibility(View.VISIBLE);
            tvRank.setSafeText(String.valueOf(baseViewHolder.getAdapterPosition() + 1));
        }
        baseViewHolder.addTextNull(R.id.tv_score, item.score);
        AppCompatImageView ivScore = baseViewHolder.getView(R.id.iv_score);
        // Types 1 to 4 load the same icon and type 5 loads a different one.
        if (type == 1) {
            ImageLoader.load(ivScore, R.mipmap.gt_vas);
        } else if (type == 2) {
            ImageLoader.load(ivScore, R.mipmap.gt_vas);
        } else if (type == 3) {
            ImageLoader.load(ivScore, R.mipmap.gt_vas);
        } else if (type == 4) {
            ImageLoader.load(ivScore, R.mipmap.gt_vas);
        } else if (type == 5) {
            ImageLoader.load(ivScore, R.mipmap.live_crystal);
        }
        baseViewHolder.addTextNull(R.id.tv_name, item.nickName);
        baseViewHolder.addTextNull(R.id.tv_coin, item.coin);
        ImageLoader.load(baseViewHolder.getView(R.id.civ_head), item.userPic, R.mipmap.user_head, R.mipmap.user_head);
        baseViewHolder.addTextNull(R.id.tv_lv, item.mLv);
        ImageLoader.load(baseViewHolder.getView(R.id.iv_lv), item.mLvIcon);

        // The level block is set visible or hidden on every bind because rows are reused; setting
        // only one side would leave a recycled row in whatever state it had before.
        if (!App.getAppConfig().rankOpen) {
            baseViewHolder.setVisible(R.id.ll_level, false);
        } else {
            baseViewHolder.setVisible(R.id.ll_level, true);
            baseViewHolder.addTextNull(R.id.tv_level, item.rankName);
            ImageLoader.load(baseViewHolder.getView(R.id.iv_level), item.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
        }
    }

}
