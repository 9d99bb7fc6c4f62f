package dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;

import mvp.base.BaseDialog;

/**
 * Task card rules: a fixed text with a close button.
 */
public class CardTipDialog extends BaseDialog {

    public CardTipDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rules text comes from this layout; no method fills it.
        setContentView(R.layout.dialog_card_tip);
        // Full width, content height, centred.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // The confirm button only closes the dialog.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
