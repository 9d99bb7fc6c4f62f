package listener;

import android.app.Dialog;

/**
 * Button callback of the simple dialogs; the dialog is handed back so the caller decides whether
 * it closes.
 */
public interface OnDialogClickListener {
    void onClick(Dialog dialog);
}
