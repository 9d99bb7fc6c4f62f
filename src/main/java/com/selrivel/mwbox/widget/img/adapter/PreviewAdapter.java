/*
 * Pages through images full screen in a ViewPager, inflating a new page view for each position and
 * loading its image through the shared image loader. When config.needCamera is set, entry 0 of the
 * list is skipped: getCount drops one and each page reads images[position + 1]. In multi-select
 * mode every page shows a check icon drawn from SelectedImages.paths, and taps on the icon or the
 * image go to the listener.
 */
package com.selrivel.mwbox.widget.img.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.img.bean.Image;
import com.selrivel.mwbox.widget.img.config.ISListConfig;

import java.util.List;

import imageloader.ImageLoaderHolder;
import picker.OnItemClickListener;
import picker.SelectedImages;

public class PreviewAdapter extends PagerAdapter {
    private Activity activity;

    private OnItemClickListener listener;
    private ISListConfig config;
    private List<Image> images;

    public PreviewAdapter(Activity activity, List<Image> images, ISListConfig config) {
        this.activity = activity;
        this.images = images;
        this.config = config;
    }

    private void loadImage(ImageView ivImage, String imagePath) {
        // 加载图片
        ImageLoaderHolder.getLoader().displayImage(activity, imagePath, ivImage);
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(activity, R.layout.imgpicker_item_pager, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.ivImage);

        final ImageView ivPhotoCheaked = (ImageView) view.findViewById(R.id.ivPhotoCheaked);

        if (config.multiSelect) {
            ivPhotoCheaked.setVisibility(View.VISIBLE);
            // With needCamera and five entries there are four pages, and page 0 shows images[1];
            // the listener still receives the page position, not the list index.
            final Image image = images.get(config.needCamera ? position + 1 : position);
            if (SelectedImages.paths.contains(image.path)) {
                ivPhotoCheaked.setImageResource(R.mipmap.picker_checked);
            } else {
                ivPhotoCheaked.setImageResource(R.mipmap.picker_uncheck);
            }
            ivPhotoCheaked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Only a returned count of 1 redraws the icon from the shared selection;
                        // other values leave it unchanged.
                        int checkedNum = listener.onCheckClick(position, image);
                        if (checkedNum == 1) {
                            if (SelectedImages.paths.contains(image.path)) {
                                ivPhotoCheaked.setImageResource(R.mipmap.picker_checked);
                            } else {
                                ivPhotoCheaked.setImageResource(R.mipmap.picker_uncheck);
                            }
                        }
                    }
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, image);
                    }
                }
            });
        } else {
            // Outside multi-select the icon is hidden and the image gets no click listener.
            ivPhotoCheaked.setVisibility(View.GONE);
        }
        // A width and height of -1 are MATCH_PARENT, so the page fills the pager.
        container.addView(view, -1, -1);
        loadImage(imageView,
                images.get(config.needCamera ? position + 1 : position).path);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // This count must match the index offset used in instantiateItem.
        return config.needCamera ? images.size() - 1 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    //设置预览回调监听
    public void setListener(final OnItemClickListener listener) {
        this.listener = listener;
    }
}
