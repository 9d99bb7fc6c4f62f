/*
 * Single callback for reporting an UpdateError from the update flow.
 */
package app.update;

import ezy.boost.update.UpdateError;

public interface ErrorListener {
    void onError(UpdateError error);

}
