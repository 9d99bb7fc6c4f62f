/*
 * Shows a centred tip dialog that reports a successful exchange, with the score inserted into a
 * formatted string, and closes itself after a delay. The views are bound in onCreate, so
 * showSuccess calls show() before it writes to scoreView.
 */
package app.live.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.RefreshView;
import com.mwdk.mwdk.R;

import mvp.base.BaseDialog;

public class ExchangeSuccessDialog extends BaseDialog {

    public RefreshView scoreView;

    public ExchangeSuccessDialog(@NonNull BaseActivity context) {
        super(context, R.style.center_dialog_transparent);
    }

    @Override
    public void init() {

    }

    public void showSuccess(String score) {
        show();
        scoreView.setSafeText(String.format(getString(R.string.ex_suc_crystal), score));
        // Posting on the view schedules dismiss 2000 ms later on the UI thread. Cancel and outside
        // taps are disabled in onCreate, so the timer, not the user, closes the dialog.
        scoreView.postDelayed(this::dismiss, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ex_suc_tip);
        Window window = getWindow();
        //获取Window的LayoutParams
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        scoreView = findViewById(R.id.suc_score);
    }
}
