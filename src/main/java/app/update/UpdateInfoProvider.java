/*
 * Supplies UpdateInfo and is told when an update starts and finishes.
 */
package app.update;

public interface UpdateInfoProvider {

    ezy.boost.update.UpdateInfo getUpdateInfo();

    void onUpdateStart();

    void onUpdateFinish();
}
