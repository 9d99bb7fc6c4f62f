/*
 * Binds one leaderboard entry per row in a horizontal list. The first three rows show medal images
 * and later rows show their 1-based rank as text. Each row also loads its head wear and avatar,
 * fills in the name and praise count, and registers the avatar for child clicks. The hosting
 * fragment handles those clicks.
 */
package com.selrivel.mwbox.ui.community.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.community.PraiseBean;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class WeekPraiseAdapter extends BaseQuickAdapter<PraiseBean, BaseViewHolder> {

    public WeekPraiseAdapter() {
        super(R.layout.item_community_week_praise);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PraiseBean item) {
        // Rank comes from the adapter position, so the list order is taken as the ranking.
        final int position = helper.getAdapterPosition();
        AppCompatImageView imageView = (AppCompatImageView) helper.getView(R.id.iv_rank);
        RefreshView textView = (RefreshView) helper.getView(R.id.tv_rank);
        // Rows are recycled, so each branch sets both views' visibility and the text branch clears
        // the image. Position 3 shows "4".
        if (position == 0) {
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(imageView, R.mipmap.rank1);
        } else if (position == 1) {
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(imageView, R.mipmap.rank2);
        } else if (position == 2) {
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(imageView, R.mipmap.rank3);
        } else {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            imageView.setImageResource(0);
            textView.setSafeText(String.valueOf(position + 1));
        }
        CircleImageView iv_wear = (CircleImageView) helper.getView(R.id.civ_head_wear);
        // A head-wear value of 0 means none and hides the frame.
        if (item.mHeadWear == 0) {
            iv_wear.setVisibility(View.INVISIBLE);
        } else {
            iv_wear.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(iv_wear, item.mHeadWear);
        }
        ImageView head = (ImageView) helper.getView(R.id.civ_head);
        // The default avatar is used both while loading and when the user picture cannot be
        // loaded.
        ImageLoader.load(head, item.userPic, R.mipmap.user_head, R.mipmap.user_head);
        helper.addTextNull(R.id.tv_name, item.nickName);
        helper.addTextNull(R.id.tv_praise, item.praiseNum);
        // Avatar taps reach CommunityFragment.onPraiseHeadClick, which may open the report dialog.
        helper.addOnClickListener(R.id.civ_head);
    }
}
