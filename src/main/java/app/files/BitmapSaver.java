package app.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns views into bitmaps and writes bitmaps to files: saveBitmap also puts the picture into the
 * gallery (share pictures, QR codes); writeBitmap only keeps it in the app's bitmap folder
 * (getSaveDir), which the screens clear when they close.
 */
public class BitmapSaver {

    /** The view as it is drawn now, or null while it has no size. */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves the bitmap as name (plus the format's extension) and adds it to the gallery. */
    public static File saveBitmap(Context context, Bitmap bitmap, String name, Bitmap.CompressFormat format) throws IOException {
        File file = writeBitmap(context, bitmap, name, format);
        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        return file;
    }

    /** Writes the bitmap into getSaveDir as name plus the format's extension. */
    public static File writeBitmap(Context context, Bitmap bitmap, String name, Bitmap.CompressFormat format) throws IOException {
        File file = new File(getSaveDir(context), name + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("Bitmap not written: " + file);
            }
        }
        return file;
    }

    /** The app's bitmap folder (in the cache), created when missing. */
    public static File getSaveDir(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "bitmap");
        dir.mkdirs();
        return dir;
    }
}
