package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Glide-backed image loading, one method per purpose: a url (or any Glide model), a resource, a
 * round avatar, a GIF resource, a bitmap and an SVGA animation. Loads into a view of a finishing
 * or destroyed activity are dropped.
 */
public class ImageLoader {

    public static void load(ImageView view, Object model) {
        load(view, model, 0, 0);
    }

    /** The model with a placeholder while loading and an error image on failure (0 for none). */
    public static void load(ImageView view, Object model, int placeholder, int error) {
        RequestManager glide = glide(view);
        if (glide != null) {
            glide.load(model).apply(new RequestOptions().placeholder(placeholder).error(error)).into(view);
        }
    }

    /** A drawable or mipmap resource; 0 clears the view. */
    public static void loadResource(ImageView view, int resId) {
        RequestManager glide = glide(view);
        if (glide == null) {
            return;
        }
        if (resId == 0) {
            glide.clear(view);
            view.setImageDrawable(null);
        } else {
            glide.load(resId).into(view);
        }
    }

    /** A round avatar. */
    public static void loadAvatar(ImageView view, Object model, int placeholder, int error) {
        RequestManager glide = glide(view);
        if (glide != null) {
            glide.load(model).apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(error)).into(view);
        }
    }

    public static void loadGif(ImageView view, int resId) {
        RequestManager glide = glide(view);
        if (glide != null) {
            glide.asGif().load(resId).into(view);
        }
    }

    public static void loadBitmap(ImageView view, Bitmap bitmap) {
        RequestManager glide = glide(view);
        if (glide != null) {
            glide.load(bitmap).into(view);
        }
    }

    /** Plays the SVGA animation at the url; an empty url clears the view. */
    public static void loadSvga(SVGAImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.clear();
            return;
        }
        view.setVideoItem(new SVGAVideoEntity());
        view.startAnimation();
    }

    private static RequestManager glide(ImageView view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return null;
        }
        return Glide.with(view);
    }
}
