/*
 * Binds each ShNewBean to an item_bbl_card cell in the three-column card grid. When mIconSJ is
 * zero, the cell shows only its count badge. Otherwise the badge is hidden and a secondary icon,
 * name, count and a tappable tip view appear. Title and main image are bound in both cases. Taps
 * on the tip view go to the adapter's child-click listener, which BblCollectLinearLayout handles.
 */
package com.selrivel.mwbox.dialog.sh.bbl;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.sh.ShNewBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class BblCollectCardAdapter extends BaseQuickAdapter<ShNewBean, BaseViewHolder> {
    public BblCollectCardAdapter() {
        super(R.layout.item_bbl_card);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ShNewBean bean) {
        RefreshView tvCardNum = holder.getView(R.id.tv_num_card);
        RefreshView tvName = holder.getView(R.id.tv_name);
        AppCompatImageView imSmj = holder.getView(R.id.iv_sj);
        RefreshView tvNum = holder.getView(R.id.tv_num);
        // Each view toggled in one branch is also set in the other because holders are recycled
        // and would otherwise keep the previous card's state. Clearing the image resource drops a
        // stale secondary icon.
        if (bean.mIconSJ == 0) {
            tvCardNum.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.iv_zw, false);
            tvName.setVisibility(View.INVISIBLE);
            imSmj.setVisibility(View.INVISIBLE);
            tvNum.setVisibility(View.INVISIBLE);
            holder.setVisible(R.id.tv_tip, false);
            // Count text is prefixed with "x", so num 3 shows as "x3".
            tvCardNum.setSafeText("x" + bean.num);
            imSmj.setImageResource(0);
        } else {
            tvCardNum.setVisibility(View.INVISIBLE);
            holder.setVisible(R.id.iv_zw, true);
            tvName.setVisibility(View.VISIBLE);
            imSmj.setVisibility(View.VISIBLE);
            tvNum.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.tv_tip, true);
            tvNum.setSafeText("x" + bean.num);
            tvName.setSafeText(bean.nameSj);
            ImageLoader.load(imSmj, bean.mIconSJ);
        }
        holder.addTextNull(R.id.tv_title, bean.name);
        ImageLoader.load(holder.getView(R.id.iv_image), bean.mIcon);
        holder.addOnClickListener(R.id.tv_tip);
    }
}
