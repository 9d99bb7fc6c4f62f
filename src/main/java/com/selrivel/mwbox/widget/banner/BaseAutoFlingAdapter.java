/*
 * Base adapter for an endlessly looping pager: getCount reports Integer.MAX_VALUE whenever there
 * are items, and instantiateItem and getItem reduce any page position modulo the real item count.
 * Page views removed by destroyItem go into a pool that instantiateItem reuses before asking the
 * subclass to create a new one, and every reused or new view is rebound. Because getItemPosition
 * always returns POSITION_NONE, each notifyDataSetChanged rebuilds all pages.
 */
package com.selrivel.mwbox.widget.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseAutoFlingAdapter<T> extends PagerAdapter {
    /**
     * Null until setItems receives a non-empty list, and the add, remove and clear methods need it
     * set. setItems stores the given list itself, so later changes made through that list reach
     * the adapter.
     */
    public List<T> items;
    /**
     * Grows on every destroyItem and shrinks on each reuse.
     */
    private List<View> recycledViews = new LinkedList<View>();

    // 添加
    public void addItem(T item) {
        if (item != null) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    // 添加
    public void addItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    // 清空
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        View v = (View) object;
        viewPager.removeView(v);
        recycledViews.add(v);
    }

    public abstract View createView(ViewGroup container, Context context);

    // 绑定
    public abstract void bindView(T data, View view, int pos);

    public List<T> getItems() {
        return items;
    }


    public int getDataCount() {
        return (this.items != null) ? this.items.size() : 0;
    }

    public T getItem(int position) {
        // Example: with 3 items, position 8 maps to index 2.
        position = getRealCount() == 0 ? 0 : position % getRealCount();
        return items != null ? items.get(position) : null;
    }

    // 返回极大的页数以实现循环轮播
    @Override
    public int getCount() {
        // Zero items gives zero pages.
        return items != null && !items.isEmpty() ? Integer.MAX_VALUE : 0;
    }

    public int getRealCount() {
        return items != null ? items.size() : 0;
    }

    // 加载视图
    @Override
    public View instantiateItem(ViewGroup container, int position) {
        int realPosition = getRealCount() == 0 ? 0 : position % getRealCount();
        View view;
        if (recycledViews.size() == 0) {
            view = createView(container, container.getContext());
        } else {
            // Reuses the oldest recycled view.
            view = recycledViews.remove(0);
        }
        bindView(getItem(realPosition), view, realPosition);
        if (view != null) {
            container.addView(view);
        }
        return view;
    }

    // 判断视图是否对应该对象
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    // 移除某个
    public void removeItemAt(int index) {
        this.items.remove(index);
        notifyDataSetChanged();
    }

    // 移除某个
    public void removeItem(T item) {
        if (item != null) {
            this.items.remove(item);
            notifyDataSetChanged();
        }
    }

    // 设置数据
    public void setItems(List<T> items) {
        // Null or empty lists are ignored, so clearItems is the way to empty the adapter.
        if (items != null && !items.isEmpty()) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    // 数据变化时让所有页面重新加载
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    // 这是标题
    public abstract String getTitle(int pos);
}
