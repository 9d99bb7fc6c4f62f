/*
 * Binds each coin card to a list row with a fixed image plus its name, tip and time, and styles
 * the row's use button from the card's enabled and in-use flags. Clicks on the button go to the
 * hosting list's item-child listener, which toggles the in-use flag and rebinds the row.
 */
package com.selrivel.mwbox.dialog.deposit;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.pay.CoinCardBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class CoinCardAdapter extends BaseQuickAdapter<CoinCardBean, BaseViewHolder> {

    public CoinCardAdapter() {
        super(R.layout.item_coin_card);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CoinCardBean item) {

        ImageLoader.loadResource((ImageView) holder.getView(R.id.iv_image), R.mipmap.team_coin);
        holder.addTextNull(R.id.tv_title, item.cardName);
        holder.addTextNull(R.id.tv_tip, item.mCardTip);
        holder.addTextNull(R.id.tv_time, item.cardTime);

        RefreshView tvUse = (RefreshView)holder.getView(R.id.tv_use);
        // A disabled card gets a greyed, unclickable button that always reads "使用", whatever its
        // in-use flag holds.
        if (!item.mEnabled) {
            tvUse.setEnabled(false);
            tvUse.setBackgroundResource(R.drawable.r20_4dfccf44);
            tvUse.setTextColor(getMrColor(R.color.color_80000000));
            tvUse.setSafeText("使用");
        } else {
            tvUse.setEnabled(true);
            tvUse.setBackgroundResource(R.drawable.r20_fccf44);
            tvUse.setTextColor(getMrColor(R.color.color_000000));
            // While the card is in use the label reads "取消使用", so rebinding after a toggle shows
            // the opposite action.
            tvUse.setSafeText(item.mUse ? "取消使用" : "使用");
        }
        holder.addOnClickListener(R.id.tv_use);
    }

}
