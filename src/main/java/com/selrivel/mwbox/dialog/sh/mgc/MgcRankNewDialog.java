/*
 * Shows the same rank and task panel as a full-screen dialog over an activity, with
 * pull-to-refresh turned off. A caller starts it through loadCardOnShow. The dialog makes itself
 * visible only once a card reply carries data, and only a load started that way goes on to fetch
 * tasks. Tab and click callbacks from the layout go to the presenter, and its results go back into
 * the layout. A tip dialog raised by the presenter closes this dialog when it is dismissed.
 */
package com.selrivel.mwbox.dialog.sh.mgc;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.sh.ShNewBaseBean;
import com.selrivel.mwbox.bean.sh.ShNewBean;
import com.selrivel.mwbox.bean.sh.ShTaskBean;
import com.selrivel.mwbox.widget.FixRefreshLayout;

import java.util.List;

import mvp.base.BaseDialog;

import com.selrivel.mwbox.dialog.other.TipMsgDialog;

public class MgcRankNewDialog extends BaseDialog<MgcRankNewPresenter> implements MgcRankNewContract.RankNewView,
        MgcRankLinearLayout.RankActionListener {

    public MgcRankLinearLayout rankLayout;
    private TipMsgDialog rankDialog;

    public MgcRankNewDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialogFull);
    }

    @Override
    public void init() {
        (presenter = new MgcRankNewPresenter()).attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sh_rank_new);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Match-parent width and height with centered gravity stretch the window over the whole
        // screen.
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        window.setAttributes(layoutParams);
        ((FixRefreshLayout) findViewById(R.id.smtRefresh)).setEnableRefresh(false);
        rankLayout = findViewById(R.id.srl_root);
        rankLayout.setRankListener(this);
    }

    public void loadCardOnShow() {
        // True makes the presenter show a loading indicator and marks the reply as the opening
        // load.
        presenter.loadCard(true);
    }

    @Override
    public void onCardLoaded(boolean isOnShow, ShNewBaseBean bean, List<ShNewBean> rankList) {
        if (bean != null) {
            // The dialog stays hidden on failure or empty data; the first card reply that is not
            // null is what shows it.
            if (!isShowing()) {
                show();
            }
            // Only the opening load fetches tasks; card reloads from the tab callback pass false
            // and leave the task list as it is.
            if (isOnShow) {
                presenter.getShTask();
            }
            rankLayout.updateCards(bean,rankList);
        }
    }

    @Override
    public void onTaskList(List<ShTaskBean> taskList) {
        rankLayout.updateTasks(taskList);
    }

    @Override
    public void onCardDetail(int rankPosition, int position, String url) {
        rankLayout.onRankLoaded(activity, rankPosition, position, url);
    }

    @Override
    public void showCardEx(String taskId, String desc) {
        rankLayout.onTaskUpdated(activity, taskId, desc);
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
        dismiss();
    }

    @Override
    public synchronized void showDialog() {
        if (rankDialog == null) {
            rankDialog = new TipMsgDialog(activity);
            rankDialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
        }
        if (!rankDialog.isShowing()) {
            rankDialog.show();
        }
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
    public void onItemClicked(int rankPosition, int position) {
        presenter.getShCardEx(rankPosition, position);
    }

    private void onDialogDismiss(DialogInterface dialog) {
        // The check avoids dismissing this dialog again when it is already hidden and the tip is
        // closed.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rankLayout != null) {
            rankLayout.release();
            // Nulling the field after release lets a repeated onDestroy skip the release.
            rankLayout = null;
        }
        if (rankDialog != null) {
            rankDialog.onDestroy();
        }
    }
}
