/*
 * Privacy-consent dialog that cannot be cancelled with back or an outside touch. Agreeing turns on
 * JiGuang collection authorisation, stores a consent flag in preferences and calls the
 * AgreeListener; refusing finishes the host activity. It observes the activity's lifecycle from
 * onCreate until dismiss, so if the activity is destroyed while the dialog is still showing, it
 * dismisses itself.
 */
package com.selrivel.mwbox.dialog.other;

import android.app.Dialog;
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

import cn.jiguang.api.utils.JCollectionAuth;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.AgreementTextView;

import app.util2.PreferenceUtils;

public class PrivacyDialog extends Dialog implements View.OnClickListener, LifecycleObserver {

    public BaseActivity activity;
    public AgreeListener agreeListener;

    public View btnLayout;
    public AgreementTextView agreementText;

    public PrivacyDialog(@NonNull BaseActivity activity, AgreeListener agreeListener) {
        super(activity, R.style.center_dialog_transparent);
        this.activity = activity;
        this.agreeListener = agreeListener;
    }

    /**
     * 同意隐私政策
     */
    private void agreePrivacy() {
        JCollectionAuth.setAuth(App.getInstance(), true);
        // Stored as true under novice_kye_privacy; the listener runs only after both the SDK and
        // the preference have been updated.
        PreferenceUtils.putBoolean("novice_kye_privacy", true);
        if (agreeListener != null) {
            agreeListener.onAgree();
        }
    }

    /**
     * Also unregisters from the activity lifecycle, so every dismissal path, including the
     * ON_DESTROY handler, detaches the observer.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_refuse) {
            activity.finish();
        } else if (view.getId() == R.id.tv_agree) {
            try {
                // Consent is applied 100 ms later on the text view's message queue, so dismiss()
                // below runs first and the listener fires after the dialog has closed. If posting
                // fails, the error is only logged and the dialog still closes.
                agreementText.postDelayed(this::agreePrivacy, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        setCancelable(false);
        activity.getLifecycle().addObserver(this);
        btnLayout = findViewById(R.id.ll_btn1);
        agreementText = findViewById(R.id.tv_content);
        agreementText.setPrivacyAgreement(getContext().getString(R.string.privacy_content));
        findViewById(R.id.tv_refuse).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
    }

    public interface AgreeListener {
        void onAgree();
    }
}
