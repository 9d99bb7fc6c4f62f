/*
 * Fills each item_guan_detail row from one GameRecordBean: the remark as title, createTime as
 * time, and the score with a plus sign in front, so a score of 5 shows as +5.
 */
package com.selrivel.mwbox.dialog.guan;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.GameRecordBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

public class GuanDetailAdapter extends BaseQuickAdapter<GameRecordBean, BaseViewHolder> {

    public GuanDetailAdapter() {
        super(R.layout.item_guan_detail);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GameRecordBean bean) {
        holder.addTextNull(R.id.tv_title, bean.remark);
        holder.addTextNull(R.id.tv_time, bean.createTime);
        holder.addTextNull(R.id.tv_coin, "+" + bean.score);
    }
}
