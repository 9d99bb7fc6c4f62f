/*
 * Shows uploaded feedback images as thumbnails, each with a delete icon whose clicks reach the
 * activity's item child listener. It also turns its string items into the comma-separated value
 * sent with the feedback.
 */
package com.selrivel.mwbox.ui.user.feedback;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.util2.ImageLoader;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

public class FeedbackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FeedbackAdapter() {
        super(R.layout.item_feedback);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        // Each item string is used as the image source, with the same placeholder for loading and
        // for errors.
        ImageLoader.load((ImageView) helper.getView(R.id.iv_image), item, R.mipmap.home_default, R.mipmap.home_default);
        helper.addOnClickListener(R.id.iv_del);
    }

    public void removeImagePath(String path) {
        // Only the first equal string is removed. The loop breaks right after removal, so
        // iteration never continues over the modified list. The view is not notified here.
        for (String dataPath : getData()) {
            if (TextUtils.equals(dataPath, path)) {
                getData().remove(dataPath);
                break;
            }
        }
    }

    public String joinImagePaths() {
        // For example, items a and b give "a,b", and an empty list gives an empty string.
        if (getDataSize() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String dataPath : getData()) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(dataPath);
            }
            return stringBuilder.toString();
        }
        return "";
    }
}
