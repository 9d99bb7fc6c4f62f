/*
 * Binds each ShNewBean to an item_tbj_happy_card cell, showing the count prefixed with "x", the
 * name and the icon; TgjConstraintLayout lays these cells out in a two-column grid.
 */
package com.selrivel.mwbox.dialog.sh.tbj;

import androidx.annotation.NonNull;

import app.util2.ImageLoader;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.sh.ShNewBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

public class TbjHappyCardAdapter extends BaseQuickAdapter<ShNewBean, BaseViewHolder> {

    public TbjHappyCardAdapter() {
        super(R.layout.item_tbj_happy_card);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ShNewBean item) {
        helper.addTextNull(R.id.tv_num, "x"+ item.num);
        helper.addTextNull(R.id.tv_name, item.name);
        ImageLoader.load(helper.getView(R.id.iv_image), item.mIcon);
    }
}
