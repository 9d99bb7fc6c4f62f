/*
 * Binds LiveChatBean chat entries to danmaku item views inflated from one layout, for a scrolling
 * container to place and recycle. getView reuses a passed-in view through the ViewHolder stored in
 * its tag. getItemHeight reports the layout's natural height, which the container uses to split
 * its own height into lines.
 */
package com.selrivel.mwbox.widget.xdanmuku;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.LiveChatBean;
import com.selrivel.mwbox.widget.RefreshView;

import danmaku.ItemAdapter;

import app.util2.ImageLoader;

public class DanmuAdapter extends ItemAdapter<LiveChatBean> {
    private Context context;

    public DanmuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LiveChatBean item, View view) {
        ViewHolder holder;
        // With no view to reuse, a new one is inflated and its holder is stored in the tag, so
        // later binds of that view skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_damu_game, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ImageLoader.load(holder.levelIcon, item.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
        holder.levelText.setSafeText(item.rankName);
        // The nick gets a trailing colon, so "Tom" shows as "Tom:".
        holder.nameText.setSafeText(String.format("%s:", item.userNick));
        holder.contentText.setSafeText(item.msgInfo);
        // Visibility is set on both branches because a reused view may still show the previous
        // item's state. Only admins see the tip, and its label and background depend on whether
        // liveStatus is 0.
        if (App.getAppConfig().isAdmin) {
            holder.tipView.setVisibility(View.VISIBLE);
            if (item.liveStatus == 0) {
                holder.tipView.setBackgroundResource(R.drawable.r2_fccf44);
                holder.tipView.setSafeText("禁言");
            } else {
                holder.tipView.setBackgroundResource(R.drawable.r2_10d4a9);
                holder.tipView.setSafeText("解禁");
            }
        } else {
            holder.tipView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getItemHeight() {
        // Inflates a throwaway copy on each call. A measure spec of 0 means UNSPECIFIED with size
        // 0, so the result is the layout's natural height with no parent limit.
        View view = LayoutInflater.from(context).inflate(R.layout.item_damu_game, null);
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    @Override
    public int[] getViewTypes() {
        return new int[]{};
    }

    public class ViewHolder {
        public RefreshView tipView;
        public AppCompatImageView levelIcon;
        public RefreshView levelText;
        public RefreshView nameText;
        public RefreshView contentText;

        public ViewHolder(View view) {
            // Each lookup runs once per inflated view, and getView reads the five references back
            // from the tag after that.
            tipView = view.findViewById(R.id.danmu_tip);
            levelIcon = view.findViewById(R.id.danmu_level_iv);
            levelText = view.findViewById(R.id.danmu_level_tv);
            nameText = view.findViewById(R.id.danmu_name);
            contentText = view.findViewById(R.id.danmu_content);

        }
    }
}
