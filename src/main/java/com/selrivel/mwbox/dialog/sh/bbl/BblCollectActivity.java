/*
 * Hosts the collect screen as an activity: its layout holds a pull-to-refresh container around a
 * BblCollectLinearLayout. The activity is the MVP view for BblCollectPresenter and also the
 * layout's listener for tab, close and exchange events. initData needs the presenter that
 * initViews creates; it then finds the views, registers both listeners and starts the first card
 * load. Each card result triggers a task fetch, so one load fills both lists. The TipMsgDialog
 * from showDialog finishes the activity when it is dismissed.
 */
package com.selrivel.mwbox.dialog.sh.bbl;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.sh.BblCardBaseBean;
import com.selrivel.mwbox.bean.sh.ShNewBean;
import com.selrivel.mwbox.bean.sh.ShTaskBean;
import com.selrivel.mwbox.widget.FixRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.selrivel.mwbox.dialog.other.TipMsgDialog;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class BblCollectActivity extends BaseActivity<BblCollectPresenter> implements BblContract.BblView, BblCollectLinearLayout.BblCollectListener, OnRefreshListener {

    private TipMsgDialog dialog;
    public FixRefreshLayout refreshLayout;
    public BblCollectLinearLayout collectLayout;

    @Override
    public void initViews() {
        this.presenter = new BblCollectPresenter();
        this.presenter.attachView(this);
    }

    @Override
    public void initData() {
        refreshLayout = findViewById(R.id.smtRefresh);
        collectLayout = findViewById(R.id.bcl_root);
        collectLayout.setBblCollectListener(this);
        refreshLayout.setOnRefreshListener(this);
        reloadCards();
    }

    public void reloadCards() {
        presenter.loadCards(false);
    }

    @Override
    public void showCards(boolean first, BblCardBaseBean body, List<ShNewBean> list) {
        if (body != null) collectLayout.showCards(body, list);
        presenter.getBblTask();
    }

    @Override
    public void showTasks(List<ShTaskBean> list) {
        collectLayout.showTasks(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bbl_collect;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Tab 0 is the card tab, as defined by getTab. Reloading cards also refetches tasks
        // through showCards, while the task tab fetches only tasks.
        if (collectLayout.getTab() == 0) reloadCards();
        else presenter.getBblTask();
        // The refresh indicator is finished as soon as the request is issued, not from showCards
        // or showTasks.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public synchronized void showDialog() {
        // The dialog is built once and reused, and the isShowing check keeps repeated calls from
        // showing it twice.
        if (dialog == null) {
            dialog = new TipMsgDialog(this);
            dialog.setOnDismissListener(this::onDialogDismissed);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void onDialogDismissed(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onTaskTabSelected() {
        presenter.getBblTask();
    }

    @Override
    public void onExchangeTask(String s) {
        presenter.getBblTaskEx(s);
    }

    @Override
    public void onExchangeResult(String s, String s1) {
        // Passes this activity so the layout can create its NofDialog for the result message.
        collectLayout.onExchangeResult(this, s, s1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks guard fields that are set only after initData or a showDialog call.
        if (collectLayout != null) collectLayout.release();
        if (dialog != null) dialog.onDestroy();
    }

    @Override
    public void onCardTabSelected() {
        reloadCards();
    }

    @Override
    public void showTip(String tip) {
        showToast(tip);
    }

    @Override
    public void onCloseClick() {
        finish();
    }


}
