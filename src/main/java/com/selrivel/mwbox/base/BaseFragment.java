/*
 * Base fragment hosted by a BaseActivity. onCreateView inflates getLayoutId, keeps the host, then
 * runs bindViews, initViews and initData in that order. The onVisible and onInvisible hooks fire
 * from both resume/pause and hide/show, and the isHidden checks stop both sources from reporting
 * while the fragment is hidden. Loading calls are forwarded to the host activity, while toasts go
 * straight to ToastManager.
 */
package com.selrivel.mwbox.base;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import mvp.base.BasePresenter;
import mvp.base.BaseView;

import util.ToastManager;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {
    public T presenter;
    /**
     * Assigned in onCreateView, so it is null before the view is first created; a host that is not
     * a BaseActivity fails the cast there.
     */
    public BaseActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        // Inflated with no parent, so the root element gets no layout params from a container.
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
        // Hiding reports invisible only once the host reference exists; showing always reports
        // visible.
        if (hidden) {
            if (activity != null) {
                onInvisible();
            }
        } else {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment already reported invisible through onHiddenChanged, so pause skips it.
        if (!isHidden()) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisible();
        }
    }

    public void onVisible() {

    }

    public void onInvisible() {

    }

    public boolean ensureLoggedIn() {
        // With no host or a finishing host, false is returned and no redirect happens.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return activity.ensureLoggedIn();
    }

    @Override
    public void showLoading() {
        // Off the main thread the call is dropped, as BaseActivity.showLoading would drop it too.
        if (isOnMainThread()) {
            if (activity != null && !activity.isFinishing()) {
                activity.showLoading();
            }
        }
    }

    public boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastManager.getInstance().show(message);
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

    @Override
    public void showToast(int stringResId) {
        if (stringResId != 0) {
            ToastManager.getInstance().show(getString(stringResId));
        }
    }
}
