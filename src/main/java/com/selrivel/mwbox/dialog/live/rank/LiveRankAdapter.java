/*
 * Binds one ranking row: optional rank badge, level, crystal score, nickname, avatar and position
 * number, with coloured numbers and crown images for the first three positions. Rows are recycled,
 * so each branch sets every view it touches back to a known state.
 */
package com.selrivel.mwbox.dialog.live.rank;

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

public class LiveRankAdapter extends BaseQuickAdapter<LiveRankBean, BaseViewHolder> {

    public LiveRankAdapter() {
        super(R.layout.item_live_rank);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, LiveRankBean item) {
        // The badge is hidden with GONE when ranks are switched off in the app config, but with
        // INVISIBLE when only this entry lacks a badge image, so its space stays in the row.
        View viewLevel = helper.getView(R.id.ll_level);
        if (!App.getAppConfig().rankOpen) {
            viewLevel.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(item.rankUrl)) {
                viewLevel.setVisibility(View.INVISIBLE);
            } else {
                if (viewLevel.getVisibility() != View.VISIBLE) {
                    viewLevel.setVisibility(View.VISIBLE);
                }
                helper.addTextNull(R.id.tv_level, item.rankName);
                ImageLoader.load((ImageView) helper.getView(R.id.iv_level), item.rankUrl);
            }
        }
        // mLv and mLvIcon are built by the presenter, e.g. grade 5 shows as Lv05 beside its
        // matching icon resource.
        helper.addTextNull(R.id.tv_lv, item.mLv);
        ImageLoader.load((ImageView) helper.getView(R.id.iv_lv), item.mLvIcon);
        helper.addTextNull(R.id.tv_crystal, item.score);
        helper.addTextNull(R.id.tv_name, item.nickName);
        // The avatar falls back to the default head image.
        ImageLoader.load((ImageView) helper.getView(R.id.civ_head), item.userPic, R.mipmap.user_head, R.mipmap.user_head);
        ImageLoader.load((ImageView) helper.getView(R.id.iv_crystal), R.mipmap.live_crystal);

        RefreshView tvNum = (RefreshView) helper.getView(R.id.tv_num);
        // mNumTip is the zero-padded position set by the presenter, e.g. rankIndex 3 shows as 03.
        tvNum.setSafeText(item.mNumTip);
        AppCompatImageView ivCrown = (AppCompatImageView) helper.getView(R.id.iv_crown);
        // The top three ranks get their own colour and crown
        if (item.rankIndex == 1) {
            tvNum.setTextColor(getMrColor(R.color.color_FF2C00));
            ivCrown.setVisibility(View.VISIBLE);
            ImageLoader.load(ivCrown, R.mipmap.live_crown1);
        } else if (item.rankIndex == 2) {
            tvNum.setTextColor(getMrColor(R.color.color_DF9C01));
            ivCrown.setVisibility(View.VISIBLE);
            ImageLoader.load(ivCrown, R.mipmap.live_crown2);
        } else if (item.rankIndex == 3) {
            tvNum.setTextColor(getMrColor(R.color.color_01DFCC));
            ivCrown.setVisibility(View.VISIBLE);
            ImageLoader.load(ivCrown, R.mipmap.live_crown3);
        } else {
            tvNum.setTextColor(getMrColor(R.color.color_FFFFFF));
            ivCrown.setVisibility(View.INVISIBLE);
            ivCrown.setImageResource(0);
        }
    }
}
