/*
 * Centred tip dialog with a single acknowledge button. Every dismissal also runs onDestroy, which
 * tears down the base dialog and unregisters it from the activity lifecycle it joined in onCreate.
 * If the activity is destroyed while the tip is showing, the ON_DESTROY callback dismisses it.
 */
package com.selrivel.mwbox.dialog.other;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import mvp.base.BaseDialog;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;

public class TipMsgDialog extends BaseDialog implements LifecycleObserver {

    public TipMsgDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog_transparent);
    }

    /**
     * This dialog has no presenter, and the setup hook does nothing.
     */
    @Override
    public void init() {

    }

    private void onGotItClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onDestroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_msg);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Observing the activity lets onActivityDestroy close the tip along with it; onDestroy
        // removes the observer again.
        activity.getLifecycle().addObserver(this);
        findViewById(R.id.tv_got_it).setOnClickListener(this::onGotItClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
    }
}
