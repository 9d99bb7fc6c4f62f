/*
 * Binds ranking entries to item_bbl_score rows. List position alone sets the displayed rank: the
 * top three rows show medal images, and later rows show their number. Rows alternate background,
 * and each row also shows avatar, name, VIP badge, score and coin.
 */
package com.selrivel.mwbox.dialog.sh.bbl;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.sh.ShRankNewBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class BblScoreAdapter extends BaseQuickAdapter<ShRankNewBean, BaseViewHolder> {
    public BblScoreAdapter() {
        super(R.layout.item_bbl_score);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ShRankNewBean item) {
        // Even positions (0, 2, …) get no background and odd ones get dra_pk, giving striped rows.
        // Both branches set it because holders are recycled.
        if (holder.getAdapterPosition() % 2 == 0) {
            holder.setBackgroundRes(R.id.cl_root, 0);
        } else {
            holder.setBackgroundRes(R.id.cl_root, R.drawable.dra_pk);
        }
        AppCompatImageView img = holder.getView(R.id.iv_rank);
        RefreshView rank = holder.getView(R.id.tv_rank);
        // Positions 0, 1 and 2 show sh_v1, sh_v2 and sh_v3 with the number hidden.
        if (holder.getAdapterPosition() == 0) {
            img.setVisibility(View.VISIBLE);
            rank.setVisibility(View.INVISIBLE);
            ImageLoader.load(img, R.mipmap.sh_v1);
        } else if (holder.getAdapterPosition() == 1) {
            img.setVisibility(View.VISIBLE);
            rank.setVisibility(View.INVISIBLE);
            ImageLoader.load(img, R.mipmap.sh_v2);
        } else if (holder.getAdapterPosition() == 2) {
            img.setVisibility(View.VISIBLE);
            rank.setVisibility(View.INVISIBLE);
            ImageLoader.load(img, R.mipmap.sh_v3);
        } else {
            // From position 3 the number is position plus one, so position 3 shows "4". The image
            // is cleared so a recycled medal does not linger.
            img.setVisibility(View.INVISIBLE);
            rank.setVisibility(View.VISIBLE);
            img.setImageResource(0);
            rank.setSafeText(String.valueOf(holder.getAdapterPosition() + 1));
        }
        // Avatar and VIP images use user_head and vip_level as fallback resources when the URL
        // gives no image.
        ImageLoader.load(holder.getView(R.id.civ_head), item.userPic, R.mipmap.user_head, R.mipmap.user_head);
        holder.addTextNull(R.id.tv_name, item.nickName);
        ImageLoader.load(holder.getView(R.id.iv_vip), item.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
        holder.addTextNull(R.id.tv_vip, item.rankName);
        holder.addTextNull(R.id.tv_num, item.score);
        holder.addTextNull(R.id.tv_coin, item.coin);
    }
}
