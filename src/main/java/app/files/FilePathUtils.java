package app.files;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File paths for picked images: a file Uri gives its path; any other Uri is copied into
 * getCacheDirectory so that the uploaders get a plain file.
 */
public class FilePathUtils {

    /** The file path of the Uri, or null when it can't be read. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDirectory(context), "pick_" + System.currentTimeMillis() + "_" + String.valueOf(uri.getLastPathSegment()).replaceAll("[^\\w.-]", "_"));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    /** The folder for copied and compressed images, created when missing. */
    public static File getCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "image");
        dir.mkdirs();
        return dir;
    }
}
