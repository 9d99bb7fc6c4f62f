// Stand-in for the YImagePicker library (com.ypx.imagepicker; not served here): a small working
// replacement that picks through the system picker instead of drawing its own screens.
// The folder row of the picker's own screens (not drawn here); it keeps the colours it is given.
package com.ypx.imagepicker.views.wx;

import android.content.Context;

import com.ypx.imagepicker.views.base.PickerFolderItemView;

public class WXFolderItemView extends PickerFolderItemView {
    private int indicatorColor;
    private int nameTextColor;
    private int countTextColor;
    private int dividerColor;

    public WXFolderItemView(Context context) {
        super(context);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    public void setNameTextColor(int color) {
        nameTextColor = color;
    }

    public void setCountTextColor(int color) {
        countTextColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }
}
