/*
 * Binds each ShTaskBean to an item_bbl_task row showing a title, coin text, an exchange icon and
 * up to six requirement slots. The nested ViewHolder looks up every view once per row, so convert
 * can set fields directly without repeated lookups. A slot is hidden when its type is zero.
 * Otherwise it shows an icon, a name and progress text such as "3/5" with the first number
 * colored. indexOfTask lets BblCollectLinearLayout find a row by task id after an exchange result,
 * so only that row is redrawn.
 */
package com.selrivel.mwbox.dialog.sh.bbl;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.sh.ShTaskBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import app.util2.ImageLoader;

public class BblCollectTaskAdapter extends BaseQuickAdapter<ShTaskBean, BblCollectTaskAdapter.ViewHolder> {
    public BblCollectTaskAdapter() {
        super(R.layout.item_bbl_task);
    }

    /**
     * Formats "s1/s2" and colors only the first s1.length() characters. For example, s1 "3" and s2
     * "10" give "3/10" with "3" in color_FF8D00 and "/10" in the default color. s1 must be
     * non-null because its length is read.
     */
    private void setProgressText(RefreshView textView, String s1, String s2) {
        String all = String.format("%1$s/%2$s", s1, s2);
        int len = s1.length();
        textView.setColorRange(0, len, ContextCompat.getColor(mContext, R.color.color_FF8D00), all);
    }

    @Override
    public void convert(@NonNull ViewHolder holder, ShTaskBean bean) {
        holder.title.setSafeText(bean.soulTypeName);
        holder.coin.setSafeText(bean.coin);
        // The selected state marks an exchangeable task (state 1), the same condition the layout
        // checks before forwarding a tap.
        holder.exIcon.setSelected(bean.mSoulExState == 1);
        // The six slot blocks are identical apart from the field suffix. Each block sets
        // visibility in both branches because recycled rows would otherwise keep a slot from
        // another task.
        if (bean.soulOneType == 0) {
            holder.item1Layout.setVisibility(View.GONE);
        } else {
            holder.item1Layout.setVisibility(View.VISIBLE);
            ImageLoader.load(holder.image1, bean.mSoulOneIcon);
            holder.name1.setSafeText(bean.soulOneName);
            setProgressText(holder.num1, bean.bossOneNum, bean.soulOneNum);
        }
        if (bean.soulTwoType == 0) {
            holder.item2Layout.setVisibility(View.GONE);
        } else {
            holder.item2Layout.setVisibility(View.VISIBLE);
            ImageLoader.load(holder.image2, bean.mSoulTwoIcon);
            holder.name2.setSafeText(bean.soulTwoName);
            setProgressText(holder.num2, bean.bossTwoNum, bean.soulTwoNum);
        }
        if (bean.soulThreeType == 0) {
            holder.item3Layout.setVisibility(View.GONE);
        } else {
            holder.item3Layout.setVisibility(View.VISIBLE);
            ImageLoader.load(holder.image3, bean.mSoulThreeIcon);
            holder.name3.setSafeText(bean.soulThreeName);
            setProgressText(holder.num3, bean.bossThreeNum, bean.soulThreeNum);
        }
        if (bean.soulFourType == 0) {
            holder.item4Layout.setVisibility(View.GONE);
        } else {
            holder.item4Layout.setVisibility(View.VISIBLE);
            ImageLoader.load(holder.image4, bean.mSoulFourIcon);
            holder.name4.setSafeText(bean.soulFourName);
            setProgressText(holder.num4, bean.bossFourNum, bean.soulFourNum);
        }
        if (bean.soulFiveType == 0) {
            holder.item5Layout.setVisibility(View.GONE);
        } else {
            holder.item5Layout.setVisibility(View.VISIBLE);
            ImageLoader.load(holder.image5, bean.mSoulFiveIcon);
            holder.name5.setSafeText(bean.soulFiveName);
            setProgressText(holder.num5, bean.bossFiveNum, bean.soulFiveNum);
        }
        if (bean.soulSixType == 0) {
            holder.item6Layout.setVisibility(View.GONE);
        } else {
            holder.item6Layout.setVisibility(View.VISIBLE);
            ImageLoader.load(holder.image6, bean.mSoulSixIcon);
            holder.name6.setSafeText(bean.soulSixName);
            setProgressText(holder.num6, bean.bossSixNum, bean.soulSixNum);
        }
        // Registers iv_ex for child clicks on every row; BblCollectLinearLayout ignores taps on
        // tasks whose state is not 1.
        holder.addOnClickListener(R.id.iv_ex);
    }

