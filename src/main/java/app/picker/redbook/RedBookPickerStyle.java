/*
 * Supplies the image picker with a dark style: folder list items reuse the parent provider's view
 * with new colors, while grid items and the title bar come from the library's redbook views, and
 * no bottom bar view is provided.
 */
package app.picker.redbook;

import android.content.Context;
import android.graphics.Color;

import com.ypx.imagepicker.views.base.PickerControllerView;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.redbook.RedBookItemView;
import com.ypx.imagepicker.views.redbook.RedBookTitleBar;
import com.ypx.imagepicker.views.wx.WXFolderItemView;

import com.ypx.imagepicker.views.PickerUiProvider;

/**
 * 小红书风格
 * */
public class RedBookPickerStyle extends PickerUiProvider {

    @Override
    public PickerFolderItemView getFolderItemView(Context context) {
        // The cast assumes the parent provider returns a WXFolderItemView; any other type throws
        // ClassCastException.
        WXFolderItemView wxFolderItemView = (WXFolderItemView)super.getFolderItemView(context);
        wxFolderItemView.setIndicatorColor(Color.RED);
        wxFolderItemView.setBackgroundColor(Color.BLACK);
        wxFolderItemView.setNameTextColor(Color.WHITE);
        // The ARGB value is a light grey with alpha 0x50, about 31% opaque, shared by the count
        // text and the divider.
        wxFolderItemView.setCountTextColor(Color.parseColor("#50F5f5f5"));
        wxFolderItemView.setDividerColor(Color.parseColor("#50F5f5f5"));
        return wxFolderItemView;
    }

    @Override
    public PickerItemView getItemView(Context context) {
        return new RedBookItemView(context);
    }

    @Override
    public PickerControllerView getTitleBar(Context context) {
        return new RedBookTitleBar(context);
    }

    @Override
    public PickerControllerView getBottomBar(Context context) {
        return null;
    }

}
