package picker;

import com.selrivel.mwbox.widget.img.bean.Image;

/**
 * Taps in the image list and preview.
 */
public interface OnItemClickListener {
    void onItemClick(int position, Image image);

    /** The check mark was tapped; 1 means the selection changed and the mark is redrawn. */
    int onCheckClick(int position, Image image);
}
