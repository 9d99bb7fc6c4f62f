/*
 * Renders the daily task rows and marks one row claimed in place. convert chooses icons and title
 * from the app config, replacing them with fixed VIP ones when both vipMode and taskMode are on.
 * It then gives the state button one of three looks from task and taskFlag, matching the tap rules
 * in TaskActivity.onTaskChildClick. The state button is registered as a child click target, which
 * is how those taps reach the activity.
 */
package com.selrivel.mwbox.ui.task.main;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.task.TaskInfoBaseBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class TaskAdapter extends BaseQuickAdapter<TaskInfoBaseBean, BaseViewHolder> {

    public TaskAdapter() {
        super(R.layout.item_task);
    }

    private int getColorById(int color) {
        return ContextCompat.getColor(mContext, color);
    }

    private String getStringById(int ids) {
        return mContext.getString(ids);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TaskInfoBaseBean item) {
        // The divider is hidden only on the row whose adapter position equals the last data index.
        helper.setVisible(R.id.v_line, helper.getAdapterPosition() != getDataSize() - 1);
        if (App.getAppConfig().vipMode && App.getAppConfig().taskMode) {
            // vip模式下图标特殊处理
            ImageLoader.load((ImageView) helper.getView(R.id.iv_coin),0);
            ImageLoader.load((ImageView) helper.getView(R.id.iv_image),R.mipmap.vip_coin);
            // vip模式只显示：完成任务
            helper.addTextNull(R.id.tv_name, "完成任务");
        } else {
            // taskType 15 selects the tz_cs coin icon; every other type gets gt_va.
            ImageLoader.load((ImageView) helper.getView(R.id.iv_coin), item.taskType == 15 ? R.mipmap.tz_cs : R.mipmap.gt_va);
            ImageLoader.load((ImageView) helper.getView(R.id.iv_image), item.mIcon);
            helper.addTextNull(R.id.tv_name, item.taskTitle);
        }
        helper.addTextNull(R.id.tv_coin, String.format("+%s", item.taskScore));
        // Progress is shown as taskTotal/taskTotalNum.
        helper.addTextNull(R.id.tv_progress, String.format("%1$s/%2$s", item.taskTotal, item.taskTotalNum));

        // 设置任务完成状态，默认点击后跳转
        RefreshView tvComplete = helper.getView(R.id.tv_state);
        // Three looks: claimed (task and taskFlag), claimable (task only), unfinished (not task),
        // the last with dark text on the green background.
        if (item.task) {
            if (item.taskFlag) {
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
        // Registering tv_state lets the listener set in TaskBaseActivity receive taps on this
        // button.
        helper.addOnClickListener(R.id.tv_state);
    }

    /**
     * Sets taskFlag on the first row with the given taskType and redraws that row; an empty list
     * or no match changes nothing.
     */
    public void markDayTaskFlag(int taskType) {
        if (getDataSize() > 0) {
            int index = -1;
            for (int i = 0; i < getDataSize(); i++) {
                TaskInfoBaseBean taskBean = getData().get(i);
                if (taskType == taskBean.taskType) {
                    taskBean.taskFlag = true;
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                // notifyItemChanged takes an adapter position, which counts headers, while index
                // is a data index, so the header count is added.
                notifyItemChanged(index + getHeaderLayoutCount());
            }
        }
    }
}
