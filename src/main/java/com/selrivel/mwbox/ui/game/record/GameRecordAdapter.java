package com.selrivel.mwbox.ui.game.record;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.GameRecordBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import java.util.List;

/**
 * One list of the record screen. type follows the tabs: 0 game, 1 current bets, 2 deposit and
 * withdraw (the row carries the amount and a slide-out delete button, tv_del), 3 dare, 4 other.
 * The presenter has already signed score: "-" for direction 1, "+" otherwise.
 */
public class GameRecordAdapter extends BaseQuickAdapter<GameRecordBean, BaseViewHolder> {

    public final int type;

    /**
     * Tab 4's filter the shown rows belong to: 1 score, 2 coin.
     */
    public int otherType = 1;

    public GameRecordAdapter(int type) {
        super(type == 2 ? R.layout.item_game_record_deposit : R.layout.item_game_record);
        this.type = type;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GameRecordBean item) {
        holder.addTextNull(R.id.tv_remark, item.remark);
        holder.addTextNull(R.id.tv_time, item.createTime);
        holder.addTextNull(R.id.tv_score, item.score);
        holder.getView(R.id.tv_score).setSelected(item.direction == 1);
        if (type == 2) {
            holder.addTextNull(R.id.tv_amount, item.amount);
            holder.addOnClickListener(R.id.tv_del);
        }
    }

    public void notifyOtherDataChanged(int otherType, boolean refresh, List<GameRecordBean> list) {
        this.otherType = otherType;
        notifyDataChanged(refresh, list);
    }

    /**
     * Drops the record with this id after the server deleted it.
     */
    public void removeItem(String id) {
        for (int i = 0; i < getDataSize(); i++) {
            if (TextUtils.equals(id, getItem(i).id)) {
                remove(i);
                return;
            }
        }
    }
}
