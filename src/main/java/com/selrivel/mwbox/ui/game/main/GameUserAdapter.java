/*
 * Binds hot users into item_game_user rows, each with a nickname, an optional head-wear frame, an
 * avatar and an animated state icon. stopGifs halts those animations, and the fragment calls it
 * from onInvisible.
 */
package com.selrivel.mwbox.ui.game.main;

import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import app.util2.ImageLoader;

public class GameUserAdapter extends BaseQuickAdapter<DeviceUserBean, GameUserViewHolder> {

    public GameUserAdapter() {
        super(R.layout.item_game_user);
    }

    @Override
    public void convert(@NonNull GameUserViewHolder holder, DeviceUserBean bean) {
        holder.nameView.setSafeText(bean.userNick);
        CircleImageView headWearView = (CircleImageView) holder.getView(R.id.civ_head_wear);
        // An mHeadWear of 0 means no head wear; any other value is loaded as a resource id, and
        // INVISIBLE keeps the frame's space.
        if (bean.mHeadWear == 0) {
            headWearView.setVisibility(View.INVISIBLE);
        } else {
            headWearView.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(headWearView, bean.mHeadWear);
        }
        ImageLoader.load(holder.headImage, bean.userImage, R.mipmap.user_head, R.mipmap.user_head);
        ImageLoader.loadGif(holder.stateImage, R.drawable.gm_state);
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions with no laid-out holder, so only
     * visible rows are stopped. Holders whose drawable is missing or is not a GifDrawable are
     * skipped.
     */
    public void stopGifs() {
        try {
            if (getRecyclerView() != null && getDataSize() > 0) {
                for (int i = 0; i < getDataSize(); i++) {
                    GameUserViewHolder item = (GameUserViewHolder) getRecyclerView().findViewHolderForAdapterPosition(i);
                    if (item != null && item.stateImage != null) {
                        if (item.stateImage.getDrawable() == null) {
                            continue;
                        }
                        if (!(item.stateImage.getDrawable() instanceof GifDrawable)) {
                            continue;
                        }
                        GifDrawable drawable = (GifDrawable) item.stateImage.getDrawable();
                        if (drawable != null) {
                            drawable.stop();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while stopping is printed and swallowed, so onInvisible carries on.
            e.printStackTrace();
        }
    }
}
