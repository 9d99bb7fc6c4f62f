package util;

import android.widget.Toast;

import com.selrivel.mwbox.app.App;

/**
 * Shows short toasts through one Toast, so a new message replaces the one still on screen.
 */
public class ToastManager {

    private static final ToastManager INSTANCE = new ToastManager();
    private Toast toast;

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void show(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
