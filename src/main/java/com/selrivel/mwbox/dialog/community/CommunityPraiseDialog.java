/*
 * Shows a centered dialog that plays the cm_praise.json Lottie animation once and closes itself
 * when the animation ends. The back key and outside touches cannot close it. The dismissOnEnd flag
 * links playback to closing: showAndPlay sets it before starting, the end listener dismisses only
 * while it is set, and dismiss clears it. onDestroy removes the listeners and clears the view
 * reference, and dismiss null-checks that reference before cancelling.
 */
package com.selrivel.mwbox.dialog.community;

import android.animation.Animator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;

import mvp.base.BaseDialog;

public class CommunityPraiseDialog extends BaseDialog {
    public LottieAnimationView animationView;
    /**
     * Set by showAndPlay, cleared by dismiss and by the end listener; only a true value lets the
     * end event close the dialog.
     */
    private boolean dismissOnEnd = false;

    public CommunityPraiseDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {

    }

    public void showAndPlay() {
        show();
        try {
            // The flag is raised before playback starts, so the end event of this run is
            // guaranteed to see it.
            dismissOnEnd = true;
            animationView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Cleared before closing, so a later end event does not trigger a second dismiss.
        dismissOnEnd = false;
        super.dismiss();
        try {
            if (animationView != null) {
                animationView.cancelAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_community_praise);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // With both cancel paths off, the dialog closes only on animation end or an explicit
        // dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        animationView = findViewById(R.id.animation_view);
        try {
            // A repeat count of 0 plays the animation once, so onAnimationEnd fires after a single
            // pass.
            animationView.setRepeatCount(0);
            animationView.setRenderMode(RenderMode.HARDWARE);
            animationView.setAnimation("cm_praise.json");
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    if (dismissOnEnd) {
                        dismissOnEnd = false;
                        dismiss();
                    }
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (animationView != null) {
                animationView.removeAllAnimatorListeners();
                animationView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
