/*
 * Shows a centered confirmation for using an exclusive card. showWithCount stores the card id,
 * shows the dialog and fills in the count text. Confirming checks the network and the game
 * connection, sends a use-card message through UserManager and dismisses. Cancel simply dismisses.
 * The width and the v_zw view depend on screen orientation.
 */
package com.selrivel.mwbox.dialog.card;

import app.game.live.GameRequestBuilder;
import app.game.live.UserManager;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;

import mvp.base.BaseDialog;

public class ExclusiveCardDialog extends BaseDialog<ExclusiveCardPresenter> implements ExclusiveCardContract.View2
        , View.OnClickListener {
    public RefreshView totalNumView;
    public RefreshView useNumView;
    /**
     * Set by showWithCount and sent with the use message when the user confirms.
     */
    private String cardId;

    public ExclusiveCardDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.center_dialog);
    }

    @Override
    public void init() {
        presenter = new ExclusiveCardPresenter();
        presenter.attachView(this);
    }

    public void showWithCount(String cardId, String count) {
        this.cardId = cardId;
        // show() must come first: it runs onCreate on first display, which looks up the text views
        // these calls use.
        show();
        // A count of "3" yields "独享卡 x3".
        totalNumView.setSafeText(String.format("独享卡 x%s", count));
        useNumView.setSafeText("本局需要消耗 1 张");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            dismiss();
        } else if (id == R.id.iv_use) {
            // If a check fails, the dialog stays open after its toast.
            if (checkUsable()) {
                // 使用独享卡
                UserManager.getInstance().sendMessage(GameRequestBuilder.buildUserCard("1", cardId));
                dismiss();
            }
        }
    }

    public boolean checkUsable() {
        // The network is checked first and then UserManager.sendEmptyFrame. Each failure shows its
        // own toast and returns false.
        if (!AppUtils.isNetworkAvailable()) {
            showToast(getString(R.string.network_error));
            return false;
        }
        if (!UserManager.getInstance().sendEmptyFrame()) {
            showToast(getString(R.string.game_open));
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exclusive_card);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Portrait uses the narrower width and hides v_zw; landscape uses the wider width and
        // shows it.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = getDimenPixels(R.dimen.dimen_252dp);
            findViewById(R.id.v_zw).setVisibility(View.GONE);
        } else {
            params.width = getDimenPixels(R.dimen.dimen_265dp);
            findViewById(R.id.v_zw).setVisibility(View.VISIBLE);
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        totalNumView = findViewById(R.id.tv_total_num);
        useNumView = findViewById(R.id.tv_use_num);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.iv_use).setOnClickListener(this);
    }
}
