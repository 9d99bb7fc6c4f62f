/*
 * Binds LiveRankBean entries to item_elite_rank rows. Unlike DzRankAdapter, the rank label and
 * crown come from the bean's own mNumTip and rankIndex, so list order does not decide them. The
 * level badge depends first on the app-wide rankOpen switch and then on whether the entry has a
 * badge URL. Level, score, name, avatar and coin icon are set on every bind.
 */
package com.selrivel.mwbox.dialog.elite;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.LiveRankBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class EliteRankAdapter extends BaseQuickAdapter<LiveRankBean, BaseViewHolder> {

    public EliteRankAdapter() {
        super(R.layout.item_elite_rank);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, LiveRankBean item) {
        //等级
        View llLevel = holder.getView(R.id.ll_level);
        // With ranking switched off the badge is GONE and takes no space. With it on but no URL
        // the badge is INVISIBLE, so the row keeps the same layout.
        if (!App.getAppConfig().rankOpen) {
            llLevel.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(item.rankUrl)) {
                llLevel.setVisibility(View.INVISIBLE);
            } else {
                // Visibility is set back because a recycled holder may have been hidden by an
                // earlier item.
                if (llLevel.getVisibility() != View.VISIBLE) {
                    llLevel.setVisibility(View.VISIBLE);
                }
                //VIP
                holder.addTextNull(R.id.tv_level, item.rankName);
                ImageLoader.load((ImageView) holder.getView(R.id.iv_level), item.rankUrl);
            }
        }
        //等级
        holder.addTextNull(R.id.tv_lv, item.mLv);
        // mLvIcon goes to loadResource, the same call used for the mipmap ids below.
        ImageLoader.loadResource((ImageView) holder.getView(R.id.iv_lv), item.mLvIcon);
        //金币
        holder.addTextNull(R.id.tv_coin, item.score);
        //名称
        holder.addTextNull(R.id.tv_name, item.nickName);
        //头像
        ImageLoader.load((ImageView) holder.getView(R.id.civ_head), item.userPic, R.mipmap.user_head, R.mipmap.user_head);
        ImageLoader.loadResource((ImageView) holder.getView(R.id.iv_coin), R.mipmap.gt_vas);
        //排名
        RefreshView refreshView = holder.getView(R.id.tv_num);
        refreshView.setSafeText(item.mNumTip);
        AppCompatImageView ivCrown = holder.getView(R.id.iv_crown);
        // rankIndex 1 to 3 get a colour and a crown. Any other value, including 0 or a negative,
        // falls to the plain white branch.
        if (item.rankIndex == 1) {
            refreshView.setTextColor(getMrColor(R.color.color_FF2C00));
            ivCrown.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(ivCrown, R.mipmap.live_crown1);
        } else if (item.rankIndex == 2) {
            refreshView.setTextColor(getMrColor(R.color.color_DF9C01));
            ivCrown.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(ivCrown, R.mipmap.live_crown2);
        } else if (item.rankIndex == 3) {
            refreshView.setTextColor(getMrColor(R.color.color_01DFCC));
            ivCrown.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(ivCrown, R.mipmap.live_crown3);
        } else {
            refreshView.setTextColor(getMrColor(R.color.color_FFFFFF));
            ivCrown.setVisibility(View.INVISIBLE);
            // Hiding and clearing the crown keeps a recycled row from showing an earlier top-three
            // crown.
            ivCrown.setImageResource(0);
        }
    }
}
