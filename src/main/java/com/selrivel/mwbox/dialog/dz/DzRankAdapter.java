/*
 * Binds each room leaderboard entry to an item_dz_rank row. The rank shown is taken from the row's
 * adapter position, not from the bean. Rows get alternating shading, and the top three get their
 * own number colour and crown image. Avatar, name, optional level badge, score and coin are copied
 * straight from the bean.
 */
package com.selrivel.mwbox.dialog.dz;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.GameDzRankBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class DzRankAdapter extends BaseQuickAdapter<GameDzRankBean, BaseViewHolder> {

    public DzRankAdapter() {
        super(R.layout.item_dz_rank);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GameDzRankBean item) {
        // The position is zero-based, so the first row shows 1. Even numbers (2, 4, …) get the
        // translucent dark background and odd ones stay transparent.
        int number = holder.getAdapterPosition() + 1;
        holder.setBackgroundColor(R.id.cl_root,number % 2 == 0 ? getMrColor(R.color.color_36000000) : Color.TRANSPARENT);

        RefreshView numView = holder.getView(R.id.tv_num);
        if (number == 1) {
            numView.setTextColor(getMrColor(R.color.color_FF2C00));
            ImageLoader.loadResource((ImageView) holder.getView(R.id.iv_crown), R.mipmap.live_crown1);
        } else if (number == 2) {
            numView.setTextColor(getMrColor(R.color.color_DF9C01));
            ImageLoader.loadResource((ImageView) holder.getView(R.id.iv_crown), R.mipmap.live_crown2);
        } else if (number == 3) {
            numView.setTextColor(getMrColor(R.color.color_01DFCC));
            ImageLoader.loadResource((ImageView) holder.getView(R.id.iv_crown), R.mipmap.live_crown3);
        } else {
            numView.setTextColor(getMrColor(R.color.color_FFFFFF));
            // The crown is cleared with resource 0 because holders are recycled, and a row that
            // once showed a top-three crown would otherwise keep it.
            holder.setImageResource(R.id.iv_crown, 0);
        }
        // The rank is zero-padded below ten, so 7 becomes "07" while 12 stays "12".
        numView.setSafeText(number < 10 ? String.format("0%s", number) : String.valueOf(number));
        //头像
        ImageView headView = holder.getView(R.id.civ_head);
        ImageLoader.load(headView, item.userPic, R.mipmap.user_head, R.mipmap.user_head);
        //名称
        holder.addTextNull(R.id.tv_name, item.nickName);
        //等级
        if (TextUtils.isEmpty(item.rankUrl)) {
            // With no badge URL the whole level block is hidden, and the level name is left
            // untouched.
            holder.setVisible(R.id.ll_level, false);
        } else {
            holder.setVisible(R.id.ll_level, true);
            ImageLoader.load((ImageView) holder.getView(R.id.iv_level), item.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
            holder.addTextNull(R.id.tv_level, item.rankName);
        }
        //积分
        holder.addTextNull(R.id.tv_score, item.score);
        //金币
        ImageLoader.loadResource((ImageView) holder.getView(R.id.iv_icon), R.mipmap.gt_bm);
        holder.addTextNull(R.id.tv_coin, item.coin);
    }
}
