// Stand-in for the YImagePicker library (com.ypx.imagepicker; not served here): a small working
// replacement that picks through the system picker instead of drawing its own screens.
package com.ypx.imagepicker.data;

public enum ProgressSceneEnum {
    crop
}
