/*
 * Update listener that also supplies the UpdateInfo and receives errors.
 */
package app.update;

import ezy.boost.update.UpdateError;

public interface UpdateCallback extends UpdateListener {

    ezy.boost.update.UpdateInfo getUpdateInfo();

    void onError(UpdateError error);


}
