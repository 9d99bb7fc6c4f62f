/*
 * Shows one feedback choice per row with a checkbox image, checked only on the row whose adapter
 * position equals selectedPosition. The dialog changes selectedPosition and refreshes the list, so
 * the single-choice state lives in this adapter.
 */
package com.selrivel.mwbox.dialog.game.fb;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.FKBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

public class GameFeedbackAdapter extends BaseQuickAdapter<FKBean, BaseViewHolder> {

    /**
     * 选择的位置
     */
    public int selectedPosition;

    public GameFeedbackAdapter() {
        super(R.layout.item_game_feedback);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FKBean item) {
        // 选择框
        holder.setImageResource(R.id.iv_cb, holder.getAdapterPosition() == selectedPosition ?
                R.mipmap.gt_cbp : R.mipmap.gt_cbn);
        // 内容
        holder.addTextNull(R.id.tv_content, item.content);
    }
}
