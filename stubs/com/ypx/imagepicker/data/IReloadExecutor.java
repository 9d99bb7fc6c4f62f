// Stand-in for the YImagePicker library (com.ypx.imagepicker; not served here): a small working
// replacement that picks through the system picker instead of drawing its own screens.
// Handed to IPickerPresenter.interceptItemClick; the system picker has no item grid, so the
// stand-in never calls it.
package com.ypx.imagepicker.data;

public interface IReloadExecutor {
}
