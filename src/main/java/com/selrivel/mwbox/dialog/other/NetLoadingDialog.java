/*
 * Full-screen dialog with a spinning image for network waits. showLoading shows the dialog and
 * then starts the rotation; hideLoading dismisses it and stops the rotation. Both fields are set
 * in onCreate, which runs on the first show(), so showing first lets the animation find them, and
 * the null check lets hideLoading run before any show.
 */
package com.selrivel.mwbox.dialog.other;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;

public class NetLoadingDialog extends Dialog {

    private ImageView loadView;
    private Animation rotateAnim;

    public NetLoadingDialog(@NonNull Context context) {
        super(context, R.style.net_load_dialog);
    }

    /**
     * 隐藏
     */
    public void hideLoading() {
        dismiss();
        if (loadView != null) {
            loadView.clearAnimation();
        }
    }

    /**
     * 显示
     */
    public void showLoading() {
        show();
        if (loadView != null) {
            loadView.startAnimation(rotateAnim);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_net_load);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // The window is sized to the display's full width and height so the dialog covers the
            // whole screen.
            lp.width = windowManager.getDefaultDisplay().getWidth();
            lp.height = windowManager.getDefaultDisplay().getHeight();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
        loadView = findViewById(R.id.load_view);
        rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_net_load_rotate);
        // A linear interpolator keeps the spin at a constant speed rather than easing on each
        // turn.
        rotateAnim.setInterpolator(new LinearInterpolator());
    }
}
