/*
 * Binds each plain string, a preset rejection reason, into the tv_content view of an
 * item_community_verify row. The dialog reads clicked rows back with getItem.
 */
package com.selrivel.mwbox.dialog.community;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

public class CommunityVerifyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CommunityVerifyAdapter() {
        super(R.layout.item_community_verify);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String itemInfo) {
        holder.addTextNull(R.id.tv_content, itemInfo);
    }
}
