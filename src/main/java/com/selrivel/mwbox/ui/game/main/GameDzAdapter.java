package com.selrivel.mwbox.ui.game.main;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.GameDzRankBean;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

/**
 * 弹珠派对 list: one row per room group with its five seats and the group's top three from
 * GameMainPresenter.loadDeviceRank (mDzRankList); "more" (tv_more) opens the full rank.
 */
public class GameDzAdapter extends GameListAdapter {

    private static final int[] RANK_IDS = {R.id.ll_rank1, R.id.ll_rank2, R.id.ll_rank3};
    private static final int[] RANK_HEAD_IDS = {R.id.iv_rank1, R.id.iv_rank2, R.id.iv_rank3};
    private static final int[] RANK_NAME_IDS = {R.id.tv_rank1_name, R.id.tv_rank2_name, R.id.tv_rank3_name};
    private static final int[] RANK_SCORE_IDS = {R.id.tv_rank1_score, R.id.tv_rank2_score, R.id.tv_rank3_score};

    public GameDzAdapter(Activity activity) {
        super(activity, R.layout.item_game_list_dz, "4");
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DeviceLitBean item) {
        super.convert(holder, item);
        for (int i = 0; i < RANK_IDS.length; i++) {
            GameDzRankBean rank = item.mDzRankList != null && item.mDzRankList.size() > i ? item.mDzRankList.get(i) : null;
            holder.setVisible(RANK_IDS[i], rank != null);
            if (rank != null) {
                ImageView head = holder.getView(RANK_HEAD_IDS[i]);
                ImageLoader.load(head, rank.userPic, R.mipmap.user_head, R.mipmap.user_head);
                holder.addTextNull(RANK_NAME_IDS[i], rank.nickName);
                holder.addTextNull(RANK_SCORE_IDS[i], rank.score);
            }
        }
        holder.addOnClickListener(R.id.tv_more);
    }

    /**
     * Rebinds every row, so the rank rows follow the data after a tab switch.
     */
    public void refreshAll() {
        notifyDataSetChanged();
    }
}
