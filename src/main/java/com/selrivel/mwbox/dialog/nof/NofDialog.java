/*
 * Centred dialog that asks NofPresenterImpl for a challenge reward and shows the returned amount,
 * or a success or failure title with text. init creates the presenter and attaches this dialog as
 * its view, requestNof hands the message id to it, and the presenter's result arrives in showCoin.
 * The title and amount views are looked up in onCreate, which Dialog runs on the first show(), so
 * each display method shows the dialog before touching them.
 */
package com.selrivel.mwbox.dialog.nof;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.widget.RefreshView;

import mvp.base.BaseDialog;

public class NofDialog extends BaseDialog<NofPresenterImpl> implements NofContract.NofView, View.OnClickListener {

    public RefreshView titleView;
    public RefreshView coinView;

    public NofDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {
        presenter = new NofPresenterImpl();
        presenter.attachView(this);
    }

    /**
     * 请求获取钱
     */
    public void requestNof(String msgId) {
        presenter.getTzNof(msgId);
    }

    /**
     * 获取成功提示
     */
    public void showSuccessTip(String nof) {
        if (!isShowing()) {
            show();
        }
        // Success and failure differ only in the title string; the second line carries whatever
        // text the caller passes.
        titleView.setSafeText(getString(R.string.sh_ex1));
        coinView.setSafeText(nof);
    }

    public void showFailureTip(String tip) {
        if (!isShowing()) {
            show();
        }
        titleView.setSafeText(getString(R.string.sh_ex));
        coinView.setSafeText(tip);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_btn) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nof);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Touching outside or pressing back also closes it, which fires any dismiss listener the
        // owner has set.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        titleView = (RefreshView) findViewById(R.id.tv_title);
        coinView = (RefreshView) findViewById(R.id.tv_coin);
        findViewById(R.id.iv_btn).setOnClickListener(this);
    }

    @Override
    public void showCoin(String coin) {
        if (!isShowing()) {
            show();
        }
        coinView.setSafeText(coin);
    }
}
