/*
 * Runs the card-and-task screen. initViews attaches a HappyPresenter, then initData wires the
 * TgjConstraintLayout and the refresh layout to this activity and starts a card load. Presenter
 * results come back through showCard, showTasks and showTaskResult and are forwarded to the
 * layout. The layout's tab, exchange and close events come back here as presenter requests or
 * finish. showCard always follows up with a task request.
 */
package com.selrivel.mwbox.dialog.sh.tbj;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.sh.BblCardBaseBean;
import com.selrivel.mwbox.bean.sh.ShNewBean;
import com.selrivel.mwbox.bean.sh.ShTaskBean;
import com.selrivel.mwbox.widget.FixRefreshLayout;

import java.util.List;

import com.selrivel.mwbox.dialog.other.TipMsgDialog;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class TbjHappyActivity extends BaseActivity<HappyPresenter> implements HappyContract.View2, TgjConstraintLayout.TgjHappyListener, OnRefreshListener {

    public TgjConstraintLayout tgjLayout;
    public FixRefreshLayout refreshLayout;
    /**
     * Built on the first showDialog call and reused after that.
     */
    private TipMsgDialog taskDialog;


    public void loadCard() {
        presenter.loadCard(false);
    }

    @Override
    public void showCard(boolean success, BblCardBaseBean baseBean, List<ShNewBean> cards) {
        // A null base bean leaves the card list and time label unchanged.
        if (baseBean != null) {
            tgjLayout.showCards(baseBean, cards);
        }
        // Tasks are requested whether or not the card load succeeded.
        presenter.getTbjTask();
    }

    @Override
    public void showTasks(List<ShTaskBean> tasks) {
        tgjLayout.showTasks(tasks);
    }

    @Override
    public void showTaskResult(String taskId, String errorMsg) {
        tgjLayout.onExchangeSuccess(this,taskId,errorMsg);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Tab 0 is the card tab (see TgjConstraintLayout.getTab), so pull-to-refresh reloads only
        // the visible tab.
        if (tgjLayout.getTab() == 0){
            loadCard();
        }else {
            presenter.getTbjTask();
        }
        // The refresh indicator is closed at once, not when the requested data arrives.
        this.refreshLayout.finishRefresh();
    }

    private void onDialogDismiss(DialogInterface dialog) {
        // Dismissing the tip dialog in any way finishes the activity.
        finish();
    }

    @Override
    public synchronized void showDialog() {
        // The dialog and its dismiss listener are set up once; the isShowing check stops repeated
        // calls from re-showing an open dialog.
        if (taskDialog == null) {
            taskDialog = new TipMsgDialog(this);
            taskDialog.setOnDismissListener(this::onDialogDismiss);
        }
        if (!taskDialog.isShowing()) {
            taskDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // tgjLayout is assigned only in initData, so it may still be null here.
        if (tgjLayout != null) tgjLayout.release();
        if (taskDialog != null) {
            taskDialog.onDestroy();
        }
    }

    @Override
    public void onTaskTab() {
        presenter.getTbjTask();
    }

    @Override
    public void onCardTab() {
        presenter.loadCard(false);
    }

    @Override
    public void onExchange(String taskId) {
        presenter.getTbjTaskEx(taskId);
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tbj_happy;
    }

    @Override
    public void initViews() {
        presenter = new HappyPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        tgjLayout = findViewById(R.id.tcl_root);
        refreshLayout = findViewById(R.id.smtRefresh);
        tgjLayout.setOnTgjHappyListener(this);
        refreshLayout.setOnRefreshListener(this);
        loadCard();
    }
}
