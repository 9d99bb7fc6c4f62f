/*
 * Hosts the card-and-task screen as a full-screen dialog driven by HappyPresenter. Tab switches,
 * exchanges and close events from the TgjConstraintLayout arrive through the listener methods and
 * become presenter requests. Results come back through the View2 methods and are forwarded to that
 * layout. The dialog opens itself only when a non-null card arrives. A separate loading
 * TipMsgDialog also closes this dialog when it is dismissed.
 */
package com.selrivel.mwbox.dialog.sh.tbj;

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

public class HappyDialog extends BaseDialog<HappyPresenter> implements HappyContract.View2, TgjConstraintLayout.TgjHappyListener {
    /**
     * Assigned in onCreate and null until the dialog is first shown, so the forwarding methods
     * depend on show() having run first.
     */
    public TgjConstraintLayout rootLayout;
    /**
     * Created lazily by showDialog and set back to null in onDestroy.
     */
    private TipMsgDialog loadingDialog;

    public HappyDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void showTasks(List<ShTaskBean> list) {
        rootLayout.showTasks(list);
    }

    @Override
    public void init() {
        presenter = new HappyPresenter();
        presenter.attachView(this);
    }

    /**
     * Loads cards with forTask true, so the presenter shows loading and, on success, the task list
     * is fetched as well.
     */
    public void refreshCard() {
        presenter.loadCard(true);
    }

    @Override
    public void showCard(boolean forTask, BblCardBaseBean card, List<ShNewBean> newCards) {
        // A null card comes from a failed or empty load and is ignored, so a dialog that was
        // closed stays closed.
        if (card != null) {
            if (!isShowing()) {
                // show() runs onCreate on first display, which assigns rootLayout before showCards
                // below uses it.
                show();
            }
            if (forTask) {
                // Tasks are requested only on the forTask path; a card-tab reload passes false and
                // skips them.
                presenter.getTbjTask();
            }
            rootLayout.showCards(card, newCards);
        }
    }

    @Override
    public void showTaskResult(String taskId, String taskResult) {
        rootLayout.onExchangeSuccess(activity, taskId, taskResult);
    }

    @Override
    public synchronized void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new TipMsgDialog(activity);
            loadingDialog.setOnDismissListener((dialog) -> {
                onLoadingDismiss(dialog);
            });
        }
        // Repeated errors do not call show() again on a loading dialog that is already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void onLoadingDismiss(DialogInterface dialog) {
        // Closing the loading dialog also closes this one, if it is still showing.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onTaskTab() {
        presenter.getTbjTask();
    }

    @Override
    public void onExchange(String taskId) {
        presenter.getTbjTaskEx(taskId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tbj_happy);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        FixRefreshLayout refreshLayout = findViewById(R.id.smtRefresh);
        // Pull-to-refresh is disabled on the wrapper layout.
        refreshLayout.setEnableRefresh(false);
        rootLayout = findViewById(R.id.tcl_root);
        // Registers this dialog for tab, exchange and close events from the layout.
        rootLayout.setOnTgjHappyListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if the dialog was never shown, because rootLayout is only set in onCreate.
        if (rootLayout != null) {
            rootLayout.release();
        }
        // Cleared after onDestroy so that a later showDialog builds a new TipMsgDialog and does not
        // reuse a destroyed one.
        if (loadingDialog != null) {
            loadingDialog.onDestroy();
            loadingDialog = null;
        }
    }

    @Override
    public void onCardTab() {
        // The card tab reloads with forTask false, which gives no loading indicator and no task
        // fetch.
        presenter.loadCard(false);
    }

    @Override
    public void onClose() {
        dismiss();
    }
}
