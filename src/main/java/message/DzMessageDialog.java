/*
 * Shows a server message with a continue button and a leave button and passes each tap to its own
 * listener.
 */
package message;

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
import com.selrivel.mwbox.bean.sh.DzMsgBean;

import listener.OnDialogClickListener;

/**
 * Round message of the DZ room: the server text with "continue" and "leave" buttons. Both go to
 * the caller's listeners, which dismiss it themselves; it cannot be cancelled otherwise.
 */
public class DzMessageDialog extends BaseDialog {

    /**
     * Both listeners are set once in the constructor, and the buttons call them.
     */
    private final OnDialogClickListener continueListener;
    private final OnDialogClickListener leaveListener;
    public RefreshView contentView;

    public DzMessageDialog(@NonNull BaseActivity activity, OnDialogClickListener continueListener, OnDialogClickListener leaveListener) {
        super(activity, R.style.center_dialog);
        this.continueListener = continueListener;
        this.leaveListener = leaveListener;
    }

    @Override
    public void init() {

    }

    public void showMessage(DzMsgBean bean) {
        show();
        // A null bean shows empty text.
        contentView.setSafeText(bean == null ? "" : bean.msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dz_message);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Back and outside taps do nothing, so only the two buttons act.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentView = findViewById(R.id.tv_content);
        // Passes this dialog so the listener can dismiss it.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> continueListener.onClick(this));
        findViewById(R.id.tv_leave).setOnClickListener(v -> leaveListener.onClick(this));
    }
}
