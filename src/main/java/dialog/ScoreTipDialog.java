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
 * Ladder score rules (积分说明): a fixed text with a close button.
 */
public class ScoreTipDialog extends BaseDialog {

    public ScoreTipDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rules text comes from this layout; no method fills it.
        setContentView(R.layout.dialog_score_tip);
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
