/*
 * Adapter that pairs each view type with a layout id from the constructor varargs, then hands each
 * row's holder, position and item to the subclass's bindItem. The list is kept by reference, so
 * callers who edit it must notify the adapter themselves.
 */
package com.selrivel.mwbox.widget.img.easyadapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list with several row layouts: view type i inflates layouts[i].
 */
public abstract class EasyRVAdapter<T> extends RecyclerView.Adapter<EasyRVHolder> {

    protected final Context mContext;
    protected final List<T> mList;
    private final int[] layoutIds;

    public EasyRVAdapter(Context context, List<T> list, int... layoutIds) {
        this.mContext = context;
        this.mList = list;
        this.layoutIds = layoutIds;
    }

    public abstract void bindItem(EasyRVHolder holder, int position, T item);

    @NonNull
    @Override
    public EasyRVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types must stay within 0 to layoutIds.length - 1; with the default getItemViewType,
        // every row uses layoutIds[0].
        return new EasyRVHolder(LayoutInflater.from(mContext).inflate(layoutIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EasyRVHolder holder, int position) {
        bindItem(holder, position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
