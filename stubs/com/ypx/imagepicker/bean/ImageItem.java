// Stand-in for the YImagePicker library (com.ypx.imagepicker; not served here): a small working
// replacement that picks through the system picker instead of drawing its own screens.
package com.ypx.imagepicker.bean;

import android.net.Uri;

public class ImageItem {
    /** The picked image: its content uri as text (the system picker gives no file path). */
    public String path;
    private Uri uri;
    private String cropUrl;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    /** The file the cropped image was written to; null unless the item was cropped. */
    public String getCropUrl() {
        return cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }
}
