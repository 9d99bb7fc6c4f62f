// Stand-in for the YImagePicker library (com.ypx.imagepicker; not served here): a small working
// replacement that picks through the system picker instead of drawing its own screens.
package com.ypx.imagepicker.views.redbook;

import android.content.Context;

import com.ypx.imagepicker.views.base.PickerControllerView;

public class RedBookTitleBar extends PickerControllerView {
    public RedBookTitleBar(Context context) {
        super(context);
    }
}
