/*
 * Binds one record row per item: the title, the time and the reward text, then shows either the
 * claimed coin and state views or the claim button, depending on receiveFlag. markReceived sets
 * that flag on the matching record in place and refreshes only that row. The record list therefore
 * reflects a successful claim without reloading.
 */
package com.selrivel.mwbox.dialog.baoji;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.sh.BaoJiRecordBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

public class BaoJiRecordAdapter extends BaseQuickAdapter<BaoJiRecordBean, BaseViewHolder> {

    public BaoJiRecordAdapter() {
        super(R.layout.item_baoji_record);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaoJiRecordBean item) {
        helper.addTextNull(R.id.tv_title, item.gameName);
        helper.addTextNull(R.id.tv_time, item.recoveryTime);
        RefreshView coinView = helper.getView(R.id.tv_coin);
        RefreshView stateView = helper.getView(R.id.tv_state);
        RefreshView btnView = helper.getView(R.id.tv_btn);

        // Both views get the same reward text; the visibility settings below decide which of them
        // is seen.
        coinView.setSafeText(item.rewardCoin);
        btnView.setSafeText(item.rewardCoin);
        if (item.receiveFlag) {
            coinView.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the button's space in the layout, so claimed and
            // unclaimed rows line up the same way.
            btnView.setVisibility(View.INVISIBLE);
            stateView.setSafeText("已领取");
        } else {
            coinView.setVisibility(View.INVISIBLE);
            stateView.setVisibility(View.INVISIBLE);
            btnView.setVisibility(View.VISIBLE);
            stateView.setSafeText("领取");
        }
        // Registering tv_btn routes its taps to the adapter's child click listener, which the
        // dialog uses to start a claim.
        helper.addOnClickListener(R.id.tv_btn);
    }

    public String getStringRes(int redId) {
        return mContext.getResources().getString(redId);
    }

    /**
     * 标记为已领取
     */
    public void markReceived(String recordId) {
        // Does nothing for an empty id or an empty list.
        if (TextUtils.isEmpty(recordId) || getDataSize() <= 0) {
            return;
        }
        int position = -1;
        // Only the first record with a matching id is updated.
        for (int i = 0; i < getDataSize(); i++) {
            BaoJiRecordBean bean = getItem(i);
            if (bean != null && TextUtils.equals(recordId, bean.id)) {
                bean.receiveFlag = true;
                position = i;
                break;
            }
        }
        // When no record matches, no row is refreshed.
        if (position != -1) {
            notifyItemChanged(position);
        }
    }
}
