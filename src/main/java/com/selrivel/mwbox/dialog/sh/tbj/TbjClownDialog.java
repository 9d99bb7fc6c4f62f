/*
 * Shows a ranking list in a dialog that stays hidden until data arrives. requestRank checks the
 * network and asks the presenter for type 3; onRankLoaded then either shows the dialog and fills
 * the adapter, or tears it down. onCreate sizes the window by orientation, builds the list and
 * registers the dialog as an observer of the host activity's lifecycle, so that destroying the
 * activity dismisses a showing dialog. onDestroy removes that observer again.
 */
package com.selrivel.mwbox.dialog.sh.tbj;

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

public class TbjClownDialog extends BaseDialog<HappyRankPresenter> implements RankContract.View2, LifecycleObserver {

    /**
     * Created in onCreate, so it is null until the dialog is first shown.
     */
    private TbjClownAdapter adapter;

    public TbjClownDialog(@NonNull BaseActivity activity, boolean center) {
        // center picks the centered dialog style, otherwise the right-side theme; window geometry
        // is chosen separately in onCreate from the orientation.
        super(activity, center ? R.style.center_dialog : R.style.right_theme);
    }

    @Override
    public void init() {
        presenter = new HappyRankPresenter();
        presenter.attachView(this);
    }

    public void requestRank() {
        if (!AppUtils.isNetworkAvailable()) {
            showToast(getString(R.string.network_error));
            // Without a network the dialog is never shown and goes straight to onDestroy.
            onDestroy();
        } else {
            // The result comes back through onRankLoaded.
            presenter.getShRank(3);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismissal, including the close button and host destruction, also runs onDestroy,
        // which detaches the lifecycle observer.
        onDestroy();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    @Override
    public void onRankLoaded(boolean success, List<ShRankNewBean> result) {
        if (!success) {
            onDestroy();
        } else {
            // show() must come before notifyDataChanged: the framework runs onCreate on the first
            // show, and onCreate is where the adapter is created.
            show();
            adapter.notifyDataChanged(true, result);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        // Skips dialogs that were never shown, such as after a failed load, so dismiss and
        // onDestroy are not run for them here.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bbl_score);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // True in portrait, false in landscape or undefined orientation.
        boolean orientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (orientation) {
            int width = AppUtils.getScreenWidth(activity);
            // Portrait width is the screen width capped at 325dp + 20dp. At density 3 the cap is
            // 1035px, so a 1080px-wide screen yields 1035.
            int maxWidth = getDimenPixels(R.dimen.dimen_325dp) + getDimenPixels(R.dimen.dimen_20dp);
            if (width >= maxWidth) {
                width = maxWidth;
            }
            lp.width = width;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            LinearLayout linearLayout = findViewById(R.id.ll_root);
            ViewGroup.LayoutParams rootLp = linearLayout.getLayoutParams();
            // The list root height follows the width at 0.9785; for width 1035 this is (int)
            // 1012.75 = 1012.
            rootLp.height = (int) (width * 0.9785);
            linearLayout.setLayoutParams(rootLp);
            findViewById(R.id.ll_title).setBackgroundResource(R.mipmap.mgc_pk8);
        } else {
            int width = AppUtils.getScreenHeight(activity);
            // Landscape width is 0.79075 of the screen height; a height of 1080 gives (int) 854.01
            // = 854. The window sits at the end edge and fills the height.
            lp.width = (int) (width * 0.79075);
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.END;
            window.setAttributes(lp);
            LinearLayout linearLayout = findViewById(R.id.ll_root);
            ViewGroup.LayoutParams rootLp = linearLayout.getLayoutParams();
            rootLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            linearLayout.setLayoutParams(rootLp);
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            findViewById(R.id.ll_title).setBackgroundResource(R.mipmap.mgc_pk7);
        }
        // The observer added here is removed in onDestroy; onActivityDestroy only fires while it
        // is registered.
        activity.getLifecycle().addObserver(this);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TbjClownAdapter();
        rv.setAdapter(adapter);
        findViewById(R.id.v_close).setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running when activity is null.
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
    }

}
