/*
 * Shows a full-width dialog with the current and pending coin amounts, a claim button and a
 * rotating list of nickname-and-amount entries, acting as the view half of the guan presenter. A
 * caller builds the dialog and calls loadGuan. The dialog only appears once showGuan receives
 * data, and it tears itself down unseen when the load yields nothing. Clicking claim or detail
 * sends a request through the presenter, whose answers come back through showReceived and
 * showRecords. dismiss stops the rotation before the dialog is destroyed.
 */
package com.selrivel.mwbox.dialog.guan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.GameRecordBean;
import com.selrivel.mwbox.bean.me.GuanBean;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.switcher.AutoViewController;
import com.selrivel.mwbox.widget.switcher.AutoViewSwitcher;

import java.util.List;

import mvp.base.BaseDialog;
import record.GuanRecordDialog;

public class GuanDialog extends BaseDialog<GuanPresenterImpl> implements GuanContract.GuanView, View.OnClickListener {

    public RefreshView currentCoinView;
    public RefreshView timeView;
    public RefreshView lastCoinView;
    public AppCompatImageView receiveView;
    /**
     * Drives the AutoViewSwitcher; it is created in onCreate, then stopped and set to null in
     * dismiss.
     */
    public AutoViewController switcherHelper;

    public GuanDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialogFull);
    }

    @Override
    public void init() {
        // The presenter is set only here, so loadGuan relies on init having run first.
        presenter = new GuanPresenterImpl();
        presenter.attachView(this);
    }

    public void loadGuan() {
        presenter.getAppGuan();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check lets dismiss run more than once, and stopping the switcher ends its
        // rotation before the view is destroyed.
        if (switcherHelper != null) {
            switcherHelper.stop();
            switcherHelper = null;
        }
        onDestroy();
    }

    @Override
    public void showGuan(GuanBean bean) {
        // The presenter passes null from its error path, so a null bean means the load failed and
        // the dialog is torn down without being shown.
        if (bean == null) {
            onDestroy();
            return;
        }
        // show must come first because the view fields are assigned in onCreate, which the
        // platform Dialog runs on the first show; touching them earlier would hit null.
        show();
        updateReceiveButton(bean.receive);
        receiveView.setImageResource(bean.receive == 0 ? R.mipmap.guan_p : R.mipmap.guan_n);
        currentCoinView.setSafeText(bean.currentCoin);
        lastCoinView.setSafeText(bean.lastCoin);
        // With no entries the switcher is left idle rather than started on an empty list.
        if (bean.coinList == null || bean.coinList.size() <= 0)
            return;
        switcherHelper.setBeans(bean.coinList);
        switcherHelper.start();
    }

    @Override
    public void showReceived() {
        // After a successful claim the button takes the same disabled state as a receive value of
        // 1 from the server.
        updateReceiveButton(1);
    }

    @Override
    public void showRecords(List<GameRecordBean> records) {
        // Each tap on detail that returns records opens a new record dialog over the same
        // activity.
        new GuanRecordDialog(activity).showRecords(records);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.tv_detail) {
            // isFastClick debounces repeated taps, and the request is only sent while
            // isActivityValid holds.
            if (!AppUtils.isFastClick() && isActivityValid()) {
                presenter.getGuanRecord();
            }
        } else if (view.getId() == R.id.iv_receive) {
            // This text is the pending amount. The presenter turns an empty value into "0", so
            // both empty and "0" mean there is nothing to claim, and only a toast is shown.
            String txt = lastCoinView.getTextNull();
            if (TextUtils.isEmpty(txt) || TextUtils.equals("0", txt)) {
                showToast(getString(R.string.guan_receive_error));
                return;
            }
            if (!AppUtils.isFastClick() && isActivityValid()) {
                presenter.getGuanReceive();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guan);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window spans the screen width and its height follows the layout.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        currentCoinView = (RefreshView) findViewById(R.id.tv_next_coin);
        timeView = (RefreshView) findViewById(R.id.tv_time);
        lastCoinView = (RefreshView) findViewById(R.id.tv_th_coin);
        receiveView = (AppCompatImageView) findViewById(R.id.iv_receive);
        AutoViewSwitcher switcherView = (AutoViewSwitcher) findViewById(R.id.aws_switcher);
        switcherHelper = new AutoViewController(switcherView);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_detail).setOnClickListener(this);
        receiveView.setOnClickListener(this);
    }

    private void updateReceiveButton(int receive) {
        // A receive value of 0 means the coins are still claimable; any other value, such as 1
        // after a claim, disables the button.
        if (receive == 0) {
            receiveView.setEnabled(true);
            receiveView.setImageResource(R.mipmap.guan_p);
        } else {
            receiveView.setEnabled(false);
            receiveView.setImageResource(R.mipmap.guan_n);
        }
    }
}
