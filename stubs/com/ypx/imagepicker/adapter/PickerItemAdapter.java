// Stand-in for the YImagePicker library (com.ypx.imagepicker; not served here): a small working
// replacement that picks through the system picker instead of drawing its own screens.
// The picker's item grid adapter; the system picker draws its own grid, so there is none here.
package com.ypx.imagepicker.adapter;

public class PickerItemAdapter {
    private PickerItemAdapter() {
    }
}
