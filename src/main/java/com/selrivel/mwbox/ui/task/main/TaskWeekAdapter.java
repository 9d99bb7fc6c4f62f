/*
 * Renders weekly task rows in the same item_task layout as daily tasks and marks one row claimed
 * in place. convert fills icon, name, score and progress, then styles the state button from finish
 * and finishReceive, matching the tap rules in TaskActivity.onWeekChildClick. markWeekTaskReceived
 * sets finishReceive on the matching row so the button changes without a reload.
 */
package com.selrivel.mwbox.ui.task.main;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.task.TaskInfoWeekBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class TaskWeekAdapter extends BaseQuickAdapter<TaskInfoWeekBean, BaseViewHolder> {
    public TaskWeekAdapter() {
        super(R.layout.item_task);
    }

    private int getColorById(int color) {
        return ContextCompat.getColor(mContext, color);
    }

    private String getStringById(int ids) {
        return mContext.getString(ids);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TaskInfoWeekBean item) {
        // The divider is hidden only on the last data row.
        helper.setVisible(R.id.v_line, helper.getAdapterPosition() != getDataSize() - 1);
        // Here taskType 1 selects tz_cs, unlike the daily adapter's 15; other types get gt_va.
        ImageLoader.load((ImageView) helper.getView(R.id.iv_coin), item.taskType == 1 ? R.mipmap.tz_cs : R.mipmap.gt_va);
        helper.addTextNull(R.id.tv_name, item.name);
        helper.addTextNull(R.id.tv_coin, String.format("+%s", item.score));
        // Progress reads finishNum/finishQuota.
        helper.addTextNull(R.id.tv_progress, String.format("%1$s/%2$s", item.finishNum, item.finishQuota));
        ImageLoader.load((ImageView) helper.getView(R.id.iv_image), item.mIcon);

        // 设置任务完成状态，默认点击后跳转
        RefreshView tvComplete = helper.getView(R.id.tv_state);
        // Three looks: claimed (finish and finishReceive), claimable (finish only), unfinished
        // (not finish).
        if (item.finish) {
            if (item.finishReceive) {
                tvComplete.setBackground(ContextCompat.getDrawable(mContext, R.drawable.r15_1fffffff));
                tvComplete.setTextColor(getColorById(R.color.color_FFFFFF));
                tvComplete.setSafeText(getStringById(R.string.task_complete));
            } else {
                tvComplete.setBackground(ContextCompat.getDrawable(mContext, R.drawable.r15_ff761c));
                tvComplete.setTextColor(getColorById(R.color.color_FFFFFF));
                tvComplete.setSafeText(getStringById(R.string.vip_receive));
            }
        } else {
            tvComplete.setBackground(ContextCompat.getDrawable(mContext, R.drawable.r15_00c6a0));
            tvComplete.setTextColor(getColorById(R.color.color_000000));
            tvComplete.setSafeText(getStringById(R.string.task_to_complete));
        }
        // Lets taps on tv_state reach onWeekChildClick through the listener set in the base
        // activity.
        helper.addOnClickListener(R.id.tv_state);
    }

    /**
     * Marks the first row with this taskType as received; an empty list or no match changes
     * nothing.
     */
    public void markWeekTaskReceived(int taskType) {
        if (getDataSize() > 0) {
            int index = -1;
            for (int i = 0; i < getDataSize(); i++) {
                TaskInfoWeekBean taskBean = getData().get(i);
                if (taskType == taskBean.taskType) {
                    taskBean.finishReceive = true;
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                // The header count is added to turn the data index into the adapter position that
                // notifyItemChanged expects.
                notifyItemChanged(index + getHeaderLayoutCount());
            }
        }
    }
}
