/*
 * Dialog that shows a ranking list through MgcPumpkinAdapter. loadRankData checks the network and
 * asks the presenter for tab 1. onRankList shows the dialog and fills the adapter on success, and
 * otherwise calls onDestroy without showing anything. onCreate sizes the window from the current
 * orientation and registers the dialog as an observer of the activity lifecycle, so the dialog is
 * dismissed when the activity is destroyed. Every dismiss runs onDestroy, which removes that
 * observer again.
 */
package com.selrivel.mwbox.dialog.sh.mgc;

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

import mvp.base.BaseDialog;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.sh.ShRankNewBean;
import com.selrivel.mwbox.utils.AppUtils;

import java.util.List;

public class MgcPumpkinDialog extends BaseDialog<MgcRankListPresenter> implements MgcRankListContract.RankListView, LifecycleObserver {

    private MgcPumpkinAdapter adapter;

    public MgcPumpkinDialog(@NonNull BaseActivity activity, boolean horizontal) {
        // The flag chooses only the style; onCreate sizes the window from the configuration's
        // actual orientation.
        super(activity, horizontal ? R.style.center_dialog : R.style.right_theme);
    }

    @Override
    public void init() {
        presenter = new MgcRankListPresenter();
        presenter.attachView(this);
    }

    @Override
    public void dismiss() {
        // Calling onDestroy on every dismiss means the close button, activity destruction and any
        // other close path all unregister the lifecycle observer.
        super.dismiss();
        onDestroy();
    }

    @Override
    public void onRankList(boolean success, List<ShRankNewBean> testList) {
        if (success) {
            // show() must run before the adapter is used, because the first show calls onCreate,
            // which creates the adapter.
            show();
            adapter.notifyDataChanged(true, testList);
        } else {
            onDestroy();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        // The isShowing guard skips dismiss when the activity ends while the dialog is closed.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sh_pumpkin);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Configuration configuration = activity.getResources().getConfiguration();
        int ori = configuration.orientation;
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            // centered, no wider than the designed dialog width
            int screenW = AppUtils.getScreenWidth(activity);
            // The width is capped at 325dp + 20dp. At density 3 that is 975 + 60 = 1035px: a
            // 1080px screen gets 1035, and a 720px screen keeps 720.
            int dialogW = getDimenPixels(R.dimen.dimen_325dp) + getDimenPixels(R.dimen.dimen_20dp);
            screenW = screenW >= dialogW ? dialogW : screenW;
            lp.width = screenW;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            LinearLayout root = findViewById(R.id.ll_root);
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            // The root height follows the width; a width of 1035 gives (int)(1035 * 0.9785) =
            // 1012.
            layoutParams.height = (int) (screenW * 0.9785);
            root.setLayoutParams(layoutParams);
            findViewById(R.id.ll_title).setBackgroundResource(R.mipmap.mgc_pk1);
        } else {
            // landscape: full-height panel on the right side
            int width = AppUtils.getScreenWidth(activity);
            // A landscape width of 2400px gives (int)(2400 * 0.79075) = 1897, and the END gravity
            // places the panel on the right.
            lp.width = (int) (width * 0.79075);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.END;
            window.setAttributes(lp);
            LinearLayout root = findViewById(R.id.ll_root);
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            root.setLayoutParams(layoutParams);
            // The bottom section is hidden in landscape.
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            findViewById(R.id.ll_title).setBackgroundResource(R.mipmap.mgc_pk7);
        }
        // The observer is added only here, so it exists only once the dialog has been shown;
        // onDestroy removes it.
        activity.getLifecycle().addObserver(this);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MgcPumpkinAdapter();
        rv.setAdapter(adapter);
        findViewById(R.id.v_close).setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != activity) {
            activity.getLifecycle().removeObserver(this);
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void loadRankData() {
        // When offline, no request is made: the dialog shows a toast and runs onDestroy without
        // ever being shown.
        if (AppUtils.isNetworkAvailable()) {
            presenter.getShRank(1);
        } else {
            showToast(getString(R.string.network_error));
            onDestroy();
        }
    }
}
