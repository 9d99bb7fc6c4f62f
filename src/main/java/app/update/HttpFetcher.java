/*
 * Fetches update data over HttpURLConnection and hands the body or an error to an ErrorCallback.
 * The optional byte body chosen at construction decides between a GET and a form-encoded POST.
 */
package app.update;

import ezy.boost.update.UpdateError;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher implements UpdateRequester {

    public final byte[] body;

    public HttpFetcher() {
        body = null;
    }

    public HttpFetcher(byte[] body) {
        this.body = body;
    }

    @Override
    public void requestUpdate(ErrorCallback callback, String url) {
        // A null or empty URL is not an error: the callback gets an empty string and no connection
        // is opened.
        if (url == null || url.isEmpty()) {
            callback.onSuccess("");
            return;
        }
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestProperty("Accept", "application/json");
            // With no body this is a GET. Otherwise the bytes are POSTed with a matching
            // Content-Length, so a 12-byte body sends "12".
            if (body == null) {
                conn.setRequestMethod("GET");
                conn.connect();
            } else {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setInstanceFollowRedirects(false);
                conn.setUseCaches(false);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", Integer.toString(body.length));
                conn.getOutputStream().write(body);
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                String response = ezy.boost.update.UpdateUtil.readString(conn.getInputStream());
                callback.onSuccess(response);
            } else {
                // Any status other than 200 reports error 2005, with the status code as the
                // message, for example "404".
                callback.onError(new UpdateError(2005, code + ""));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A malformed URL is also an IOException, so it ends here with error 2004. The finally
            // block disconnects in every case.
            callback.onError(new UpdateError(2004));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
