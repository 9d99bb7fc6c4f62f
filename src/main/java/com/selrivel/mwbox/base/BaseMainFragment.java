/*
 * Base fragment for pages hosted by MainActivity, with the same onCreateView order as
 * BaseFragment: inflate getLayoutId, cast the host, then bindViews, initViews and initData. Unlike
 * the other bases, loading and toast calls made off the main thread are posted to the host with
 * runOnUiThread instead of being dropped, as long as the host exists and is not finishing.
 * Becoming visible goes through onVisibilityChanged, which gets true from onResume and false from
 * onHiddenChanged, and its default forwards to onVisible either way. The resource helpers read
 * through the host, so onCreateView must have run first.
 */
package com.selrivel.mwbox.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import mvp.base.BasePresenter;
import mvp.base.BaseView;

import com.selrivel.mwbox.ui.main.MainActivity;

import util.ToastManager;

public abstract class BaseMainFragment<T extends BasePresenter> extends Fragment implements BaseView {

    public T presenter;
    /**
     * Null until onCreateView; the cast there requires the host to be a MainActivity.
     */
    public MainActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        View contentView = inflater.inflate(getLayoutId(), null);
        bindViews(contentView);
        initViews();
        initData();
        return contentView;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void bindViews(View rootView);

    public abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (activity != null) {
                onInvisible();
            }
        } else {
            // A subclass overriding onVisibilityChanged can tell the two paths apart: false
            // arrives when the fragment is shown again, true on resume.
            onVisibilityChanged(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped when hidden, because onHiddenChanged already reported the fragment invisible.
        if (!isHidden()) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisibilityChanged(true);
        }
    }

    /**
     * The default ignores the flag, so both paths end in onVisible.
     */
    public void onVisibilityChanged(boolean visibilityChanged) {
        onVisible();
    }

    public void onVisible() {

    }

    public void onInvisible() {

    }

    /**
     * Static because it needs only ToastManager; the posted lambdas call these helpers after the
     * thread hop.
     */
    private static void showToastSafely(String message) {
        ToastManager.getInstance().show(message);
    }

    private void showToastResSafely(int stringResId) {
        ToastManager.getInstance().show(getString(stringResId));
    }

    /**
     * No null check on activity here; callers check it before posting.
     */
    private void showLoadingSafely() {
        activity.showLoading();
    }

    private void hideLoadingSafely() {
        activity.hideLoading();
    }

    @Override
    public void showLoading() {
        if (isOnMainThread()) {
            if (activity != null && !activity.isFinishing()) {
                activity.showLoading();
            }
        } else {
            // The host check happens when the work is posted, not when the runnable later runs on
            // the UI thread.
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> showLoadingSafely());
            }
        }
    }

    public boolean ensureLoggedIn() {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return activity.ensureLoggedIn();
    }

    @Override
    public void hideLoading() {
        if (isOnMainThread()) {
            if (activity != null && !activity.isFinishing()) {
                activity.hideLoading();
            }
        } else {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> hideLoadingSafely());
            }
        }
    }

    public Handler createHandler(Looper looper) {
        if (looper == null) {
            return new Handler();
        } else {
            return new Handler(looper);
        }
    }

    public boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (isOnMainThread()) {
                ToastManager.getInstance().show(message);
            } else {
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(() -> showToastSafely(message));
                }
            }
        }
    }

    @Override
    public void showToast(int stringResId) {
        if (stringResId != 0) {
            if (isOnMainThread()) {
                ToastManager.getInstance().show(getString(stringResId));
            } else {
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(() -> showToastResSafely(stringResId));
                }
            }

        }
    }

    public int getResourceColor(int id) {
        // Needs onCreateView to have set activity, since the host is the context used for the
        // lookup.
        return ContextCompat.getColor(activity, id);
    }

    public int getDimensionPixelSize(int resId) {
        // Returns 0 when there is no host instead of reading resources.
        return activity != null ? activity.getDimensionPixelSize(resId) : 0;
    }

    public boolean isActivityBackgrounded() {
        // False when no host is attached; otherwise the host's flag as set in
        // BaseActivity.onPause.
        return activity != null && activity.isBackgrounded();
    }
}
