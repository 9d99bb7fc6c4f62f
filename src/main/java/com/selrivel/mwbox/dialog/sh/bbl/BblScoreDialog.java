/*
 * Ranking dialog whose data comes from ShRankPresenter. It is not shown when built. loadRank
 * checks the network and requests rank type 2, and showRankList shows the dialog only for a
 * refresh result, tearing it down otherwise. onCreate sizes the window by orientation, builds the
 * list and observes the activity's lifecycle so the dialog dismisses itself when the activity is
 * destroyed. dismiss always runs onDestroy, which removes that observer.
 */
package com.selrivel.mwbox.dialog.sh.bbl;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.sh.ShRankNewBean;
import com.selrivel.mwbox.utils.AppUtils;

import java.util.List;

import mvp.base.BaseDialog;

public class BblScoreDialog extends BaseDialog<ShRankPresenter> implements ShRankContract.View2, LifecycleObserver {

    private BblScoreAdapter adapter;

    public BblScoreDialog(@NonNull BaseActivity activity, boolean isCenter) {
        // isCenter picks the center_dialog style; otherwise right_theme is used.
        super(activity, isCenter ? R.style.center_dialog : R.style.right_theme);
    }

    @Override
    public void init() {
        this.presenter = new ShRankPresenter();
        this.presenter.attachView(this);
    }

    public void loadRank() {
        // Without a network the dialog is destroyed after a toast and no request is sent.
        if (!AppUtils.isNetworkAvailable()) {
            showToast(getString(R.string.network_error));
            onDestroy();
        } else {
            presenter.getShRank(2);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onDestroy();
    }

    @Override
    public void showRankList(boolean isRefresh, List<ShRankNewBean> list) {
        // Only a refresh result shows the dialog; any other result destroys it unseen.
        if (!isRefresh) {
            onDestroy();
            return;
        }
        // show must come before the adapter call, because the adapter is created in onCreate,
        // which the first show triggers.
        show();
        adapter.notifyDataChanged(true, list);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        if (isShowing()) dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bbl_score);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int orientation = activity.getResources().getConfiguration().orientation;
        // Portrait width is the screen width capped at 325dp plus 20dp. The root height is width ×
        // 0.9785, so a width of 1000 px gives a root of 978 px.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            int w = AppUtils.getScreenWidth(activity);
            int maxW = getDimenPixels(R.dimen.dimen_325dp) + getDimenPixels(R.dimen.dimen_20dp);
            layoutParams.width = w < maxW ? w : maxW;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            LinearLayout root = findViewById(R.id.ll_root);
            ViewGroup.LayoutParams rootLayoutParams = root.getLayoutParams();
            rootLayoutParams.height = (int) (layoutParams.width * 0.9785);
            root.setLayoutParams(rootLayoutParams);
            findViewById(R.id.ll_title).setBackgroundResource(R.mipmap.mgc_pk6);
        } else {// 横屏
            // Landscape takes 79.075% of the screen width, so 2000 px gives 1581 px, anchored to
            // the end edge at full height with the bottom bar hidden.
            layoutParams.width = (int) (AppUtils.getScreenWidth(activity) * 0.79075);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.END;
            window.setAttributes(layoutParams);
            LinearLayout root = findViewById(R.id.ll_root);
            ViewGroup.LayoutParams rootLayoutParams = root.getLayoutParams();
            rootLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            root.setLayoutParams(rootLayoutParams);
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            findViewById(R.id.ll_title).setBackgroundResource(R.mipmap.mgc_pk7);
        }
        // Registered only once the window exists; onDestroy removes it.
        activity.getLifecycle().addObserver(this);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new BblScoreAdapter();
        rv.setAdapter(adapter);
        findViewById(R.id.v_close).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers teardown when there is no activity reference.
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
    }
}
