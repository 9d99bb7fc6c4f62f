/*
 * Called when an update check finishes, passing back the provider with its result.
 */
package app.update;

public interface UpdateCheckCallback {

    void onCheckComplete(UpdateInfoProvider ts);
}
