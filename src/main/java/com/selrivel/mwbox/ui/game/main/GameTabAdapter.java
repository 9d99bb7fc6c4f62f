/*
 * Binds each banner to an item_game_tab cell, showing activityName as the title and loading
 * imageUrl with home_default as placeholder and error image; the fragment fills it from
 * showTopBanners.
 */
package com.selrivel.mwbox.ui.game.main;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class GameTabAdapter extends BaseQuickAdapter<BannerBean, BaseViewHolder> {

    public GameTabAdapter() {
        super(R.layout.item_game_tab);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BannerBean bean) {
        holder.addTextNull(R.id.tv_title, bean.activityName);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_image);
        ImageLoader.load(imageView, bean.imageUrl, R.mipmap.home_default, R.mipmap.home_default);
    }
}
