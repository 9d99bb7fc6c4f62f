/*
 * Shows the live-room welfare gift cards, one row per LiveWelfareBean. Every row reads the same
 * anchor name and head image from the adapter's shared fields, so setLiveInfo should run before
 * rows are bound. Only each item's number differs between rows. removeGift drops a gift by liveId
 * and redraws the list.
 */
package com.selrivel.mwbox.ui.live.detail;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.LiveWelfareBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import java.util.Iterator;

import app.util2.ImageLoader;

public class LiveGiftAdapter extends BaseQuickAdapter<LiveWelfareBean, BaseViewHolder> {
    public String anchorName, headUrl, extraInfo;

    public LiveGiftAdapter() {
        super(R.layout.item_live_gift);
    }

    /**
     * Returns without notifying when the id is empty or the list has no items; otherwise only the
     * first bean with a matching liveId is removed.
     */
    public void removeGift(String liveId) {
        if (TextUtils.isEmpty(liveId) || getDataSize() <= 0) {
            return;
        }
        Iterator<LiveWelfareBean> iterator = getData().iterator();
        while (iterator.hasNext()) {
            LiveWelfareBean bean = iterator.next();
            if (TextUtils.equals(liveId, bean.liveId)) {
                iterator.remove();
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, LiveWelfareBean bean) {
        // String.format turns a null anchorName into the text "null", because setLiveInfo stores
        // what it is given.
        holder.addTextNull(R.id.tv_name, String.format("主播%s", anchorName));
        holder.addTextNull(R.id.tv_tip, String.format(mContext.getResources().getString(R.string.live_gift), bean.number));
        ImageView headView = holder.getView(R.id.civ_head);
        Integer defaultHead = R.mipmap.user_head;
        // The user_head mipmap is used both while loading and when the load fails, including for a
        // null or empty headUrl.
        ImageLoader.load(headView, headUrl, defaultHead, defaultHead);
        // Routes taps on the receive area and the close icon to the adapter's child-click
        // listener, so the host decides what each does.
        holder.addOnClickListener(R.id.fl_receive, R.id.iv_close);
    }

    public void setLiveInfo(String anchorName, String headUrl, String extraInfo) {
        this.anchorName = anchorName;
        this.headUrl = headUrl;
        this.extraInfo = extraInfo;
    }

}
