/*
 * Feeds a RecyclerView with DeviceUserBean rows, each inflated from item_visitor and shown through
 * VisitorHolder with nickname, rank name, avatar and rank icon. addUsers only appends to the held
 * list and does not notify the adapter, so the caller has to notify it for new rows to appear.
 */
package com.selrivel.mwbox.widget;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.ImageLoader;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceUserBean;

import java.util.ArrayList;
import java.util.List;

public class VisitorAdapter extends RecyclerView.Adapter<VisitorHolder> {

    private List<DeviceUserBean> users = new ArrayList<>();

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    /**
     * Appends in order, so existing positions keep their rows.
     */
    public void addUsers(List<DeviceUserBean> users) {
        if (this.users == null) {
            this.users = users;
        } else {
            this.users.addAll(users);
        }
    }

    /**
     * Returns the held list itself, so changes made through it are not reported to the
     * RecyclerView.
     */
    public List<DeviceUserBean> getUsers() {
        return users;
    }

    @NonNull
    @Override
    public VisitorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VisitorHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_visitor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VisitorHolder holder, int position) {
        // For an out-of-range position or a null entry, the holder keeps whatever it showed last.
        if (users != null && users.size() > position) {
            DeviceUserBean data = users.get(position);
            if (data != null) {
                holder.nameView.setSafeText(data.userNick);
                holder.levelView.setSafeText(data.rankName);
                // Avatar and rank icon use default images as placeholder and on load error.
                ImageLoader.load(holder.avatar, data.userImage,
                        R.mipmap.user_head, R.mipmap.user_head);
                ImageLoader.load(holder.levelIcon, data.rankUrl,
                        R.mipmap.vip_level, R.mipmap.vip_level);
            }
        }
    }
}
