/*
 * Binds a list of MeTabBean rows to item_user_tab views, showing each row's icon, name and an
 * optional tip label. updateTips reads a UserRzInfoBen and sets or clears the tip strings on the
 * type 2 and type 3 rows. It calls notifyDataSetChanged only when one of those strings actually
 * changed. convert then decides which tip, if any, is shown and how it is styled. Whether the
 * light text color is used is fixed once in the constructor from the channel code.
 */
package com.selrivel.mwbox.ui.user.main;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.me.MeTabBean;
import com.selrivel.mwbox.bean.me.UserRzInfoBen;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class UserTabAdapter extends BaseQuickAdapter<MeTabBean, BaseViewHolder> {

    /**
     * Set only in the constructor and true for channel codes "6" and "7", the same codes
     * UserTabPresenter uses to pick suffixed icon resources.
     */
    private boolean lightStyle = false;

    public UserTabAdapter(String channelCode) {
        super(R.layout.item_user_tab);
        lightStyle = TextUtils.equals("6", channelCode) || TextUtils.equals("7", channelCode);
    }

    /**
     * Linear scan that returns the first row whose type matches, so with duplicate types later
     * rows are never found. Returns null when the list is empty or no row matches.
     */
    private MeTabBean findTabByType(int type) {
        if (getDataSize() == 0) {
            return null;
        }
        for (MeTabBean bean : getData()) {
            if (bean.type == type) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MeTabBean item) {
        ImageView ivImage = helper.getView(R.id.iv_image);
        ImageLoader.load(ivImage, item.icon);

        RefreshView tvName = helper.getView(R.id.tv_name);
        tvName.setSafeText(item.name);

        RefreshView tvTip = helper.getView(R.id.tv_tip);

        // Both tip branches that show a tip overwrite the tip color again, so this color lasts
        // only on the name and on a hidden tip.
        if (lightStyle) {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_CCFFFFFF));
            tvTip.setTextColor(ContextCompat.getColor(mContext, R.color.color_CCFFFFFF));
        }

        // mTip takes priority over mTipRz. If both are non-empty, mTip is shown in color_FFC76E
        // with no background, and mTipRz is ignored until mTip becomes empty.
        if (!TextUtils.isEmpty(item.mTip)) {
            tvTip.setVisibility(View.VISIBLE);
            // The background is cleared explicitly because a recycled holder may still carry the
            // r10_29ffffff background from a row that showed mTipRz.
            tvTip.setBackgroundResource(0);
            tvTip.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFC76E));
            tvTip.setSafeText(item.mTip);
        } else if (!TextUtils.isEmpty(item.mTipRz)) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setBackgroundResource(R.drawable.r10_29ffffff);
            tvTip.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
            tvTip.setSafeText(item.mTipRz);
        } else {
            // INVISIBLE keeps the label's space in the layout, and clearing the text stops stale
            // tip text from a recycled view.
            tvTip.setVisibility(View.INVISIBLE);
            tvTip.setSafeText("");
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateTips(UserRzInfoBen bean) {
        // Either lookup may be null: the type 3 row exists only when loadTabs sees
        // App.getAppConfig().isEnabled(2).
        MeTabBean phoneTabBean = findTabByType(2);
        MeTabBean rzTabBean = findTabByType(3);

        // Set only when a tip switches between empty and non-empty. For example, an unbound mobile
        // with "送100币" already set leaves needUpdate false, and no rebind happens.
        boolean needUpdate = false;
        if (TextUtils.isEmpty(bean.bindMobile)) {
            if (phoneTabBean != null) {
                if (TextUtils.isEmpty(phoneTabBean.mTip)) {
                    phoneTabBean.mTip = "送100币";
                    needUpdate = true;
                }
            }
        } else {
            // 已绑定
            if (phoneTabBean != null) {
                if (!TextUtils.isEmpty(phoneTabBean.mTip)) {
                    phoneTabBean.mTip = "";
                    needUpdate = true;
                }
            }
        }

        // Mirrors the mobile logic for the type 3 row, using the real flag and mTipRz instead of
        // bindMobile and mTip.
        if (bean.real) {
            // 已经实名
            if (rzTabBean != null) {
                if (!TextUtils.isEmpty(rzTabBean.mTipRz)) {
                    rzTabBean.mTipRz = "";
                    needUpdate = true;
                }
            }
        } else {
            // 未实名
            if (rzTabBean != null) {
                if (TextUtils.isEmpty(rzTabBean.mTipRz)) {
                    rzTabBean.mTipRz = "未实名";
                    needUpdate = true;
                }
            }
        }

        if (needUpdate) {
            notifyDataSetChanged();
        }
    }
}
