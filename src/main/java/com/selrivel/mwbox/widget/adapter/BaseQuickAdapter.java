/*
 * Generic list adapter that shows one row per item between an optional header row and an optional
 * footer row. When the list is empty and an empty view was set, a single empty row replaces the
 * item rows. getItemCount and getItemViewType derive the row plan from the same three counts,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder subtracts the header count
 * before calling the subclass's convert. Item holders are built reflectively from the holder type
 * argument found on the subclass chain, and row clicks report data positions in the same
 * header-shifted way.
 */
package com.selrivel.mwbox.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's RecyclerView adapter base: one row layout, a list of T, optional header and footer
 * views (each kind stacked in one row) and an empty view shown while the list is empty.
 * Positions handed to listeners and to getItem are data positions (header row not counted).
 * The holder K is built from the subclass's type argument, inner (non-static) holder classes
 * included; header, footer and empty rows use a plain BaseViewHolder.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View type codes for the special rows; item rows use type 0, so these must stay distinct from
     * 0 and from each other.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    /**
     * Filled from the parent when holders are created or from the RecyclerView on attach;
     * getMrColor needs one of these to have happened first.
     */
    protected Context mContext;
    protected int mLayoutResId;
    /**
     * getData returns this same instance, so callers' edits show after their next notify.
     */
    protected List<T> mData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    /**
     * One wrapper reused by every setEmptyView call; it only ever holds the latest empty view.
     */
    private FrameLayout mEmptyLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public BaseQuickAdapter(int layoutResId) {
        this.mLayoutResId = layoutResId;
    }

    /**
     * Fills an item row; onBindViewHolder calls it only for view type 0, with the item at the
     * header-shifted data position.
     */
    protected abstract void convert(@NonNull K helper, T item);

    // ---- data ----

    /** The live list: changes to it show after the next notify. */
    @NonNull
    public List<T> getData() {
        return mData;
    }

    /** The item at a data position, or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public int getDataSize() {
        return mData.size();
    }

    /** refresh replaces the list (null empties it); otherwise the new items are appended. */
    public void notifyDataChanged(boolean refresh, List<T> list) {
        // With refresh false and a null list nothing changes, but a full notify still runs.
        if (refresh) {
            mData.clear();
        }
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Same data rule as notifyDataChanged (used by adapters that have no empty view). */
    public void notifyDataChangedEm(boolean refresh, List<T> list) {
        notifyDataChanged(refresh, list);
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /** Removes the item at a data position. */
    public void remove(int position) {
        if (position >= 0 && position < mData.size()) {
            // The full notify also covers the switch to the empty row when the last item is
            // removed.
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    public int getMrColor(int colorRes) {
        return ContextCompat.getColor(mContext, colorRes);
    }

    // ---- header, footer, empty view ----

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            // The stack takes the first header's context; later headers are appended below it in
            // the same vertical layout.
            mHeaderLayout = newStack(header.getContext());
        }
        // Detaching first lets a view that already has a parent, this stack included, be added
        // again without addView throwing IllegalStateException.
        detach(header);
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newStack(footer.getContext());
        }
        detach(footer);
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Only one empty view is kept: any previous one is dropped before the new one goes in.
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /** 1 while there is a header row, else 0. */
    public int getHeaderLayoutCount() {
        // All header views share one row, so this is 0 or 1, never the number of header views.
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showsEmpty() {
        // The empty row replaces the item rows only when the list is empty and an empty view was
        // actually given.
        return mData.isEmpty() && mEmptyLayout != null && mEmptyLayout.getChildCount() > 0;
    }

    private static LinearLayout newStack(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams let the stack serve directly as an item view.
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        // Example: a header, three items and a footer give 1 + 3 + 1 = 5; with no items and an
        // empty view set, 1 + 1 + 1 = 3.
        return getHeaderLayoutCount() + (showsEmpty() ? 1 : mData.size()) + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header and three items: position 0 is HEADER_VIEW, positions 1 to 3 are
        // item rows (type 0) and position 4 is FOOTER_VIEW.
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int body = showsEmpty() ? 1 : mData.size();
        if (position < headers + body) {
            return showsEmpty() ? EMPTY_VIEW : 0;
        }
        return FOOTER_VIEW;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Refreshed from the parent on each creation; used for inflation here and later by
        // getMrColor.
        mContext = parent.getContext();
        K holder;
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW) {
            View view = viewType == HEADER_VIEW ? mHeaderLayout
                    : viewType == FOOTER_VIEW ? mFooterLayout : mEmptyLayout;
            // The one shared layout is detached from any earlier holder's parent so it can become
            // this holder's item view.
            detach(view);
            holder = (K) new BaseViewHolder(view);
        } else {
            // Item rows inflate the single row layout and get their click wiring once here rather
            // than on every bind.
            holder = createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
            bindItemClicks(holder);
        }
        // Gives the holder's child-click listeners access to this adapter's listener and header
        // count.
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == 0) {
            // Header, footer and empty rows have nothing to bind; item rows are shifted back by
            // the header count to reach their data position.
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the first RecyclerView is kept; setRecyclerView can replace it.
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            // The existing lookup is captured so item rows keep their span sizes while special
            // rows span the full width; with 3 spans, a header takes 3 and an item takes whatever
            // the old lookup returns.
            GridLayoutManager.SpanSizeLookup cells = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == 0 ? cells.getSpanSize(position) : grid.getSpanCount();
                }
            });
        }
    }

    private void bindItemClicks(K holder) {
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time, so a row that moved since binding reports
                // its current data position.
                onItemClickListener.onItemClick(this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
            }
        });
        // Returns false when no listener is set, so the long press is not consumed.
        holder.itemView.setOnLongClickListener(v -> onItemLongClickListener != null
                && onItemLongClickListener.onItemLongClick(this, v, holder.getLayoutPosition() - getHeaderLayoutCount()));
    }

    /** Builds K from the subclass's type argument; an inner class gets this adapter as its outer instance. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Non-static inner holders take their enclosing class as the first constructor parameter,
        // and this adapter is passed for it; other holders need a constructor taking just a View.
        Class<?> type = holderClass();
        if (type != null && type != BaseViewHolder.class) {
            try {
                Constructor<?> constructor;
                Object holder;
                if (type.isMemberClass() && !Modifier.isStatic(type.getModifiers())) {
                    constructor = type.getDeclaredConstructor(type.getEnclosingClass(), View.class);
                    constructor.setAccessible(true);
                    holder = constructor.newInstance(this, view);
                } else {
                    constructor = type.getDeclaredConstructor(View.class);
                    constructor.setAccessible(true);
                    holder = constructor.newInstance(view);
                }
                return (K) holder;
            } catch (ReflectiveOperationException e) {
                // A missing or inaccessible constructor surfaces as an unchecked error while the
                // row is being created.
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
        }
        // Fallback when no holder type argument is found or when it is BaseViewHolder itself.
        return (K) new BaseViewHolder(view);
    }

    private Class<?> holderClass() {
        // Walks from the concrete class up toward BaseQuickAdapter and returns the first type
        // argument that is a BaseViewHolder subclass; class A extends BaseQuickAdapter<Item,
        // AHolder> yields AHolder, and a parameterized argument contributes its raw class.
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) superType).getActualTypeArguments()) {
                    Type raw = argument instanceof ParameterizedType ? ((ParameterizedType) argument).getRawType() : argument;
                    if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                        return (Class<?>) raw;
                    }
                }
            }
        }
        return null;
    }

    // ---- recycler view and listeners ----

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }
}
