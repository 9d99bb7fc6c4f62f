/*
 * Base fragment hosted by a BaseActivity, with the same onCreateView order as BaseFragment:
 * inflate getLayoutId, cast the host, then bindViews, initViews and initData. Loading calls reach
 * the host only from the main thread and only while it is not finishing; toasts go straight to
 * ToastManager. Nothing in this class calls onVisible or onInvisible, so they run only when
 * invoked from outside it.
 */
package com.selrivel.mwbox.base;

import android.os.Bundle;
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

import util.ToastManager;

public abstract class BaseNestFragment<T extends BasePresenter> extends Fragment implements BaseView {

    public T presenter;
    public BaseActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be a BaseActivity or the cast fails; until this line runs, activity is
        // null.
        activity = (BaseActivity ) getActivity();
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
        // Detaching here ties the presenter to the view's lifetime, not the fragment's.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public boolean ensureLoggedIn() {
        // No host or a finishing host returns false without starting the launcher.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return activity.ensureLoggedIn();
    }

    @Override
    public void showLoading() {
        // Calls from other threads are ignored.
        if (isOnMainThread()) {
            if (activity != null && !activity.isFinishing()) {
                activity.showLoading();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (isOnMainThread()) {
            if (activity != null && !activity.isFinishing()) {
                activity.hideLoading();
            }
        }
    }

    public boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastManager.getInstance().show(message );
        }
    }

    @Override
    public void showToast(int stringResId) {
        if (stringResId != 0) {
            ToastManager.getInstance().show( getString(stringResId));
        }
    }

    public int getResourceColor(int id) {
        // Requires activity to have been set by onCreateView.
        return ContextCompat.getColor(activity, id);
    }

    public int getDimensionPixelSize(int resId) {
        // Yields 0 before onCreateView instead of reading resources.
        return activity != null ? activity.getDimensionPixelSize(resId) : 0;
    }

    public void onVisible() {

    }

    public void onInvisible() {

    }
}
