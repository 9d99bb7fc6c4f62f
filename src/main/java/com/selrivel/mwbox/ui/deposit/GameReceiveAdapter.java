/*
 * Lists charge cards in the receive area, putting each bean's chargeBeginTime, chargeEndTime and
 * chargeScore into three text views, and can switch their first line to a received tip.
 */
package com.selrivel.mwbox.ui.deposit;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.pay.GameCardBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import java.util.List;

public class GameReceiveAdapter extends BaseQuickAdapter<GameCardBean, BaseViewHolder> {

    public GameReceiveAdapter() {
        super(R.layout.item_game_receive);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GameCardBean item) {
        helper.addTextNull(R.id.tv_name, item.chargeBeginTime);
        helper.addTextNull(R.id.tv_time, item.chargeEndTime);
        helper.addTextNull(R.id.tv_data, item.chargeScore);
    }

    //更新卡券提示
    @SuppressLint("NotifyDataSetChanged")
    public void updateCardTips() {
        // Overwrites chargeBeginTime, the text bound to tv_name, with a per-type received tip for
        // card types 2 to 5; other types keep their text. An empty list returns early, and
        // otherwise the whole list is redrawn because any row may have changed.
        if (getDataSize() == 0) return;
        List<GameCardBean> items = getData();
        for (GameCardBean item : items) {
            if (item.chargeCardType == 2) {
                item.chargeBeginTime = "超级周卡今日已领取电玩币";
            } else if (item.chargeCardType == 4) {
                item.chargeBeginTime = "周卡今日已领取电玩币";
            } else if (item.chargeCardType == 3) {
                item.chargeBeginTime = "超级月卡今日已领取电玩币";
            } else if (item.chargeCardType == 5) {
                item.chargeBeginTime = "月卡今日已领取电玩币";
            }
        }
        notifyDataSetChanged();
    }
}
