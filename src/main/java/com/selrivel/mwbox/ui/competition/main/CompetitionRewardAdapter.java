/*
 * Renders reward rows for one reward list. Rows alternate a translucent background by position,
 * and the first rows show the shared xzTip text when it is set.
 */
package com.selrivel.mwbox.ui.competition.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.competition.CompetitionRewardBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class CompetitionRewardAdapter extends BaseQuickAdapter<CompetitionRewardBean, BaseViewHolder> {
    /**
     * Written by the fragment's showLadderInfo and read on every bind, so a change shows only
     * after the rows are rebound.
     */
    public String xzTip;

    public CompetitionRewardAdapter(int type) {
        super(R.layout.item_competition_reward);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CompetitionRewardBean item) {
        int adapterPosition = holder.getAdapterPosition();
        // Even positions are left clear and odd ones shaded, so with no header the second, fourth
        // and later rows are darkened.
        if (adapterPosition % 2 == 0) {
            holder.itemView.setBackgroundResource(0);
        } else {
            holder.itemView.setBackgroundColor(getMrColor(R.color.color_26000000));
        }
        RefreshView tipText = (RefreshView) holder.getView(R.id.tv_xz_tip);
        // The tip appears on positions 0 to 7, the first eight rows, and only when xzTip is
        // non-empty.
        if (!TextUtils.isEmpty(xzTip) && adapterPosition <= 7) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setSafeText(xzTip);
        } else {
            tipText.setVisibility(View.GONE);
        }
        holder.addTextNull(R.id.tv_rank, String.format("第%s名", item.rank));
        holder.addTextNull(R.id.tv_tip, item.mTip);
        holder.addTextNull(R.id.tv_coin, item.rankCoin);
        ImageLoader.loadResource((ImageView) holder.getView(R.id.iv_coin), R.mipmap.gt_bm1);
    }

}
