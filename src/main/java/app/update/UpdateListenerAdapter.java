package app.update;

/**
 * No-op UpdateListener, so subclasses override only the callbacks they need.
 */
public class UpdateListenerAdapter implements UpdateListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onFinish() {

    }
}
