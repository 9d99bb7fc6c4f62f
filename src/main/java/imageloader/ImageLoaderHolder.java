package imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The loader that the image list adapters draw images with (Glide).
 */
public final class ImageLoaderHolder {

    public interface Loader {
        void displayImage(Context context, String path, ImageView imageView);
    }

    private static final Loader LOADER = (context, path, imageView) -> Glide.with(context).load(path).into(imageView);

    private ImageLoaderHolder() {
    }

    public static Loader getLoader() {
        return LOADER;
    }
}
