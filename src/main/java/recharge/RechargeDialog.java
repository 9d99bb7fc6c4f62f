package recharge;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.RefreshView;

import mvp.base.BaseDialog;

import listener.OnDialogClickListener;

/**
 * Live-room prompt shown when chatting needs a recharge. Confirm goes to the caller's listener,
 * which decides whether the dialog closes; cancel just closes it.
 */
public class RechargeDialog extends BaseDialog {

    private final OnDialogClickListener confirmListener;
    public RefreshView contentView;

    public RechargeDialog(@NonNull BaseActivity activity, OnDialogClickListener confirmListener) {
        super(activity, R.style.center_dialog);
        this.confirmListener = confirmListener;
    }

    @Override
    public void init() {

    }

    /**
     * Type 0 is the chat permission prompt, the only one the callers open.
     */
    public void showDialog(int type) {
        show();
        contentView.setSafeText(getString(R.string.recharge_chat_tip));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(this);
            }
        });
    }
}
