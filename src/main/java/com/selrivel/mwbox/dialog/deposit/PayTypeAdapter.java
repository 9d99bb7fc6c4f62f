/*
 * Lists pay channels with a title and icon and ticks the row at selectedPosition, which starts at
 * the first row. The dialog reads the choice back through getSelectedChannel.
 */
package com.selrivel.mwbox.dialog.deposit;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.pay.PayChannelBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class PayTypeAdapter extends BaseQuickAdapter<PayChannelBean, BaseViewHolder> {

    public int selectedPosition = 0;

    public PayTypeAdapter() {
        super(R.layout.item_game_pay_type);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, PayChannelBean item) {

        // Compares against the holder's current adapter position, so the tick follows the row
        // index, not the item.
        holder.getView(R.id.iv_cb).setSelected(selectedPosition == holder.getAdapterPosition());
        holder.addTextNull(R.id.tv_title, item.title);
        ImageLoader.load((ImageView) holder.getView(R.id.iv_image), item.chargePic, R.mipmap.home_default, R.mipmap.home_default);
    }

    public PayChannelBean getSelectedChannel() {
        // An empty list or a position past the end returns null. For example, size 2 with position
        // 2 gives null.
        if (getDataSize() > selectedPosition) {
            return getItem(selectedPosition);
        }
        return null;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // All rows are rebound, because both the old and the new tick have to change.
        notifyDataSetChanged();
    }

}
