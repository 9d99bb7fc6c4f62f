/*
 * Shows a blocking upgrade notice whose text comes from the upgrade_content format and a caller's
 * message. Its only button calls ActivityStack's exitApp with the owning activity and then
 * dismisses the dialog.
 */
package ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import mvp.base.BaseDialog;

import app.update.ActivityStack;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.RefreshView;
import com.mwdk.mwdk.R;

public class ServiceUpgradeDialog extends BaseDialog {

    public RefreshView contentView;

    public ServiceUpgradeDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {

    }

    private void onConfirmClick(View view) {
        ActivityStack.getInstance().exitApp(activity);
        dismiss();
    }

    public void showContent(String message) {
        // show() comes first because contentView is only assigned in onCreate, which the first
        // show() triggers.
        show();
        contentView.setSafeText(String.format(getString(R.string.upgrade_content), message));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_upgrade);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Back presses and outside touches cannot close the dialog, so the button is the only user
        // action that closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.tv_btn).setOnClickListener(this::onConfirmClick);
    }
}
