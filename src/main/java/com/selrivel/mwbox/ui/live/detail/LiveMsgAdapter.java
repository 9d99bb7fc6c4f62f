/*
 * Shows the chat messages of a live room. convert picks the message text, an admin-only
 * mute/unmute tag and an optional rank badge for each row. addMessage appends new messages, keeps
 * the visible list capped at 30 and scrolls to the newest one. setUserLiveStatus updates one
 * user's status and redraws every row, which flips that user's tag in the admin view. ViewHolder
 * looks up the row's views once, so convert can reach them directly.
 */
package com.selrivel.mwbox.ui.live.detail;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.LiveChatBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import java.util.ArrayList;

import app.util2.ImageLoader;

public class LiveMsgAdapter extends BaseQuickAdapter<LiveChatBean, LiveMsgAdapter.ViewHolder> {

    public LiveMsgAdapter() {
        super(R.layout.item_live_msg);
    }

    @Override
    public void convert(@NonNull ViewHolder holder, LiveChatBean bean) {
        // 0 is passed as both the placeholder and the error resource for the level icon.
        Integer noPlaceholder = 0;
        // When either the nick or mMsg is empty, the live_msg template is filled with an empty
        // name and msgInfo.
        if (TextUtils.isEmpty(bean.userNick) || TextUtils.isEmpty(bean.mMsg)) {
            holder.contentView.setSafeText(String.format(mContext.getString(R.string.live_msg), "", bean.msgInfo));
        } else {
            // Colors characters 0 to mIndex of mMsg with color_10D4A9; the rest of the text keeps
            // its default color.
            holder.contentView.setColorRange(0, bean.mIndex, getMrColor(R.color.color_10D4A9), bean.mMsg);
        }
        if (!App.getAppConfig().isAdmin) {
            holder.tipView.setVisibility(View.GONE);
        } else {
            holder.tipView.setVisibility(View.VISIBLE);
            // A liveStatus of 0 shows the yellow "禁言" (mute) tag; any other value shows the green
            // "解禁" (unmute) tag.
            if (bean.liveStatus == 0) {
                holder.tipView.setBackgroundResource(R.drawable.r2_fccf44);
                holder.tipView.setSafeText("禁言");
            } else {
                holder.tipView.setBackgroundResource(R.drawable.r2_10d4a9);
                holder.tipView.setSafeText("解禁");
            }
        }
        // 等级
        if (TextUtils.isEmpty(bean.rankName)) {
            holder.levelLayout.setVisibility(View.GONE);
        } else {
            holder.levelLayout.setVisibility(View.VISIBLE);
            ImageLoader.load(holder.levelIcon, bean.rankUrl, noPlaceholder, noPlaceholder);
            holder.levelView.setSafeText(bean.rankName);
        }
    }

    public void addMessage(LiveChatBean message) {
        int itemCount = getDataSize();
        // On an empty list a new list replaces mData, so the first message lands at index 0.
        if (itemCount == 0) {
            mData = new ArrayList<>();
            mData.add(message);
            notifyItemInserted(0);
        } else {
            mData.add(message);
            // Past 30 items only the last 30 are passed on, e.g. with 31 items that is subList(1,
            // 31), and the view then jumps to the last row.
            if (mData.size() > 30) {// 显示不完
                notifyDataChanged(true, mData.subList(mData.size() - 30, mData.size()));
                if (getRecyclerView() != null) {
                    getRecyclerView().scrollToPosition(getDataSize() - 1);
                }
            } else {
                notifyItemInserted(itemCount);
                // Scrolling starts only once more than 3 items existed: with itemCount 5, the new
                // message sits at index 5 and is scrolled to.
                if (itemCount > 3 && getRecyclerView() != null) {
                    getRecyclerView().scrollToPosition(itemCount);
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setUserLiveStatus(String userId, int status) {
        if (getDataSize() <= 0) {
            return;
        }
        for (LiveChatBean bean : getData()) {
            if (TextUtils.equals(userId, bean.userId)) {
                bean.liveStatus = status;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * As an inner class, each holder also holds a reference to its adapter.
     */
    public class ViewHolder extends BaseViewHolder {
        public RefreshView tipView, levelView, contentView;
        public View levelLayout;
        public AppCompatImageView levelIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.tv_tip);
            levelLayout = itemView.findViewById(R.id.ll_level);
            levelIcon = itemView.findViewById(R.id.iv_level);
            levelView = itemView.findViewById(R.id.tv_level);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
