/*
 * Shows a non-cancelable notice whose only control is a countdown button. The countdown starts on
 * every show, and both a tap and the countdown's end dismiss the dialog and finish the host
 * activity. dismiss stops the countdown and onDestroy releases it.
 */
package dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import mvp.base.BaseDialog;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.MyTimeTextView;
import com.mwdk.mwdk.R;

/**
 * 提示弹窗
 */

public class TipDialog extends BaseDialog {

    public MyTimeTextView button;

    public TipDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_gx_tz);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Back press and outside touches cannot close it; the button or the countdown must.
        setCancelable(false);

        button = (MyTimeTextView) findViewById(R.id.tv_btn);
        button.setOnClickListener(this::onButtonClick);
        button.setStopTimerListener(this::finishActivity);
    }

    /**
     * Overriding show ties the countdown to display. super.show() runs onCreate on first use,
     * which binds button, so start() is reached only after the view exists.
     */
    @Override
    public void show() {
        super.show();
        button.start();
    }

    private void onButtonClick(View view) {
        // Dismissing first stops the countdown, so its stop listener cannot fire later for this
        // tap.
        dismiss();

        if (null != activity && !activity.isFinishing()) {
            activity.finish();
        }
    }

    private void finishActivity() {
        // 结束页面
        if (isShowing()) {
            dismiss();
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Null when dismiss runs before onCreate has bound the button.
        if (null != button) {
            button.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != button) {
            button.release();
        }
    }
}
