/*
 * Binds live gifts into grid cells, each showing an image, a name and a crystal price, and
 * highlights the one selected cell.
 */
package com.selrivel.mwbox.dialog.live.giftex;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.LiveGiftBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class LiveGiftAdapter extends BaseQuickAdapter<LiveGiftBean, BaseViewHolder> {

    /**
     * The value -1 means no gift is selected; convert compares it with each holder's adapter
     * position.
     */
    public int selectedPosition = -1;

    public LiveGiftAdapter() {
        super(R.layout.item_live_gift_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, LiveGiftBean item) {
        ImageView imageView = holder.getView(R.id.iv_image);
        ImageLoader.load(imageView, item.showPic, R.mipmap.empty, R.mipmap.empty);
        holder.addTextNull(R.id.tv_name, item.giftName);
        holder.addTextNull(R.id.tv_crystal, String.format("%s水晶", item.score));
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.setBackgroundRes(R.id.ll_root, R.drawable.dra_live);
        } else {
            // Background 0 clears the highlight from a recycled cell that was selected before.
            holder.setBackgroundRes(R.id.ll_root, 0);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPosition(int position) {
        // Rebinds every cell only when the selection changes, so the old cell and the new cell
        // both update their background.
        if (this.selectedPosition != position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }
}
