/*
 * Holder that looks up children by id on every call, with no cache, and offers chaining setters
 * for images, visibility and row clicks.
 */
package com.selrivel.mwbox.widget.img.easyadapter.recyclerview;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of EasyRVAdapter with setters by child id.
 */
public class EasyRVHolder extends RecyclerView.ViewHolder {

    public EasyRVHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public EasyRVHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) getView(viewId)).setImageResource(imageResId);
        return this;
    }

    public EasyRVHolder setVisible(int viewId, boolean visible) {
        // false removes the view from the layout (GONE), unlike BaseViewHolder.setVisible, which
        // keeps its space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public EasyRVHolder setOnItemViewClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }
}
