/*
 * Backs a grid of up to three post images, where an empty string marks the add-image slot that
 * sits after the real images while fewer than three are present. New entries go in front of that
 * slot. When the third image arrives the slot is dropped, and removing an image from a full grid
 * brings it back. Rows render the slot with the add picture and no delete button, while real
 * entries load their URL and show delete. The getters skip the slot and return the picked URLs as
 * a list or as a comma-joined string.
 */
package com.selrivel.mwbox.ui.community.edit;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.util2.ImageLoader;

public class EditAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public EditAdapter() {
        super(R.layout.item_edit);
    }

    /**
     * Appends the slot to the passed list itself when it has fewer than three entries; a null or
     * empty list leaves just the slot.
     */
    public void setImageList(List<String> list) {
        addEditItem("", list);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void addEditItem(String item, List<String> imageList) {
        if (imageList != null && imageList.size() > 0) {
            if (imageList.size() < 3) {
                imageList.add("");
            }
            notifyDataChanged(true, imageList);
        } else if (TextUtils.isEmpty(item)) {
            List<String> pictures = new ArrayList<>();
            pictures.add("");
            notifyDataChanged(true, pictures);
        } else if (getDataSize() == 0) {
            List<String> pictures = new ArrayList<>();
            pictures.add("");
            notifyDataChanged(true, pictures);
        } else {
            // Inserts at the slot's index so the slot stays last, e.g. ["a","b",""] plus "c" drops
            // the slot and becomes ["a","b","c"].
            int index = getDataSize() - 1;
            if (getDataSize() >= 3) {
                getData().remove(getDataSize() - 1);
            }
            getData().add(index, item);
            notifyDataSetChanged();
        }
    }

    public void addImage(String item) {
        addEditItem(item, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String bean) {
        if (TextUtils.isEmpty(bean)) {
            helper.getView(R.id.iv_del).setVisibility(View.INVISIBLE);
            ImageLoader.loadResource((ImageView) helper.getView(R.id.iv_image), R.mipmap.fe_img);
        } else {
            helper.getView(R.id.iv_del).setVisibility(View.VISIBLE);
            ImageLoader.load((ImageView) helper.getView(R.id.iv_image), bean, R.mipmap.home_default, R.mipmap.home_default);
        }
        helper.addOnClickListener(R.id.iv_del);
    }

    public List<String> getNonEmptyImages() {
        List<String> imageUrls = new ArrayList<>();
        for (String imageUrl : getData()) {
            if (!TextUtils.isEmpty(imageUrl)) {
                imageUrls.add(imageUrl);
            }
        }
        return imageUrls;
    }

    public String getImageUrls() {
        String imageUrls = "";
        if (getDataSize() > 0) {
            StringBuilder builder = new StringBuilder();//创建StringBuilder对象
            for (String imageUrl : getData()) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(imageUrl);//追加字符串
                }
            }
            imageUrls = builder.toString();
        }
        return imageUrls;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void removeImage(String item) {

        // Expects a non-empty grid. A full grid has no slot, so one is appended before the image
        // is removed.
        if (!TextUtils.isEmpty(getData().get(getDataSize() - 1))) {
            getData().add("");
        }

        // 移除图片
        for (String data : getData()) {
            if (TextUtils.equals(data, item)) {
                getData().remove(data);
                // Leaving the loop right after remove keeps the for-each iterator from throwing
                // ConcurrentModificationException.
                break;
            }
        }

        notifyDataSetChanged();
    }
}
