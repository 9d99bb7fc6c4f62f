package com.selrivel.mwbox.ui.game.main;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

/**
 * Machine list of one lobby tab. type is the tab's game type ("1", "8", "2", "5", "6,7"); the
 * row layout decides which of the views below exist. A merged room shows one seat button per
 * seat (ll1_state..ll5_state) that the fragment handles as child clicks.
 */
public class GameListAdapter extends BaseQuickAdapter<DeviceLitBean, BaseViewHolder> {

    private static final int[] SEAT_IDS = {R.id.ll1_state, R.id.ll2_state, R.id.ll3_state, R.id.ll4_state, R.id.ll5_state};
    private static final int[] SEAT_TEXT_IDS = {R.id.tv1_state, R.id.tv2_state, R.id.tv3_state, R.id.tv4_state, R.id.tv5_state};

    public final Activity activity;
    public final String type;

    /**
     * Set once the first device list has arrived (the lobby fragment marks it).
     */
    public boolean loaded;

    public GameListAdapter(Activity activity, int layoutResId, String type) {
        super(layoutResId);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DeviceLitBean item) {
        holder.addTextNull(R.id.tv_name, item.gameName);
        holder.addTextNull(R.id.tv_coin, item.macConsumeCoin);
        holder.addTextNull(R.id.tv_num, TextUtils.isEmpty(item.inRoom) ? "0" : item.inRoom);
        ImageView gameImage = holder.getView(R.id.iv_game);
        if (gameImage != null) {
            ImageLoader.load(gameImage, item.gameImage, R.mipmap.home_default, R.mipmap.home_default);
        }
        if (holder.getView(R.id.ll_rate) != null) {
            holder.addTextNull(R.id.tv_rate, TextUtils.isEmpty(item.levelRatio) ? "1" : item.levelRatio.replace("+", ""));
            holder.addOnClickListener(R.id.ll_rate);
        }
        if (holder.getView(R.id.ll_elite_rank) != null) {
            // The elite rank entry belongs to the 魔鬼城 tab only.
            holder.setVisible(R.id.ll_elite_rank, TextUtils.equals("1", type));
            holder.addOnClickListener(R.id.ll_elite_rank);
        }
        for (int i = 0; i < SEAT_IDS.length; i++) {
            View seat = holder.getView(SEAT_IDS[i]);
            if (seat == null) {
                continue;
            }
            int p = i + 1;
            // A seat without a machine is hidden; the others show free, playing or closed.
            if (TextUtils.isEmpty(item.getPGameMac(p))) {
                seat.setVisibility(View.GONE);
                continue;
            }
            seat.setVisibility(View.VISIBLE);
            int text;
            if (!item.isGameUsable(p)) {
                text = R.string.lobby_seat_closed;
            } else if (item.isGameHot(p)) {
                text = R.string.lobby_seat_playing;
            } else {
                text = R.string.lobby_seat_free;
            }
            holder.addTextNull(SEAT_TEXT_IDS[i], mContext.getString(text, p));
            holder.addOnClickListener(SEAT_IDS[i]);
        }
    }
}
