/*
 * Binds ShNewBean cards into a grid cell showing the icon resource, the name and the count. A zero
 * icon hides the cell.
 */
package com.selrivel.mwbox.dialog.sh.mgc;

import androidx.annotation.NonNull;

import app.util2.ImageLoader;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.sh.ShNewBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

public class MgcRankCardAdapter extends BaseQuickAdapter<ShNewBean, BaseViewHolder> {

    public MgcRankCardAdapter() {
        super(R.layout.item_sh_card);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ShNewBean item) {
        // items without an icon are placeholders and stay hidden
        if (item.mIcon == 0) {
            helper.setVisible(R.id.cl_item, false);
        } else {
            helper.setVisible(R.id.cl_item, true);
            // The count is prefixed with "x", so num 3 shows as "x3".
            helper.addTextNull(R.id.tv_num, "x" + item.num);
            helper.addTextNull(R.id.tv_name, item.name);
            ImageLoader.loadResource(helper.getView(R.id.iv_image), item.mIcon);
        }
    }
}
