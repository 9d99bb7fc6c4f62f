/*
 * Receives the result of an update request: the response text, or an UpdateError.
 */
package app.update;

import ezy.boost.update.UpdateError;

public interface ErrorCallback {

    void onSuccess( String json);

    void onError(UpdateError error);
}
