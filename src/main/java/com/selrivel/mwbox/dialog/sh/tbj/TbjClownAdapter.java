/*
 * Binds each ShRankNewBean to an item_tbj_clown row of a ranking list. Rows alternate their
 * background by position, and the first three positions show a medal image instead of a number.
 * Every row fills avatar, name, level icon, level name, score and coin from the bean, with default
 * images for the avatar and level icon.
 */
package com.selrivel.mwbox.dialog.sh.tbj;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.util2.ImageLoader;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.sh.ShRankNewBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

public class TbjClownAdapter extends BaseQuickAdapter<ShRankNewBean, BaseViewHolder> {

    public TbjClownAdapter() {
        super(R.layout.item_tbj_clown);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ShRankNewBean item) {
        // Even positions (0, 2, 4…) clear the background and odd ones get dra_pk, giving stripes.
        // Both branches set a value because a recycled holder would otherwise keep its previous
        // background.
        if (helper.getAdapterPosition() % 2 == 0) {
            helper.setBackgroundRes(R.id.cl_root, 0);
        } else {
            helper.setBackgroundRes(R.id.cl_root, R.drawable.dra_pk);
        }
        AppCompatImageView rankIv = helper.getView(R.id.iv_rank);
        RefreshView rankTv = helper.getView(R.id.tv_rank);
        // Positions 0, 1 and 2 load sh_v1, sh_v2 and sh_v3 and hide the text rank. INVISIBLE
        // rather than GONE keeps the hidden view's space, so the other columns stay aligned.
        if (helper.getAdapterPosition() == 0) {
            rankIv.setVisibility(View.VISIBLE);
            rankTv.setVisibility(View.INVISIBLE);
            ImageLoader.load(rankIv, R.mipmap.sh_v1);
        } else if (helper.getAdapterPosition() == 1) {
            rankIv.setVisibility(View.VISIBLE);
            rankTv.setVisibility(View.INVISIBLE);
            ImageLoader.load(rankIv, R.mipmap.sh_v2);
        } else if (helper.getAdapterPosition() == 2) {
            rankIv.setVisibility(View.VISIBLE);
            rankTv.setVisibility(View.INVISIBLE);
            ImageLoader.load(rankIv, R.mipmap.sh_v3);
        } else {
            rankIv.setVisibility(View.INVISIBLE);
            rankTv.setVisibility(View.VISIBLE);
            // Clearing the image stops a recycled holder from still showing a medal from an
            // earlier top-three row.
            rankIv.setImageResource(0);
            // The shown rank is one-based, so position 3 displays "4".
            rankTv.setSafeText(String.valueOf(helper.getAdapterPosition() + 1));
        }
        ImageLoader.load(helper.getView(R.id.civ_head), item.userPic, R.mipmap.user_head, R.mipmap.user_head);
        helper.addTextNull(R.id.tv_name, item.nickName);
        ImageLoader.load(helper.getView(R.id.iv_vip), item.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
        helper.addTextNull(R.id.tv_vip, item.rankName);
        helper.addTextNull(R.id.tv_num, item.score);
        helper.addTextNull(R.id.tv_coin, item.coin);
    }

}
