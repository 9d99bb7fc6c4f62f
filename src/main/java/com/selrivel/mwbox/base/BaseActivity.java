/*
 * Base activity for screens in an MVP setup. onCreate sets the content view from a layout id, or
 * from createContentView when getLayoutId returns 0, registers the activity with ActivityStack,
 * then calls initViews before initData. Subclasses assign the optional presenter, and onDestroy
 * detaches it, tears down the shared loading dialog and removes the activity from the stack.
 * Fragments and modules that delegate to their host activity reuse the loading and toast calls of
 * the BaseView contract served here. getDimensionPixelSize and loadColorStateList resolve through
 * the overridden getResources, so they read the same cached instance.
 */
package com.selrivel.mwbox.base;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import mvp.base.BasePresenter;
import mvp.base.BaseView;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.dialog.other.NetLoadingDialog;
import com.selrivel.mwbox.ui.login.LauncherActivity;

import app.update.ActivityStack;

import util.TitleBar;
import util.ToastManager;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * Set by subclasses; it stays null for screens with no presenter, which onDestroy allows for.
     */
    public T presenter;
    /**
     * Created on the first showLoading call made on the main thread and reused until onDestroy
     * clears it.
     */
    private NetLoadingDialog loadingDialog;
    private Resources cachedResources;
    /**
     * Written in onPause and reset to false in onResume; read through isBackgrounded, for example
     * by BaseMainFragment.isActivityBackgrounded.
     */
    private boolean backgrounded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A return of 0 selects the programmatic view, so a subclass overrides either getLayoutId
        // or createContentView; the default createContentView returns null.
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            View contentView = createContentView();
            setContentView(contentView);
        } else {
            setContentView(layoutId);
        }
        ActivityStack.getInstance().addActivity(this);
        // Views are set up before data so initData can write into them.
        initViews();
        initData();
    }

    public abstract void initViews();

    public abstract void initData();

    public int getLayoutId() {
        return 0;
    }

    public View createContentView() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (loadingDialog != null) {
            // hideLoading only dismisses on the main thread; the reference is dropped either way.
            hideLoading();
            loadingDialog = null;
        }
        ActivityStack.getInstance().finishActivity(this);
    }

    public boolean isBackgrounded() {
        return backgrounded;
    }

    @Override
    public void onResume() {
        super.onResume();
        backgrounded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag takes whatever ActivityStack.isTopActivity reports for this instance and its
        // class name at the moment of pausing.
        backgrounded = ActivityStack.getInstance().isTopActivity(this, getClass().getName());
    }

    @Override
    public void showLoading() {
        // Calls from other threads are ignored, with no posting to the UI thread.
        if (isOnMainThread()) {
            if (loadingDialog == null) {
                loadingDialog = new NetLoadingDialog(this);
            }
            // A dialog that is already showing is dismissed first, so repeated calls restart it
            // instead of stacking.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.showLoading();
        }

    }

    public boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void showToast(String message) {
        // Null or empty messages are dropped without a toast.
        if (!TextUtils.isEmpty(message)) {
            ToastManager.getInstance().show(message);
        }
    }

    @Override
    public void hideLoading() {
        if (isOnMainThread()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.hideLoading();
            }
        }

    }

    @Override
    public void showToast(int stringResId) {
        // Resource id 0 means no string and is skipped.
        if (stringResId != 0) {
            ToastManager.getInstance().show(getString(stringResId));
        }
    }

    public TitleBar getDecorViewHelper() {
        // Each call creates a new TitleBar wrapping the window decor view.
        return new TitleBar(this, getWindow().getDecorView());
    }

    public Drawable loadDrawable(int resId) {
        return ContextCompat.getDrawable(this, resId);
    }

    public Handler createHandler(Looper looper) {
        // A null looper yields a Handler bound to the calling thread's looper.
        if (looper == null) {
            return new Handler();
        } else {
            return new Handler(looper);
        }
    }

    public int getDimensionPixelSize(int resourceId) {
        return getResources().getDimensionPixelSize(resourceId);
    }

    public ColorStateList loadColorStateList(int resId) {
        // API 23 added the themed overload; older devices use the unthemed lookup.
        if (Build.VERSION.SDK_INT >= 23) {
            return getResources().getColorStateList(resId, getTheme());
        }
        return getResources().getColorStateList(resId);
    }


    // Resources are reset to a default configuration once, so e.g. the system font scale is ignored.
    @Override
    public Resources getResources() {
        // Only the first call builds the cache; later calls return the same object even after a
        // system configuration change.
        if (cachedResources == null) {
            cachedResources = super.getResources();
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            cachedResources.updateConfiguration(configuration, cachedResources.getDisplayMetrics());
        }
        return cachedResources;
    }

    public int getResourceColor(int id) {
        return ContextCompat.getColor(this, id);
    }

    public boolean ensureLoggedIn() {
        // When not logged in, the launcher screen is started and false is returned; this activity
        // stays open.
        if (!App.getAppConfig().isLogin()) {
            startActivity(new Intent(this, LauncherActivity.class));
            return false;
        }
        return true;
    }
}
