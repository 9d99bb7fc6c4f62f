/*
 * Binds task rows for a list adapter. Each row shows a title, a coin value, an exchange button
 * whose selected state follows the task's exchange flag, and up to six requirement slots. A slot
 * is hidden when its type field is 0; otherwise it gets an icon, a name and a colored progress
 * text. Clicks on the exchange button go through the adapter's child-click mechanism, and
 * indexOfTask lets a caller find a row by task id.
 */
package com.selrivel.mwbox.dialog.sh.mgc;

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

/**
 * Rows are ShTaskBean items inflated from item_sh_task, and the custom holder below is used for
 * binding.
 */
public class MgcRankTaskAdapter extends BaseQuickAdapter<ShTaskBean, MgcRankTaskAdapter.ViewHolder> {

    public MgcRankTaskAdapter() {
        super(R.layout.item_sh_task);
    }

    /**
     * Formats the two strings as first/second and colors as many leading characters as the first
     * string has, so only the first count is highlighted. For example, "3" and "10" give "3/10",
     * with "3" in color_FF8D00.
     */
    private void setProgressText(RefreshView refreshView, String max, String num) {
        refreshView.setColorRange(0, max.length(), ContextCompat.getColor(mContext, R.color.color_FF8D00), String.format("%1s/%s", max, num));
    }

    @Override
    public void convert(@NonNull ViewHolder helper, ShTaskBean item) {
        helper.titleView.setSafeText(item.soulTypeName);
        helper.coinView.setSafeText(item.coin);
        // The selected state is set on every bind, not only when true, because a recycled holder
        // keeps the previous row's selection.
        helper.exButton.setSelected(item.mSoulExState == 1);

        // Each slot sets its visibility in both branches, so a recycled row never keeps a slot
        // from an earlier task. For example, with soulOneType 0 and soulTwoType 3, slot 1 is gone
        // and slot 2 is visible.
        if (item.soulOneType == 0) {
            helper.item1Layout.setVisibility(View.GONE);
        } else {
            helper.item1Layout.setVisibility(View.VISIBLE);
            ImageLoader.load(helper.image1, item.mSoulOneIcon);
            helper.name1.setSafeText(item.soulOneName);
            // The boss count is shown first and colored, with the soul count after the slash.
            setProgressText(helper.num1, item.bossOneNum, item.soulOneNum);
        }
        if (item.soulTwoType == 0) {
            helper.item2Layout.setVisibility(View.GONE);
        } else {
            helper.item2Layout.setVisibility(View.VISIBLE);
            ImageLoader.load(helper.image2, item.mSoulTwoIcon);
            helper.name2.setSafeText(item.soulTwoName);
            setProgressText(helper.num2, item.bossTwoNum, item.soulTwoNum);
        }
        if (item.soulThreeType == 0) {
            helper.item3Layout.setVisibility(View.GONE);
        } else {
            helper.item3Layout.setVisibility(View.VISIBLE);
            ImageLoader.load(helper.image3, item.mSoulThreeIcon);
            helper.name3.setSafeText(item.soulThreeName);
            setProgressText(helper.num3, item.bossThreeNum, item.soulThreeNum);
        }
        if (item.soulFourType == 0) {
            helper.item4Layout.setVisibility(View.GONE);
        } else {
            helper.item4Layout.setVisibility(View.VISIBLE);
            ImageLoader.load(helper.image4, item.mSoulFourIcon);
            helper.name4.setSafeText(item.soulFourName);
            setProgressText(helper.num4, item.bossFourNum, item.soulFourNum);
        }
        if (item.soulFiveType == 0) {
            helper.item5Layout.setVisibility(View.GONE);
        } else {
            helper.item5Layout.setVisibility(View.VISIBLE);
            ImageLoader.load(helper.image5, item.mSoulFiveIcon);
            helper.name5.setSafeText(item.soulFiveName);
            setProgressText(helper.num5, item.bossFiveNum, item.soulFiveNum);
        }
        if (item.soulSixType == 0) {
            helper.item6Layout.setVisibility(View.GONE);
        } else {
            helper.item6Layout.setVisibility(View.VISIBLE);
            ImageLoader.load(helper.image6, item.mSoulSixIcon);
            helper.name6.setSafeText(item.soulSixName);
            setProgressText(helper.num6, item.bossSixNum, item.soulSixNum);
        }
        // Registers the exchange button for child clicks, which reach the adapter's item child
        // click listener.
        helper.addOnClickListener(R.id.iv_ex);
    }

    /**
     * Looks up every view once when the holder is created, so binding only assigns data. The slot
     * suffixes 1 to 6 match the One to Six fields read in convert.
     */
    public class ViewHolder extends BaseViewHolder {

        public RefreshView titleView;
        public RefreshView coinView;
        public View exButton;
        public View item1Layout;
        public RoundedImageView image1;
        public RefreshView name1;
        public RefreshView num1;
        public View item2Layout;
        public RoundedImageView image2;
        public RefreshView name2;
        public RefreshView num2;
        public View item3Layout;
        public RoundedImageView image3;
        public RefreshView name3;
        public RefreshView num3;
        public View item4Layout;
        public RoundedImageView image4;
        public RefreshView name4;
        public RefreshView num4;
        public View item5Layout;
        public RoundedImageView image5;
        public RefreshView name5;
        public RefreshView num5;
        public View item6Layout;
        public RoundedImageView image6;
        public RefreshView name6;
        public RefreshView num6;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            coinView = itemView.findViewById(R.id.tv_coin);
            exButton = itemView.findViewById(R.id.iv_ex);

            item1Layout = itemView.findViewById(R.id.cl_item1);
            image1 = itemView.findViewById(R.id.iv_image1);
            name1 = itemView.findViewById(R.id.tv_name1);
            num1 = itemView.findViewById(R.id.tv_num1);

            item2Layout = itemView.findViewById(R.id.cl_item2);
            image2 = itemView.findViewById(R.id.iv_image2);
            name2 = itemView.findViewById(R.id.tv_name2);
            num2 = itemView.findViewById(R.id.tv_num2);

            item3Layout = itemView.findViewById(R.id.cl_item3);
            image3 = itemView.findViewById(R.id.iv_image3);
            name3 = itemView.findViewById(R.id.tv_name3);
            num3 = itemView.findViewById(R.id.tv_num3);

            item4Layout = itemView.findViewById(R.id.cl_item4);
            image4 = itemView.findViewById(R.id.iv_image4);
            name4 = itemView.findViewById(R.id.tv_name4);
            num4 = itemView.findViewById(R.id.tv_num4);

            item5Layout = itemView.findViewById(R.id.cl_item5);
            image5 = itemView.findViewById(R.id.iv_image5);
            name5 = itemView.findViewById(R.id.tv_name5);
            num5 = itemView.findViewById(R.id.tv_num5);

            item6Layout = itemView.findViewById(R.id.cl_item6);
            image6 = itemView.findViewById(R.id.iv_image6);
            name6 = itemView.findViewById(R.id.tv_name6);
            num6 = itemView.findViewById(R.id.tv_num6);
        }
    }

    /**
     * Searches row by row for the task id and returns the index of the first match. It returns -1
     * when the id is empty, the adapter has no data, or no row matches. For example, with ids a,
     * b, c, asking for c gives 2.
     */
    public int indexOfTask(String taskId) {
        if (!TextUtils.isEmpty(taskId) && getDataSize() > 0) {
            for (int i = 0; i < getDataSize(); i++) {
                if (TextUtils.equals(taskId, getData().get(i).taskId)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
