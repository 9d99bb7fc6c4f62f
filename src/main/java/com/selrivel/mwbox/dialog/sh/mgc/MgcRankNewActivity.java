/*
 * Hosts the rank and task panel as a full activity that drives a presenter and passes its results
 * into the rank layout. Cards are loaded first, and every card result, with or without data,
 * chains into a task list request. The layout's tab and click callbacks come back here and go to
 * the presenter as card or task exchange requests. Pull-to-refresh reloads whichever tab is
 * current, and a tip dialog raised by the presenter ends the activity when it is dismissed.
 */
package com.selrivel.mwbox.dialog.sh.mgc;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.sh.ShNewBaseBean;
import com.selrivel.mwbox.bean.sh.ShNewBean;
import com.selrivel.mwbox.bean.sh.ShTaskBean;
import com.selrivel.mwbox.widget.FixRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.selrivel.mwbox.dialog.other.TipMsgDialog;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MgcRankNewActivity extends BaseActivity<MgcRankNewPresenter> implements MgcRankNewContract.RankNewView, MgcRankLinearLayout.RankActionListener,
        OnRefreshListener {

    public MgcRankLinearLayout rankLayout;
    public FixRefreshLayout refreshLayout;
    private TipMsgDialog rankDialog;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sh_rank_new;
    }

    @Override
    public void initViews() {
        (presenter = new MgcRankNewPresenter()).attachView(this);
    }

    @Override
    public void initData() {
        refreshLayout = findViewById(R.id.smtRefresh);
        rankLayout = findViewById(R.id.srl_root);
        rankLayout.setRankListener(this);
        refreshLayout.setOnRefreshListener(this);
        loadRankList();
    }

    public void loadRankList() {
        // False keeps the presenter from showing the loading indicator for this card request.
        presenter.loadCard(false);
    }

    @Override
    public void onCardLoaded(boolean isOnShow, ShNewBaseBean bean, List<ShNewBean> rankList) {
        if (bean != null) {
            rankLayout.updateCards(bean, rankList);
        }
        // This runs even when bean is null, so a failed card load still refreshes the task list.
        presenter.getShTask();
    }

    @Override
    public void onTaskList(List<ShTaskBean> taskList) {
        rankLayout.updateTasks(taskList);
    }

    @Override
    public void onCardDetail(int rankPosition, int position, String url) {
        rankLayout.onRankLoaded(this, rankPosition, position, url);
    }

    @Override
    public void showCardEx(String taskId, String message) {
        rankLayout.onTaskUpdated(this, taskId, message);
    }

    @Override
    public void onCardTabSelected() {
        presenter.loadCard(false);
    }

    @Override
    public void onTaskTabSelected() {
        presenter.getShTask();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onCardClicked(int rankPosition, int position) {
        presenter.getShCardEx(rankPosition, position);
    }

    @Override
    public void onTaskClicked(int rankPosition, int position) {
        presenter.getShCardEx(rankPosition, position);
    }

    @Override
    public void onExchangeTask(String taskId) {
        presenter.getShTaskEx(taskId);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Tab 0 reloads cards, which then fetch tasks through onCardLoaded; any other tab fetches
        // only tasks.
        if (rankLayout.getTab() == 0) {
            loadRankList();
        } else {
            presenter.getShTask();
        }
        // The spinner is stopped as soon as the requests are issued, not when their replies
        // arrive.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public synchronized void showDialog() {
        // The tip dialog is created once and reused, so repeated calls while it is up do not stack
        // dialogs.
        if (rankDialog == null) {
            rankDialog = new TipMsgDialog(this);
            rankDialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
        }
        if (!rankDialog.isShowing()) {
            rankDialog.show();
        }
    }

    @Override
    public void onItemClicked(int rankPosition, int position) {
        presenter.getShCardEx(rankPosition, position);
    }

    /**
     * Closing the tip dialog closes the whole activity.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rankLayout != null) {
            rankLayout.release();
        }
        if (rankDialog != null) {
            rankDialog.onDestroy();
        }
    }

}
