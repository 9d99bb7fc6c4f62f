/*
 * Gives dialogs a shared base that hands view duties to the owning BaseActivity: loading
 * indicators, toasts, resources and activity launches. Most helpers check the activity first, and
 * skip the call or return 0 or an empty string when it is null or finishing. Subclasses supply
 * init(), which the constructor calls, and build their views in onCreate. onDestroy passes
 * teardown to the optional presenter.
 */
package mvp.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.base.BaseActivity;

import util.ToastManager;

public abstract class BaseDialog<T extends BasePresenter> extends Dialog implements BaseView, DialogInterface.OnCancelListener {

    public T presenter;
    public BaseActivity activity;

    /**
     * init() runs inside this constructor. In a subclass it therefore runs before that subclass's
     * field initializers and constructor body, and before onCreate has inflated any views, so it
     * must not rely on either.
     */
    public BaseDialog(@NonNull BaseActivity activity, @StyleRes int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        init();
        // Registers the dialog itself as the listener, so subclasses react to cancellation by
        // overriding onCancel.
        setOnCancelListener(this);
    }

    public abstract void init();

    @Override
    public void showLoading() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.showLoading();
    }

    @Override
    public void hideLoading() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.hideLoading();
    }

    public int getColor(int color) {
        if (activity != null) {
            return ContextCompat.getColor(activity, color);
        }
        return 0;
    }

    /**
     * A null looper gives a Handler bound to the calling thread's looper, which throws on a thread
     * that has none.
     */
    public Handler createHandler(Looper looper) {
        if (looper == null) {
            return new Handler();
        } else {
            return new Handler(looper);
        }
    }


    public Drawable getDrawable(int resId) {
        return activity.loadDrawable(resId);
    }

    public String getString(int resId) {
        if (activity != null) {
            return activity.getString(resId);
        }
        return "";
    }

    @Override
    public void showToast(int messageId) {
        // Id 0 is never a valid resource, so it is treated as no message.
        if (messageId != 0) {
            ToastManager.getInstance().show(getString(messageId));
        }
    }

    public void startActivity(Intent intent) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.startActivity(intent);
    }

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastManager.getInstance().show(message);
        }
    }

    public int getDimenPixels(int dimenId) {
        if (activity != null) {
            return activity.getDimensionPixelSize(dimenId);
        }
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * True only when an activity is held and its ensureLoggedIn() returns true.
     */
    public boolean isActivityValid() {
        return activity != null && activity.ensureLoggedIn();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }

    /**
     * Detaching makes the presenter emit DESTROY and unsubscribe its subscriptions.
     */
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
