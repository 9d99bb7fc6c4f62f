/*
 * Binds the picker's folder list. Row 0 is labelled as all images with the summed count, every
 * other row shows its folder's name and image count, and each row loads its folder cover through
 * the shared image loader. The adapter tracks one selected row: tapping a row calls select, which
 * tells the listener and redraws so that only that row shows the indicator.
 */
package com.selrivel.mwbox.widget.img.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.img.bean.Folder;
import com.selrivel.mwbox.widget.img.config.ISListConfig;

import java.util.List;

import imageloader.ImageLoaderHolder;
import picker.OnFolderChangeListener;

public class FolderListAdapter extends listadapter.BaseListAdapter<Folder> {
    private OnFolderChangeListener listener;

    private int selectedPosition = 0;//选中的位置

    private Context context;
    private List<Folder> folders;
    private ISListConfig config;

    public FolderListAdapter(Context context, List<Folder> folders, ISListConfig config) {
        super(context, folders, R.layout.imgpicker_item_sel_folder);
        this.context = context;
        this.folders = folders;
        this.config = config;
    }

    /**
     * Sums the image counts of every folder in the list, e.g. folders of 3 and 5 images give 8; an
     * empty or null list gives 0.
     */
    private int getTotalImageCount() {
        int count = 0;
        if (folders != null && folders.size() > 0) {
            for (Folder folder : folders) {
                count += folder.images.size();
            }
        }
        return count;
    }

    @Override
    public void convert(listadapter.BaseListHolder viewHolder, final int position, final Folder folder) {
        // 对不同的 item条目添加一些不同修饰
        if (position == 0) {
            viewHolder.setText(R.id.tvFolderName, "所有图片").
                    setText(R.id.tvImageNum, "共" + getTotalImageCount() + "张");
            ImageView ivFolder = (ImageView) viewHolder.getView(R.id.ivFolder);
            if (folders.size() > 0) {
                // 加载图片
                ImageLoaderHolder.getLoader().displayImage(context, folder.cover.path, ivFolder);
            }
        } else {
            viewHolder.setText(R.id.tvFolderName, folder.name).
                    setText(R.id.tvImageNum, "共" + folder.images.size() + "张");
            ImageView ivFolder = (ImageView) viewHolder.getView(R.id.ivFolder);
            if (folders.size() > 0) {
                // 加载图片
                ImageLoaderHolder.getLoader().displayImage(context, folder.cover.path, ivFolder);
            }
        }
        // The divider is hidden on the last row only.
        viewHolder.setVisible(R.id.viewLine, position != getCount() - 1);

        if (selectedPosition == position) {
            viewHolder.setVisible(R.id.indicator, true);
        } else {
            viewHolder.setVisible(R.id.indicator, false);
        }

        //添加item点击回调
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Clears and refills the list held since construction instead of swapping the reference, so a
     * null or empty argument leaves the list empty.
     */
    public void updateFolders(List<Folder> folders) {
        this.folders.clear();
        if (folders != null && folders.size() > 0) {
            this.folders.addAll(folders);
        }
        notifyDataSetChanged();
    }

    /**
     * Tapping the already selected row does nothing, so the listener fires only on a change; it is
     * called before selectedPosition changes and receives the folder at that position.
     */
    public void select(int position) {
        if (selectedPosition == position) {
            return;
        }
        if (listener != null) {
            listener.onFolderChange(position, folders.get(position));
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnFloderChangeListener(OnFolderChangeListener listener) {
        this.listener = listener;
    }
}
