/*
 * Shows a full-height dialog on the right edge listing records, with pull to refresh and load
 * more. showRecordDialog shows the dialog and then fetches page 1 with progress. The presenter
 * answers through showRecords, which advances pageIndex when a full page arrives. Tapping a claim
 * button goes to the presenter, and onReceived then marks the row. The dialog observes the host
 * activity's lifecycle and closes when the activity is destroyed. dismiss ends with onDestroy,
 * which removes the observer again.
 */
package com.selrivel.mwbox.dialog.baoji;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.sh.BaoJiRecordBean;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.FixRefreshLayout;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import java.util.List;

import mvp.base.BaseDialog;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class BaoJiRecordDialog extends BaseDialog<BaoJiRecordPresenter> implements BaoJiRecordContract.View2
        , OnRefreshLoadMoreListener, LifecycleObserver {
    public FixRefreshLayout refreshLayout;
    private BaoJiRecordAdapter adapter;
    /**
     * The page the next load more will request; it is advanced only by showRecords.
     */
    private int pageIndex = 1;

    public BaoJiRecordDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.right_theme);
    }

    @Override
    public void init() {
        presenter = new BaoJiRecordPresenter();
        presenter.attachView(this);
    }

    public void showRecordDialog() {
        show();
        loadRecords(true, true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onDestroy();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void loadRecords(boolean isNeedProgress, boolean isNeedRefresh) {
        if (isNeedRefresh) {
            // A refresh always asks for page 1, whatever pageIndex holds.
            presenter.requestRecords(isNeedProgress, 1);
        } else {
            // Load more never shows progress. The presenter reports errors only for loads with
            // progress, so a failed load more passes silently.
            presenter.requestRecords(false, pageIndex);
        }
    }

    @Override
    public void showRecords(boolean errorShow, int pageIndex, List<BaoJiRecordBean> records) {
        // errorShow is true only after a failed load that showed progress. If the dialog is no
        // longer showing at that point, it is torn down instead of updated.
        if (errorShow && !isShowing()) {
            onDestroy();
            return;
        }
        this.pageIndex = pageIndex;
        boolean isLast = false;
        // A page of at least 10 records, the page size the presenter requests, turns load more on.
        // For example, if page 1 returns 10 records, load more is enabled and pageIndex becomes 2.
        // If it returns 7, load more is disabled and pageIndex stays 1.
        if (records != null && records.size() >= 10) {
            isLast = true;
        }
        // Tells the adapter whether this result is page 1, alongside the records, which may be
        // null.
        adapter.notifyDataChanged(this.pageIndex == 1, records);
        refreshLayout.setEnableLoadMore(isLast);
        if (isLast) {
            this.pageIndex += 1;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadRecords(false, true);
        // The refresh indicator is stopped right after the request is issued, not when the
        // response arrives.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadRecords(false, false);
        this.refreshLayout.finishLoadMore();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        // Only dismisses if the dialog is showing, since dismiss also runs onDestroy.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void onReceived(String recordId) {
        adapter.markReceived(recordId);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        BaoJiRecordBean bean = this.adapter.getItem(position);
        // Ignores missing items and rapid repeat taps.
        if (bean != null && !AppUtils.isFastClick()) {
            presenter.getBaoJiReceive(bean.id);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lambda's parameter is named adapter and hides the field, so the click is passed to
        // onItemChildClick, which reads the field through this.adapter.
        final BaoJiRecordDialog dialog = this;
        setContentView(R.layout.dialog_baoji_record);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = AppUtils.getDialogWidth(activity);
        // With full height and gravity END, the dialog fills the right side of the screen.
        params.gravity = Gravity.END;
        window.setAttributes(params);
        // Added here and removed in onDestroy, so the observer is active only while the dialog is
        // alive.
        activity.getLifecycle().addObserver(this);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        refreshLayout = findViewById(R.id.smtRefresh);
        RecyclerView mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(activity));
        mRv.setAdapter(adapter = new BaoJiRecordAdapter());
        adapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.layout_empty, null));
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            dialog.onItemChildClick(adapter, view, position);
        });
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }
}
