/*
 * Shows one grid cell per machine type, with a background that reflects its isLogin flag. It joins
 * the type codes of the selected entries into a comma-separated string for the dialog's switch
 * requests.
 */
package com.selrivel.mwbox.dialog.admin;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

/***
 * 游戏机器类型列表
 */

public class AdminTypeAdapter extends BaseQuickAdapter<BannerBean, BaseViewHolder> {
    public AdminTypeAdapter() {
        super(R.layout.item_admin_type);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BannerBean item) {
        holder.addTextNull(R.id.tv_name, item.activityName);
        // A value of 0 means unselected. Any other value draws the selected background, but
        // getSelectedTypes counts only exactly 1.
        if (item.isLogin == 0) {
            holder.setBackgroundRes(R.id.ll_root, R.drawable.r16_cbcbcb);
        } else {
            holder.setBackgroundRes(R.id.ll_root, R.drawable.r16_fccf44);
        }
    }

    /**
     * 获取所选择的游戏机器类型
     */
    public String getSelectedTypes() {
        // With no data the result is empty, and the dialog then asks the user to pick a type.
        if (getDataSize() <= 0) {
            return "";
        }
        StringBuilder selectBuilder = new StringBuilder();
        // The output follows list order, not selection order. Selecting types 4 and 1 gives "1,4"
        // when type 1 comes first in the list.
        for (BannerBean bean : getData()) {
            if (bean.isLogin == 1) {
                if (selectBuilder.length() > 0) {
                    selectBuilder.append(",");
                }
                selectBuilder.append(bean.type);
            }
        }
        return selectBuilder.toString();
    }
}
