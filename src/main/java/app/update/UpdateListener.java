/*
 * Lifecycle callbacks for an update: start, integer progress reports and finish.
 */
package app.update;

public interface UpdateListener {

    void onStart();

    void onProgress(int progress);

    void onFinish();
}
