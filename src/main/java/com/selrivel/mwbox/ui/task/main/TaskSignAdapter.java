/*
 * Shows the sign-in calendar: the first six days as grid cells and the seventh day as a separately
 * inflated footer. setSignList splits the list between the two, and updateFooter styles day seven
 * the way convert styles a cell. markTodaySigned flips today's entry after a sign-in, falling back
 * to the footer when today is not in the grid. Each day has three looks: signed, today but
 * unsigned with the reward shown, and other unsigned days with the reward shown as "?".
 */
package com.selrivel.mwbox.ui.task.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.task.TaskSignBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import java.util.List;

public class TaskSignAdapter extends BaseQuickAdapter<TaskSignBean, BaseViewHolder> {
    /**
     * initFooter must run before setSignList gets seven or more days, because updateFooter writes
     * to these views.
     */
    public View footerView;
    public RefreshView footerDayText, footerCoinText, footerTipText, footerReceivedText;
    /**
     * The entry shown in the footer; null when the list has six or fewer days.
     */
    public TaskSignBean seventhDayBean;

    public TaskSignAdapter() {
        super(R.layout.item_task_sign);
    }

    private String getStringById(int ids) {
        return mContext.getString(ids);
    }

    private void updateFooter(TaskSignBean bean) {
        // The footer always reads as day 7, whatever the entry holds.
        footerDayText.setSafeText(String.format(getStringById(R.string.task_day), 7));
        if (bean.isSign) {//已经签到成功
            footerView.setSelected(true);
            footerReceivedText.setSelected(true);
            footerReceivedText.setSafeText(getStringById(R.string.task_received));
            footerReceivedText.setDrawableLeft(0);
            footerTipText.setDrawableLeft(R.mipmap.task_gift_p);
            footerCoinText.setSafeText(bean.signScore);
        } else  {//未签到
            footerReceivedText.setSelected(false);
            footerReceivedText.setSafeText(getStringById(R.string.task_to_received));
            footerReceivedText.setDrawableLeft(R.mipmap.task_gx);
            if(bean.isToday == 1) {
                footerView.setSelected(true);
                footerTipText.setDrawableLeft(R.mipmap.task_gift_p);
                footerCoinText.setSafeText(bean.signScore);
            } else {
                footerView.setSelected(false);
                footerTipText.setDrawableLeft(R.mipmap.task_gift_n);
                footerCoinText.setSafeText("?");
            }
        }
    }

    public void initFooter(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.item_task_sign_footer, null);
        footerDayText = footerView.findViewById(R.id.footer_tv_day);
        footerCoinText = footerView.findViewById(R.id.footer_tv_coin);
        footerTipText = footerView.findViewById(R.id.footer_tv_tip);
        footerReceivedText = footerView.findViewById(R.id.footer_tv_received);
        addFooterView(footerView);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TaskSignBean item) {
        // The day number is the adapter position + 1; the footer is not a data item, so cells read
        // 1 to 6.
        helper.addTextNull(R.id.tv_day, String.format(getStringById(R.string.task_day), helper.getAdapterPosition() + 1));
        View view = helper.getView(R.id.cl_root);
        RefreshView tvReceived = helper.getView(R.id.tv_received);
        if (item.isSign) {//已经签到成功
            view.setSelected(true);

            tvReceived.setSelected(true);
            tvReceived.setSafeText(getStringById(R.string.task_received));
            tvReceived.setDrawableLeft(0);
            helper.addTextNull(R.id.tv_coin, item.signScore);
        } else  {//未签到
            tvReceived.setSelected(false);
            tvReceived.setSafeText(getStringById(R.string.task_to_received));
            tvReceived.setDrawableLeft(R.mipmap.task_gx);
            if(item.isToday == 1) {
                view.setSelected(true);
                helper.addTextNull(R.id.tv_coin, item.signScore);
            } else {
                view.setSelected(false);
                helper.addTextNull(R.id.tv_coin, "?");
            }
        }
    }

    public void setSignList(List<TaskSignBean> beanList) {
        TaskSignBean footerBean = null;
        // More than six entries means index 6 goes to the footer; a null or short list goes
        // straight to the grid.
        if(beanList != null && beanList.size() > 6) {
            footerBean = beanList.get(6);
        }
        seventhDayBean = footerBean;
        if(seventhDayBean == null) {
            notifyDataChanged(true, beanList);
        } else {
            updateFooter(seventhDayBean);
            // With seven entries the footer gets index 6 and the grid gets indexes 0 to 5.
            notifyDataChanged(true, beanList.subList(0, beanList.size() - 1));
        }
    }

    public void markTodaySigned() {
        if (getDataSize() > 0) {
            int index = -1;
            for (int i = 0; i < getDataSize(); i++) {
                TaskSignBean taskBean = getData().get(i);
                // isToday == 1 marks today; only the first such entry is flipped.
                if (taskBean.isToday == 1) {
                    taskBean.isSign = true;
                    index = i;
                    break;
                }
            }
            // The grid has no header, so the data index is also the adapter position.
            if (index != -1) {
                notifyItemChanged(index);
            } else if(seventhDayBean != null) {
                seventhDayBean.isSign = true;
                updateFooter(seventhDayBean);
            }
        }
    }
}
