/*
 * Binds each ShTaskBean to an item_tbj_happy_task row through a ViewHolder that caches six
 * requirement slots. Slots one to three are removed with GONE when their type is 0. Slots four to
 * six are hidden with INVISIBLE so the remaining slots keep their places, and rootLayout2 is shown
 * only when at least one of them has a type. A click on the exchange button goes out through the
 * adapter's child-click listener, and findTaskIndex finds a row by task id.
 */
package com.selrivel.mwbox.dialog.sh.tbj;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.util2.ImageLoader;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.sh.ShTaskBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class TbjHappyTaskAdapter extends BaseQuickAdapter<ShTaskBean, TbjHappyTaskAdapter.ViewHolder> {

    public TbjHappyTaskAdapter() {
        super(R.layout.item_tbj_happy_task);
    }

    private void setProgressText(RefreshView refreshView, String num, String total) {
        // Formats "num/total" and colours characters 0 to num.length() with color_FF8D00, so only
        // the current count is highlighted. For example, num "3" and total "10" give "3/10" with
        // "3" coloured. num must not be null, since its length is read.
        refreshView.setColorRange(0, num.length(), ContextCompat.getColor(mContext, R.color.color_FF8D00), String.format("%1s/%s", num, total));
    }

    @Override
    public void convert(@NonNull ViewHolder helper, ShTaskBean item) {
        helper.titleView.setSafeText(item.soulTypeName);
        helper.coinView.setSafeText(item.coin);
        // The button is selected when mSoulExState is 1, the same state TgjConstraintLayout
        // requires before it forwards a click.
        helper.exButton.setSelected(item.mSoulExState == 1);
        // Type 0 marks an empty slot. Every branch sets visibility, because recycled holders keep
        // the state of their last row.
        if (item.soulOneType == 0) {
            helper.itemLayout1.setVisibility(View.GONE);
        } else {
            helper.itemLayout1.setVisibility(View.VISIBLE);
            ImageLoader.load(helper.itemImage1, item.mSoulOneIcon);
            helper.itemName1.setSafeText(item.soulOneName);
            setProgressText(helper.itemNum1, item.bossOneNum, item.soulOneNum);
        }
        if (item.soulTwoType == 0) {
            helper.itemLayout2.setVisibility(View.GONE);
        } else {
            helper.itemLayout2.setVisibility(View.VISIBLE);
            ImageLoader.load(helper.itemImage2, item.mSoulTwoIcon);
            helper.itemName2.setSafeText(item.soulTwoName);
            setProgressText(helper.itemNum2, item.bossTwoNum, item.soulTwoNum);
        }
        if (item.soulThreeType == 0) {
            helper.itemLayout3.setVisibility(View.GONE);
        } else {
            helper.itemLayout3.setVisibility(View.VISIBLE);
            ImageLoader.load(helper.itemImage3, item.mSoulThreeIcon);
            helper.itemName3.setSafeText(item.soulThreeName);
            setProgressText(helper.itemNum3, item.bossThreeNum, item.soulThreeNum);
        }
        if (item.soulFourType == 0) {
            // Slot four decides rootLayout2 first; slots five and six may show it again. For types
            // four = 0, five = 2, six = 0, it is hidden here, shown by slot five, and left visible
            // by slot six.
            helper.itemLayout4.setVisibility(View.INVISIBLE);
            helper.rootLayout2.setVisibility(View.GONE);
        } else {
            helper.rootLayout2.setVisibility(View.VISIBLE);
            helper.itemLayout4.setVisibility(View.VISIBLE);
            ImageLoader.load(helper.itemImage4, item.mSoulFourIcon);
            helper.itemName4.setSafeText(item.soulFourName);
            setProgressText(helper.itemNum4, item.bossFourNum, item.soulFourNum);
        }
        if (item.soulFiveType == 0) {
            helper.itemLayout5.setVisibility(View.INVISIBLE);
            // Hides rootLayout2 again only if slot four was also empty, so a visible slot four is
            // not undone.
            if (item.soulFourType == 0) helper.rootLayout2.setVisibility(View.GONE);
        } else {
            helper.itemLayout5.setVisibility(View.VISIBLE);
            helper.rootLayout2.setVisibility(View.VISIBLE);
            ImageLoader.load(helper.itemImage5, item.mSoulFiveIcon);
            helper.itemName5.setSafeText(item.soulFiveName);
            setProgressText(helper.itemNum5, item.bossFiveNum, item.soulFiveNum);
        }
        if (item.soulSixType == 0) {
            helper.itemLayout6.setVisibility(View.INVISIBLE);
            // rootLayout2 is removed only when all three second-group slots are empty.
            if (item.soulFourType == 0 && item.soulFiveType == 0)
                helper.rootLayout2.setVisibility(View.GONE);
        } else {
            helper.itemLayout6.setVisibility(View.VISIBLE);
            helper.rootLayout2.setVisibility(View.VISIBLE);
            ImageLoader.load(helper.itemImage6, item.mSoulSixIcon);
            helper.itemName6.setSafeText(item.soulSixName);
            setProgressText(helper.itemNum6, item.bossSixNum, item.soulSixNum);
        }
        // Registers iv_ex for the adapter's child-click callback, which TgjConstraintLayout
        // handles in onItemChildClick.
        helper.addOnClickListener(R.id.iv_ex);
    }

    /**
     * Looks up every view once per holder, so convert reads fields instead of searching the view
     * tree on each bind.
     */
    public class ViewHolder extends BaseViewHolder {

        public RefreshView titleView, coinView;
        public View exButton;
        public View rootLayout2;

        public View itemLayout1;
        public RoundedImageView itemImage1;
        public RefreshView itemName1, itemNum1;

        public View itemLayout2;
        public RoundedImageView itemImage2;
        public RefreshView itemName2, itemNum2;
        public View itemLayout3;
        public RoundedImageView itemImage3;
        public RefreshView itemName3, itemNum3;
        public View itemLayout4;
        public RoundedImageView itemImage4;
        public RefreshView itemName4, itemNum4;
        public View itemLayout5;
        public RoundedImageView itemImage5;
        public RefreshView itemName5, itemNum5;
        public View itemLayout6;
        public RoundedImageView itemImage6;
        public RefreshView itemName6, itemNum6;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            coinView = view.findViewById(R.id.tv_coin);
            exButton = view.findViewById(R.id.iv_ex);
            rootLayout2 = view.findViewById(R.id.ll_root2);

            itemLayout1 = view.findViewById(R.id.cl_item1);
            itemImage1 = view.findViewById(R.id.iv_image1);
            itemName1 = view.findViewById(R.id.tv_name1);
            itemNum1 = view.findViewById(R.id.tv_num1);
            itemLayout2 = view.findViewById(R.id.cl_item2);
            itemImage2 = view.findViewById(R.id.iv_image2);
            itemName2 = view.findViewById(R.id.tv_name2);
            itemNum2 = view.findViewById(R.id.tv_num2);
            itemLayout3 = view.findViewById(R.id.cl_item3);
            itemImage3 = view.findViewById(R.id.iv_image3);
            itemName3 = view.findViewById(R.id.tv_name3);
            itemNum3 = view.findViewById(R.id.tv_num3);
            itemLayout4 = view.findViewById(R.id.cl_item4);
            itemImage4 = view.findViewById(R.id.iv_image4);
            itemName4 = view.findViewById(R.id.tv_name4);
            itemNum4 = view.findViewById(R.id.tv_num4);
            itemLayout5 = view.findViewById(R.id.cl_item5);
            itemImage5 = view.findViewById(R.id.iv_image5);
            itemName5 = view.findViewById(R.id.tv_name5);
            itemNum5 = view.findViewById(R.id.tv_num5);
            itemLayout6 = view.findViewById(R.id.cl_item6);
            itemImage6 = view.findViewById(R.id.iv_image6);
            itemName6 = view.findViewById(R.id.tv_name6);
            itemNum6 = view.findViewById(R.id.tv_num6);
        }
    }

    /**
     * Linear scan by taskId. Returns -1 for an empty id, an empty list or no match, and the first
     * index when ids repeat.
     */
    public int findTaskIndex(String id) {
        if (!TextUtils.isEmpty(id) && getDataSize() > 0) {
            for (int i = 0; i < getDataSize(); i++) {
                if (TextUtils.equals(id, getData().get(i).taskId)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
