/*
 * Full-screen dialog that shows collected cards and tasks and serves as the view for
 * BblCollectPresenter. reloadCards asks the presenter for cards with the loading flag set, and the
 * reply comes back through showCards, which opens the dialog and, when the flag was set, also
 * fetches tasks. Tab and exchange callbacks from collectLayout become presenter requests, and
 * their results come back through showTasks and onExchangeResult. A tip dialog is created on first
 * use, and dismissing it also dismisses this dialog. onDestroy releases the layout and the tip
 * dialog.
 */
package com.selrivel.mwbox.dialog.sh.bbl;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.sh.BblCardBaseBean;
import com.selrivel.mwbox.bean.sh.ShNewBean;
import com.selrivel.mwbox.bean.sh.ShTaskBean;
import com.selrivel.mwbox.widget.FixRefreshLayout;

import com.selrivel.mwbox.dialog.other.TipMsgDialog;
import mvp.base.BaseDialog;

import java.util.List;

public class BblCollectDialog extends BaseDialog<BblCollectPresenter> implements BblContract.BblView, BblCollectLinearLayout.BblCollectListener {

    /**
     * Assigned only in onCreate, so showTasks and showCards depend on the dialog having been
     * created first.
     */
    public BblCollectLinearLayout collectLayout;
    private TipMsgDialog tipDialog;

    public BblCollectDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialogFull);
    }

    @Override
    public void init() {
        presenter = new BblCollectPresenter();
        presenter.attachView(this);
    }

    @Override
    public void showTip(String message) {
        showToast(message);
    }

    /**
     * Creates one tip dialog on first use and reuses it afterwards; the isShowing check keeps
     * repeated errors from calling show on an already visible tip.
     */
    @Override
    public synchronized void showDialog() {
        if (null == tipDialog) {
            tipDialog = new TipMsgDialog(activity);
            // closing the tip dialog also closes this dialog
            tipDialog.setOnDismissListener(this::onDialogDismiss);
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    @Override
    public void showTasks(List<ShTaskBean> tasks) {
        collectLayout.showTasks(tasks);
    }

    public void reloadCards() {
        presenter.loadCards(true);
    }

    /**
     * A null baseBean marks a failed or empty load and changes nothing. update is the showLoading
     * value given to loadCards: it is true from reloadCards and false from the card tab. A reload
     * therefore opens the dialog and also refreshes tasks, while a tab switch only redraws the
     * cards.
     */
    @Override
    public void showCards(boolean update, BblCardBaseBean baseBean, List<ShNewBean> cards) {
        if (null != baseBean) {
            // show() must come before collectLayout.showCards, because the first show runs
            // onCreate, which assigns collectLayout.
            if (!isShowing()) {
                show();
            }
            if (update) {
                presenter.getBblTask();
            }
            collectLayout.showCards(baseBean, cards);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bbl_collect);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        FixRefreshLayout refreshLayout = findViewById(R.id.smtRefresh);
        // Pull-to-refresh is off, so reloads come only from reloadCards and the tab callbacks.
        refreshLayout.setEnableRefresh(false);
        collectLayout = findViewById(R.id.bcl_root);
        collectLayout.setBblCollectListener(this);
    }

    @Override
    public void onCardTabSelected() {
        presenter.loadCards(false);
    }

    @Override
    public void onExchangeTask(String taskId) {
        presenter.getBblTaskEx(taskId);
    }

    @Override
    public void onExchangeResult(String taskId, String message) {
        collectLayout.onExchangeResult(activity, taskId, message);
    }

    @Override
    public void onTaskTabSelected() {
        presenter.getBblTask();
    }

    @Override
    public void onCloseClick() {
        dismiss();
    }

    private void onDialogDismiss(DialogInterface dialog) {
        // The isShowing guard prevents a second dismiss when this dialog is already closed.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreate may never have run if no cards ever arrived, so both references can still be
        // null here.
        if (null != collectLayout) {
            collectLayout.release();
        }
        if (null != tipDialog) {
            tipDialog.onDestroy();
        }
    }
}
