/*
 * Binds ShRankNewBean rows into item_sh_pumpkin, decorating each row by its adapter position. Rows
 * alternate between no background and the dra_pk background. Positions 0 to 2 show the images
 * sh_v1 to sh_v3 in place of a rank number, and later rows show a one-based rank. Avatar, name,
 * VIP icon and label, score and coin are filled from the item.
 */
package com.selrivel.mwbox.dialog.sh.mgc;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.util2.ImageLoader;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.sh.ShRankNewBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

public class MgcPumpkinAdapter extends BaseQuickAdapter<ShRankNewBean, BaseViewHolder> {

    public MgcPumpkinAdapter() {
        super(R.layout.item_sh_pumpkin);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ShRankNewBean item) {
        if (helper.getAdapterPosition() % 2 == 0) {
            // Resource 0 clears the background, so even positions are plain and odd positions are
            // striped.
            helper.setBackgroundRes(R.id.cl_root, 0);
        } else {
            helper.setBackgroundRes(R.id.cl_root, R.drawable.dra_pk);
        }

        AppCompatImageView rankIcon = helper.getView(R.id.iv_rank);
        RefreshView rankName = helper.getView(R.id.tv_rank);
        if (helper.getAdapterPosition() == 0) {
            rankIcon.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the number's space, so rows with and without images
            // stay aligned.
            rankName.setVisibility(View.INVISIBLE);
            ImageLoader.loadResource(rankIcon, R.mipmap.sh_v1);
        } else if (helper.getAdapterPosition() == 1) {
            rankIcon.setVisibility(View.VISIBLE);
            rankName.setVisibility(View.INVISIBLE);
            ImageLoader.loadResource(rankIcon, R.mipmap.sh_v2);
        } else if (helper.getAdapterPosition() == 2) {
            rankIcon.setVisibility(View.VISIBLE);
            rankName.setVisibility(View.INVISIBLE);
            ImageLoader.loadResource(rankIcon, R.mipmap.sh_v3);
        } else {
            // Clears an image left over from a recycled top-three row. The displayed rank is
            // position + 1, so position 3 shows "4".
            rankIcon.setImageResource(0);
            rankIcon.setVisibility(View.INVISIBLE);
            rankName.setVisibility(View.VISIBLE);
            rankName.setSafeText(String.valueOf(helper.getAdapterPosition() + 1));
        }
        ImageView head = helper.getView(R.id.civ_head);
        // The default head image is used both while loading and when loading fails.
        ImageLoader.load(head, item.userPic, R.mipmap.user_head, R.mipmap.user_head);
        helper.addTextNull(R.id.tv_name, item.nickName);
        ImageLoader.load(helper.getView(R.id.iv_vip), item.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
        helper.addTextNull(R.id.tv_vip, item.rankName);
        helper.addTextNull(R.id.tv_num, item.score);
        helper.addTextNull(R.id.tv_coin, item.coin);
    }
}
