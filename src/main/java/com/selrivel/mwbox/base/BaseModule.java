/*
 * Reusable view block bound to a BaseActivity instead of a fragment. The constructor registers the
 * module as a lifecycle observer of the activity, inflates getLayoutId into rootView, then calls
 * initData, initViews and initListeners in that order. The activity's ON_RESUME, ON_PAUSE and
 * ON_DESTROY events reach the annotated methods, and onDestroy unregisters the observer and
 * detaches the optional presenter. BaseView calls are delegated to the activity, so its loading
 * dialog and main-thread rules apply. The ready flag is only stored here, and onShown and onHidden
 * are empty hooks for subclasses.
 */
package com.selrivel.mwbox.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import mvp.base.BasePresenter;
import mvp.base.BaseView;

public abstract class BaseModule<P extends BasePresenter> implements LifecycleObserver, BaseView {

    public P presenter;
    public BaseActivity activity;
    public View rootView;
    private boolean ready;

    public BaseModule(BaseActivity activity) {
        this.activity = activity;
        // The abstract setup methods run from this constructor before subclass field initialisers,
        // so subclasses cannot rely on their own initialised fields inside them.
        activity.getLifecycle().addObserver(this);
        int layoutId = getLayoutId();
        // Inflated without a parent; the caller decides where rootView is attached.
        rootView = LayoutInflater.from(activity).inflate(layoutId, null);
        // Data is set up before views here, the reverse of the activity and fragment bases.
        initData();
        initViews();
        initListeners();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    public boolean ensureLoggedIn() {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return activity.ensureLoggedIn();
    }

    @Override
    public void showLoading() {
        if (activity != null) {
            activity.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    @Override
    public void showToast(String message) {
        if (activity != null) {
            activity.showToast(message);
        }
    }

    @Override
    public void showToast(int stringResId) {
        if (activity != null) {
            activity.showToast(stringResId);
        }
    }

    public String getStringSafely(int resId) {
        // Returns an empty string when there is no activity or the id is 0.
        return activity != null && resId != 0 ? activity.getString(resId) : "";
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public int getResourceColor(int id) {
        return ContextCompat.getColor(activity, id);
    }

    public boolean isReady() {
        return ready;
    }

    public void setVisibility(int visibility) {
        // The call is skipped when the view already has the requested visibility.
        if (rootView != null && rootView.getVisibility() != visibility) {
            rootView.setVisibility(visibility);
        }
    }

    public Drawable loadDrawable(int resId) {
        return ContextCompat.getDrawable(activity, resId);
    }

    public final <T extends View> T findViewById(@IdRes int id) {
        // Searches only within rootView, not the activity's whole view hierarchy.
        return rootView.findViewById(id);
    }

    public Handler createHandler(Looper looper) {
        if (looper == null) {
            return new Handler();
        } else {
            return new Handler(looper);
        }
    }

    public int getDimensionPixelSize(int resId) {
        // Goes through the activity's overridden getResources, so values come from its default
        // configuration.
        return activity.getResources().getDimensionPixelSize(resId);
    }

    public void startActivitySafe(Intent intent) {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (activity != null) {
            // Unregistering on destroy stops the activity's lifecycle from keeping a reference to
            // this module.
            activity.getLifecycle().removeObserver(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public void onShown() {

    }

    public void onHidden() {

    }
}
