package callback;

import android.app.Dialog;

/**
 * Called by the in-game challenge dialog when the machine may be challenged again.
 */
public interface ChallengeCallback {
    void proceed(Dialog dialog);
}
