/*
 * RecyclerView adapter for VIP task rows, built on BaseQuickAdapter with its own holder. convert
 * shows a section title block only for items with an mTitle, fills the icon, name, coin and range
 * text, and uses taskFinish and taskReceive to choose between a progress label and a receive
 * button. markReceived updates one item in place after a successful claim and redraws just that
 * row. depositEnabled is read from preferences once, in the constructor, and VipActivity reads it
 * too.
 */
package com.selrivel.mwbox.ui.vip;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.task.VipTaskItemBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;
import app.util2.PreferenceUtils;

public class VipAdapter extends BaseQuickAdapter<VipTaskItemBean, VipAdapter.ViewHolder> {
    public boolean depositEnabled = true;

    public VipAdapter() {
        super(R.layout.item_vip);
        // The preference defaults to true when unset, matching the field's initial value.
        depositEnabled = PreferenceUtils.getBooleanWithDefault("user_key_deposit", true);
    }

    @Override
    public void convert(@NonNull ViewHolder helper, VipTaskItemBean item) {
        // The divider is hidden on items flagged mEnd.
        helper.setVisible(R.id.v_line, !item.mEnd);
        if (TextUtils.isEmpty(item.mTitle)) {
            helper.titleLayout.setVisibility(View.GONE);
        } else {
            // Adapter position 1 is the first row after the single header VipActivity adds; with
            // deposit disabled its title block turns INVISIBLE and keeps its space.
            if (!depositEnabled && helper.getAdapterPosition() == 1) {
                helper.titleLayout.setVisibility(View.INVISIBLE);
            } else {
                helper.titleLayout.setVisibility(View.VISIBLE);
            }
            helper.addTextNull(R.id.tv_title, item.mTitle);
            helper.addTextNull(R.id.tv_tip, item.mTip);
            helper.addTextNull(R.id.tv_total, item.mNum);
        }
        ImageLoader.load((ImageView) helper.getView(R.id.iv_image), item.mIcon);
        helper.addTextNull(R.id.tv_level, item.taskName);
        helper.addTextNull(R.id.tv_coin, item.taskCoin);
        RefreshView tvProgress = (RefreshView) helper.getView(R.id.tv_progress);
        RefreshView tvReceive = (RefreshView) helper.getView(R.id.tv_receive);
        // taskRange 3 and taskRangeEnd 10 display as "3/10".
        tvProgress.setSafeText(item.taskRange + "/" + item.taskRangeEnd);
        // A taskFinish of 2 shows only the progress label; any other value shows the receive
        // button instead.
        if (item.taskFinish == 2) {
            tvProgress.setVisibility(View.VISIBLE);
            tvReceive.setVisibility(View.INVISIBLE);
        } else {
            // 2可领取，1已领取
            if (item.taskReceive == 2) {
                // Background and label are set on every bind because recycled rows keep whatever
                // the previous item set.
                tvReceive.setBackground(ContextCompat.getDrawable(mContext, R.drawable.r15_ff761c));
                tvReceive.setSafeText(mContext.getString(R.string.vip_receive));
            } else {
                tvReceive.setBackground(ContextCompat.getDrawable(mContext, R.drawable.r15_1fffffff));
                tvReceive.setSafeText(mContext.getString(R.string.task_complete));
            }
            tvProgress.setVisibility(View.INVISIBLE);
            tvReceive.setVisibility(View.VISIBLE);
        }
        // The child click is registered for every row, and VipActivity decides whether a click
        // claims anything.
        helper.addOnClickListener(R.id.tv_receive);
    }

    /**
     * 标记已领取
     */
    public void markReceived(String id) {
        // A null or empty id does nothing.
        if (TextUtils.isEmpty(id)) return;
        int index = -1;
        // Only the first item whose id matches is changed, and it is changed in place in the
        // adapter's data list.
        for (int i = 0, size = getDataSize(); i < size; i++) {
            VipTaskItemBean item = getData().get(i);
            if (TextUtils.equals(id, item.id)) {
                index = i;
                item.taskReceive = 1;
                break;
            }
        }
        if (index != -1) {
            // 在列表中更新
            notifyItemChanged(index + getHeaderLayoutCount());
        }
    }

    /**
     * Looks up each row view once when the holder is created; convert uses titleLayout from it
     * directly.
     */
    public class ViewHolder extends BaseViewHolder {
        public View titleLayout;
        public RefreshView titleView;
        public RefreshView tipView;
        public RefreshView totalView;
        public RefreshView levelView;
        public RefreshView coinView;
        public RefreshView progressView;
        public RefreshView receiveView;
        public AppCompatImageView iconView;
        public View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.ll_title);
            titleView = itemView.findViewById(R.id.tv_title);
            tipView = itemView.findViewById(R.id.tv_tip);
            totalView = itemView.findViewById(R.id.tv_total);
            levelView = itemView.findViewById(R.id.tv_level);
            coinView = itemView.findViewById(R.id.tv_coin);
            progressView = itemView.findViewById(R.id.tv_progress);
            receiveView = itemView.findViewById(R.id.tv_receive);
            iconView = itemView.findViewById(R.id.iv_image);
            lineView = itemView.findViewById(R.id.v_line);
        }
    }
}
