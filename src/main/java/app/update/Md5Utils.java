/*
 * Computes lowercase hex MD5 digests of a string, an asset, a file or a stream. The asset and file
 * variants open a stream, pass it to md5FromStream and close it with closeQuietly. md5FromStream
 * reads it in 100 KB chunks and returns null on any failure.
 */
package app.update;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 utilities.
 */
public class Md5Utils {

    private static final String TAG = "MD5Utils";
    /**
     * 100 * 1024 = 102400 bytes read per call in md5FromStream.
     */
    public static final int BUFFER_SIZE = 100 * 1024;

    public static void closeQuietly(Closeable resource) {
        try {
            if (resource != null) {
                resource.close();
            }
        } catch (IOException ex) {
            // A close failure is only logged, so the digest already computed is still returned.
            Log.w(TAG, "Failed to close resource", ex);
        }
    }

    public static String md5String(String source) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes() with no argument uses the platform default charset.
            byte[] digest = md.digest(source.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255, so -1 becomes 255 and gives "ff".
                int i = b & 0xff;
                String s = Integer.toHexString(i);
                if (s.length() < 2) {
                    // Pads one-digit values, so byte 10 gives "a" and then "0a", keeping 32
                    // characters for the 16-byte digest.
                    s = "0" + s;
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String md5FromAsset(final Context context, String assetName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(assetName);
            return md5FromStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        // Reached only when the asset cannot be opened or read.
        return null;
    }


    public static String md5FromFile(final File file) {
        // A null or missing file gives null instead of throwing.
        if (file == null || !file.exists()) {
            return null;
        }

        InputStream is = null;
        try {
            is = new FileInputStream(file);
            return md5FromStream(is);
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    public static String md5FromStream(final InputStream source) {
        if(source == null) {
            return null;
        }

        try {
            // The stream is not closed here; the caller owns the source.
            InputStream is = new BufferedInputStream(source);
            final MessageDigest md = MessageDigest.getInstance("MD5");
            final StringBuilder result = new StringBuilder(32);
            final byte data[] = new byte[BUFFER_SIZE];
            int count;
            while ((count = is.read(data)) != -1) {
                md.update(data, 0, count);
            }
            byte[] md5 = md.digest();
            for (int i = 0; i < md5.length; i++) {
                // Adding 0x100 forces three hex digits before the first is dropped: byte 10 gives
                // 0x10a, "10a", then "0a".
                result.append(Integer.toString((md5[i] & 0xff) + 0x100, 16).substring(1));
            }
            return result.toString();
        } catch (Exception ex) {
            return null;
        }
    }
}