    // 判断当前任务集合的位置
    public int indexOfTask(String mTaskId) {
        // Returns -1 for an empty id or an empty list. Otherwise it scans in order and returns the
        // first match, so with duplicate ids the earliest row wins. TextUtils.equals also
        // tolerates null taskIds in the data.
        if (TextUtils.isEmpty(mTaskId)) return -1;
        if (getDataSize() <= 0) return -1;
        for (int ind = 0; ind < getDataSize(); ind++) {
            if (TextUtils.equals(mTaskId, getData().get(ind).taskId)) {
                return ind;
            }
        }
        return -1;
    }

    /**
     * Caches one row's views. Slot n shares the suffix n across itemNLayout, imageN, nameN and
     * numN, matching the cl_itemN, iv_imageN, tv_nameN and tv_numN ids.
     */
    public class ViewHolder extends BaseViewHolder {

        public RefreshView title;
        public RefreshView coin;
        public View exIcon;
        public RefreshView num1;
        public RefreshView num2;
        public RefreshView num3;
        public RefreshView num4;
        public RefreshView num5;
        public RefreshView num6;
        public View item1Layout;
        public View item2Layout;
        public View item3Layout;
        public View item4Layout;
        public View item5Layout;
        public View item6Layout;
        public RoundedImageView image1;
        public RoundedImageView image2;
        public RoundedImageView image3;
        public RoundedImageView image4;
        public RoundedImageView image5;
        public RoundedImageView image6;
        public RefreshView name1;
        public RefreshView name2;
        public RefreshView name3;
        public RefreshView name4;
        public RefreshView name5;
        public RefreshView name6;


        public ViewHolder(View v) {
            super(v);
            this.title = v.findViewById(R.id.tv_title);
            this.coin = v.findViewById(R.id.tv_coin);
            this.exIcon = v.findViewById(R.id.iv_ex);
            this.item1Layout = v.findViewById(R.id.cl_item1);
            this.image1 = v.findViewById(R.id.iv_image1);
            this.name1 = v.findViewById(R.id.tv_name1);
            this.num1 = v.findViewById(R.id.tv_num1);
            this.item2Layout = v.findViewById(R.id.cl_item2);
            this.image2 = v.findViewById(R.id.iv_image2);
            this.name2 = v.findViewById(R.id.tv_name2);
            this.num2 = v.findViewById(R.id.tv_num2);
            this.item3Layout = v.findViewById(R.id.cl_item3);
            this.image3 = v.findViewById(R.id.iv_image3);
            this.name3 = v.findViewById(R.id.tv_name3);
            this.num3 = v.findViewById(R.id.tv_num3);
            this.item4Layout = v.findViewById(R.id.cl_item4);
            this.image4 = v.findViewById(R.id.iv_image4);
            this.name4 = v.findViewById(R.id.tv_name4);
            this.num4 = v.findViewById(R.id.tv_num4);
            this.item5Layout = v.findViewById(R.id.cl_item5);
            this.image5 = v.findViewById(R.id.iv_image5);
            this.name5 = v.findViewById(R.id.tv_name5);
            this.num5 = v.findViewById(R.id.tv_num5);
            this.item6Layout = v.findViewById(R.id.cl_item6);
            this.image6 = v.findViewById(R.id.iv_image6);
            this.name6 = v.findViewById(R.id.tv_name6);
            this.num6 = v.findViewById(R.id.tv_num6);
        }
    }
}
