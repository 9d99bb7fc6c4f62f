/*
 * Pager adapter that inflates an item_banner page for each BannerBean, hands image loading to an
 * OnShowPicListener and reports taps through an OnClickBannerListener with the bean's link, name,
 * flags and item index. Without those listeners, images are not loaded and taps are ignored. Views
 * come from the base class's recycling pool, so bindView reapplies the image request and click
 * handler on each bind.
 */
package com.selrivel.mwbox.widget.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.base.BannerBean;

public class BannerFlingAdapter extends BaseAutoFlingAdapter<BannerBean> {
    private Context context;

    private ImageView.ScaleType scaleType;
    private OnClickBannerListener onClickBannerListener;
    private OnShowPicListener onShowPicListener;
    private OnTipListener onTipListener;

    public BannerFlingAdapter(Fragment fragment) {
        // Reads the fragment's context at construction; a fragment not yet attached yields no
        // context.
        context = fragment.getContext();
    }

    public BannerFlingAdapter(Context context) {
        this.context = context;
    }

    public interface OnClickBannerListener {
        void onBannerClick(String uri, String name, int headStatus, int loginStatus, int pos);
    }


    public interface OnShowPicListener {
        void onShowPic(ImageView container, String imgUrl);
    }

    public interface OnTipListener {
        void onTip(TextView container, String str);
    }

    /**
     * item点击事件
     *
     * @param pos
     * @param v
     */
    private void onItemClick(BannerBean data, int pos, View v) {
        if (onClickBannerListener == null) return;
        onClickBannerListener.onBannerClick(data.html5Url, data.activityName, data.isNeedHead, data.isLogin, pos);
    }

    @Override
    public View createView(ViewGroup container, Context context) {
        // The container and context arguments are ignored; the page is inflated with the adapter's
        // stored context and no parent, so its layout params come from the pager when the base
        // class adds it.
        return LayoutInflater.from(this.context).inflate(R.layout.item_banner, null);
    }

    @Override
    public void bindView(BannerBean data, View view, final int pos) {
        final ImageView bannerImg = view.findViewById(R.id.banner_img);
        // A recycled view keeps the scale type from its earlier bind, which is also the one set
        // here.
        if (scaleType != null)
            bannerImg.setScaleType(scaleType);
        if (onShowPicListener != null) {
            onShowPicListener.onShowPic(bannerImg, data.imageUrl);
        }
        // The lambda captures this bind's bean and real index; rebinding a recycled view replaces
        // it.
        bannerImg.setOnClickListener(v -> onItemClick(data, pos, v));
    }

    @Override
    public String getTitle(int pos) {
        // Pages have no titles.
        return "";
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setOnClickBannerListener(OnClickBannerListener onClickBannerListener) {
        this.onClickBannerListener = onClickBannerListener;
    }

    public void setOnShowPicBannerListener(OnShowPicListener onShowPicListener) {
        this.onShowPicListener = onShowPicListener;
    }

    public void setmOnTipBannerListener(OnTipListener onTipListener) {
        this.onTipListener = onTipListener;
    }
}
