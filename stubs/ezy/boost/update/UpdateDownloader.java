// Stand-in for the app-update library ezy.boost.update (not served here); the rest of that library
// is in the tree, renamed, as app/update. A small working replacement.
// Downloads the update file over HTTP, on the calling thread, reporting progress in percent.
package ezy.boost.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.update.FileDownloader;
import app.update.UpdateCallback;

public class UpdateDownloader implements FileDownloader {

    @Override
    public void download(UpdateCallback updateCallback, String url, File apkFile) {
        updateCallback.onStart();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                updateCallback.onError(new UpdateError(UpdateError.DOWNLOAD_HTTP_STATUS, String.valueOf(status)));
                return;
            }
            long length = conn.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apkFile)) {
                byte[] buffer = new byte[16 * 1024];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    int percent = length > 0 ? (int) (done * 100 / length) : -1;
                    if (percent != lastPercent && percent >= 0) {
                        lastPercent = percent;
                        updateCallback.onProgress(percent);
                    }
                }
            }
            updateCallback.onFinish();
        } catch (IOException e) {
            apkFile.delete();
            updateCallback.onError(new UpdateError(UpdateError.DOWNLOAD_NETWORK_IO, e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
