/*
 * Horizontal RecyclerView that owns a VisitorAdapter, wired in the constructor. Callers push a
 * fresh visitor list with setRoomInfo and empty it with release, which takes the same path with
 * null.
 */
package com.selrivel.mwbox.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.bean.game.DeviceUserBean;

import java.util.List;

/**
 * Horizontal row of the room's visitors (VisitorAdapter, item_visitor).
 */
public class VisitorLayout extends RecyclerView {

    private final VisitorAdapter adapter = new VisitorAdapter();

    public VisitorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setAdapter(adapter);
    }

    /** Replaces the visitors shown; null shows none. */
    @SuppressLint("NotifyDataSetChanged")
    public void setRoomInfo(List<DeviceUserBean> users) {
        // The adapter's own list is cleared in place, so the old visitors are gone even when users
        // is null.
        adapter.getUsers().clear();
        if (users != null) {
            adapter.addUsers(users);
        }
        // A full notify is used because the list may have changed in both size and contents.
        adapter.notifyDataSetChanged();
    }

    public void release() {
        setRoomInfo(null);
    }
}
