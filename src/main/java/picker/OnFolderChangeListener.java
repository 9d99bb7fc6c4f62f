/*
 * Reports a folder change, with the folder and its position.
 */
package picker;

import com.selrivel.mwbox.widget.img.bean.Folder;

public interface OnFolderChangeListener {
    void onFolderChange(int position, Folder folder);
}
