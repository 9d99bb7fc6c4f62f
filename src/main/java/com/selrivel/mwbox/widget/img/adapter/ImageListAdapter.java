/*
 * Binds the picker's image grid with two layouts: view type 1 is a camera tile at position 0 when
 * showCamera is set, and type 0 is an image cell. Image cells load through the shared image loader
 * and, in multi-select mode, show a check icon whose state is read from the shared
 * SelectedImages.paths collection. Clicks on the camera tile, cell or check icon go to the
 * OnItemClickListener, which decides selection; the adapter only redraws the icon afterwards.
 * showCamera and multiSelect start false and take effect on the next bind.
 */
package com.selrivel.mwbox.widget.img.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.img.bean.Image;
import com.selrivel.mwbox.widget.img.config.ISListConfig;
import com.selrivel.mwbox.widget.img.easyadapter.recyclerview.EasyRVAdapter;
import com.selrivel.mwbox.widget.img.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

import imageloader.ImageLoaderHolder;
import picker.OnItemClickListener;
import picker.SelectedImages;

public class ImageListAdapter extends EasyRVAdapter<Image> {
    private OnItemClickListener listener;
    private Context context;
    private ISListConfig config;

    private boolean showCamera;
    private boolean multiSelect;

    public ImageListAdapter(Context context, List<Image> data, ISListConfig config) {
        super(context, data, R.layout.imgpicker_item_sel, R.layout.imgpicker_item_sel_photo);
        this.context = context;
        this.config = config;
    }

    @Override
    public int getItemViewType(int position) {
        // 相册第一个位置显示“拍照”按钮
        if (position == 0 && showCamera) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(EasyRVHolder holder, final int position, final Image image) {
        //EasyRVHolder职责是承载每条item的视图，因此可以在EasyRVHolder中对每条item子view的渲染
        if (position == 0 && showCamera) {
            ImageView ivCamera = (ImageView) holder.getView(R.id.ivTakePhoto);
            ivCamera.setImageResource(R.mipmap.picker_take_photo);

            //点击了拍照按钮
            ivCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, image);
                    }
                }
            });
        } else {
            if (multiSelect) {
                holder.getView(R.id.ivPhotoCheaked).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The listener returns a count; only a result of 1 redraws the icon,
                            // from whether the path is now in SelectedImages.paths, and any other
                            // value leaves the icon as it was.
                            int checkedNum = listener.onCheckClick(position, image);
                            if (checkedNum == 1) {
                                if (SelectedImages.paths.contains(image.path)) {
                                    holder.setImageResource(R.id.ivPhotoCheaked
                                            , R.mipmap.picker_checked);
                                } else {
                                    holder.setImageResource(R.id.ivPhotoCheaked
                                            , R.mipmap.picker_uncheck);
                                }
                            }
                        }
                    }
                });
            }

            // 为条目设置点击事件
            holder.setOnItemViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(position, image);
                }
            });

            ImageView ivImage = (ImageView) holder.getView(R.id.ivImage);
            // 获取图片加载器

            ImageLoaderHolder.getLoader().displayImage(context, image.path, ivImage);

            // Visibility and the check image are set on every bind in both modes, so a reused
            // holder never keeps another image's icon.
            if (multiSelect) {
                holder.setVisible(R.id.ivPhotoCheaked, true);
                //多选模式下，已选中的图片需要高亮显示
                if (SelectedImages.paths.contains(image.path)) {
                    holder.setImageResource(R.id.ivPhotoCheaked
                            , R.mipmap.picker_checked);
                } else {
                    holder.setImageResource(R.id.ivPhotoCheaked
                            , R.mipmap.picker_uncheck);
                }
            } else {
                holder.setVisible(R.id.ivPhotoCheaked, false);
            }
        }
    }


    //设置多选模式
    public void setMultiSelect(boolean isMultiSelect) {
        this.multiSelect = isMultiSelect;
    }

    //设置是否显示拍照按钮
    public void setShowCamera(boolean isShowCamera) {
        this.showCamera = isShowCamera;
    }
}
