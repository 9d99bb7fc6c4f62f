/*
 * Binds recharge products to image cells. Each cell shows the normal image, or the hidden image
 * when an item has one and is still locked. The one-argument constructor gives the vertical layout
 * with no width override. The Context constructor picks the horizontal layout and computes an
 * image width from the screen width, which each ViewHolder applies when it is created.
 */
package com.selrivel.mwbox.ui.deposit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.GameDepositBean;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import app.util2.ImageLoader;

public class GameDepositNewAdapter extends BaseQuickAdapter<GameDepositBean, GameDepositNewAdapter.ViewHolder> {

    public int depositType;
    public int imageWidth;
    public int type = 0; //0竖向布局；1横向布局

    public GameDepositNewAdapter(int depositType) {
        super(depositType == 4 ? R.layout.item_deposit_v_card : R.layout.item_deposit_v);
        this.type = 0;
        this.depositType = depositType;
        this.imageWidth = 0;
    }

    public GameDepositNewAdapter(Context context, int depositType) {
        super(R.layout.item_deposit_h);

        this.type = 1;
        this.depositType = depositType;
        //屏幕为基准
        int screenWidth = AppUtils.getScreenWidth(context);
        // Image width is half of the screen width minus this dimension, scaled by 0.965625 for
        // cards (type 4) and 0.8696 otherwise. For example, a 1080 px screen and a 366 px
        // dimension give 357 * 0.8696 = 310 px after the int cast.
        int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.dimen_122dp);
        //计算比例
        if (depositType == 4) {
            this.imageWidth = (int) (((screenWidth - paddingTop) / 2f) * 0.965625);
        } else {
            this.imageWidth = (int) (((screenWidth - paddingTop) / 2f) * 0.8696);
        }
    }

    @Override
    public void convert(@NonNull ViewHolder helper, GameDepositBean bean) {
        // imageUrl is shown when there is no hidden image or limitFlag is true; only a locked item
        // with a hidden image shows imageHideUrl, the same rule DepositActivity uses for taps.
        if (TextUtils.isEmpty(bean.imageHideUrl)) {
            ImageLoader.load(helper.imageView, bean.imageUrl, R.mipmap.home_default, R.mipmap.home_default);
        } else {
            if (bean.limitFlag) {
                //已解锁，正常显示
                ImageLoader.load(helper.imageView, bean.imageUrl, R.mipmap.home_default, R.mipmap.home_default);
            } else {
                //未解锁
                ImageLoader.load(helper.imageView, bean.imageHideUrl, R.mipmap.home_default, R.mipmap.home_default);
            }
        }
    }

    public class ViewHolder extends BaseViewHolder {

        public AppCompatImageView imageView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_image);
            //配置图片宽度
            if (imageWidth > 0 && imageView != null) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                if (layoutParams != null && layoutParams.width != imageWidth) {
                    layoutParams.width = imageWidth;
                    imageView.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
