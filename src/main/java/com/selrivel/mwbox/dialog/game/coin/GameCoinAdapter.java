/*
 * Binds each BannerBean to a coin row, showing its activityName and num in two text views. The
 * constructor's portrait flag picks the vertical or the horizontal row layout once, for the
 * adapter's whole life.
 */
package com.selrivel.mwbox.dialog.game.coin;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

public class GameCoinAdapter extends BaseQuickAdapter<BannerBean, BaseViewHolder> {

    public GameCoinAdapter(boolean portrait) {
        super(portrait ? R.layout.item_game_coin : R.layout.item_game_coin_h);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BannerBean item) {
        // 标题
        holder.addTextNull(R.id.tv_coin_tip, item.activityName);
        // 内容
        holder.addTextNull(R.id.tv_coin, item.num);
    }
}
