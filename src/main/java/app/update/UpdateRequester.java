/*
 * Fetches update data from url and reports the result to the given ErrorCallback.
 */
package app.update;

public interface UpdateRequester {

    void requestUpdate(ErrorCallback callback, String url);
}
