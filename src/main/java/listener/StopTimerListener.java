package listener;

/**
 * Called by the countdown widgets when their time runs out.
 */
public interface StopTimerListener {
    void onTimerStop();
}
