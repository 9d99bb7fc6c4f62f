/*
 * Dialog that shows a challenge's card cost, three coin choices and two tip lines, and starts the
 * game. showChallenge fills the views and computes a time limit. Tapping start asks
 * ChallengePresenter to request a start for the device's gameMac. On success the presenter calls
 * onReadyToPlay, which hands the device, time limit and selected coin text to GameMainFragment and
 * then closes the dialog. The three coin layouts act as one radio group: onClick and showChallenge
 * keep exactly one of them selected.
 */
package com.selrivel.mwbox.dialog.challenge.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.util2.DecimalMath;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.ChallengeBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.ui.game.main.GameMainFragment;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.RefreshView;

import mvp.base.BaseDialog;

/**
 * 挑战弹框
 */

public class ChallengeDialog extends BaseDialog<ChallengePresenter> implements ChallengeContract.ChallengeView, View.OnClickListener {
    public RefreshView cardConsumeText;

    public View coin1Layout;
    public RefreshView coin1Text;
    public View coin2Layout;
    public RefreshView coin2Text;
    public View coin3Layout;
    public RefreshView coin3Text;
    public RefreshView tip2Text;
    public RefreshView tip3Text;

    /**
     * Set by showChallenge and read when starting, so start does nothing until a challenge has
     * been shown.
     */
    private DeviceLitBean device;
    /**
     * bean.dareTime multiplied by 60, computed once in showChallenge and passed unchanged to
     * GameMainFragment.
     */
    private int dareTimeLimit;

    public ChallengeDialog(@NonNull BaseActivity ctx) {
        super(ctx, R.style.center_dialog);
    }

    /**
     * Runs before the presenter is used; the presenter reports back to this dialog through its
     * view reference.
     */
    @Override
    public void init() {
        presenter = new ChallengePresenter();
        presenter.attachView(this);
    }

    /**
     * Returns the text of whichever coin layout is selected, or "" when none is selected. A
     * selected option whose text is empty also yields "", so callers must treat both cases as no
     * choice.
     */
    public String getSelectedCoinCount() {
        if (coin1Layout.isSelected()) {
            return coin1Text.getTextNull();
        } else if (coin2Layout.isSelected()) {
            return coin2Text.getTextNull();
        } else if (coin3Layout.isSelected()) {
            return coin3Text.getTextNull();
        } else {
            return "";
        }
    }

    public void showChallenge(DeviceLitBean device, ChallengeBean bean) {
        this.device = device;
        // An empty dareTime counts as "10". The value is multiplied by "60" with 0 decimal places
        // and then parsed, and 600 is used if parsing fails. For example, "5" becomes "300" and
        // then 300; an empty value becomes 10 × 60 = 600.
        dareTimeLimit = DecimalMath.parseIntOrDefault(DecimalMath.multiplyTruncatedKeepZeros(TextUtils.isEmpty(bean.dareTime) ? "10" : bean.dareTime, "60", 0), 600);
        // show() has to run before any text is set. The first Dialog.show() calls onCreate, which
        // assigns the view fields, and until then those fields are null.
        show();
        cardConsumeText.setSafeText(bean.getDareCard());
        coin1Text.setSafeText(bean.getDareCoin(0));
        coin2Text.setSafeText(bean.getDareCoin(1));
        coin3Text.setSafeText(bean.getDareCoin(2));
        // Each time the dialog is shown it resets to the first coin option.
        coin1Layout.setSelected(true);
        coin2Layout.setSelected(false);
        coin3Layout.setSelected(false);
        // Game types 1, 5 and 7 use bean.mDareTip as the unit label. Every other type uses the
        // fixed label "积分". The two format strings take their arguments in different orders, so
        // each branch keeps its own order.
        if (bean.gameType == 1 || bean.gameType == 5 || bean.gameType == 7) {
            tip2Text.setSafeText(String.format(getString(R.string.tz_tip2), bean.dareTime, bean.getDareTask(), bean.mDareTip, bean.getDareReward()));
            tip3Text.setSafeText(String.format(getString(R.string.tz_tip3), bean.mDareTip, bean.dareTime, bean.getDareTask(), bean.mDareTip));
        } else {
            tip2Text.setSafeText(String.format(getString(R.string.tz_tip2), bean.dareTime, bean.getDareTask(), "积分", bean.getDareReward()));
            tip3Text.setSafeText(String.format(getString(R.string.tz_tip3), "积分", bean.dareTime, bean.getDareTask(), "积分"));
        }
    }

    /**
     * Each dismissal also runs BaseDialog's onDestroy. This covers the close button and the
     * dismissal after a game starts.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.ll_coin1) {
            // Reselecting the option that is already selected changes nothing. Any other choice
            // clears the other two, so only one option stays selected.
            if (!coin1Layout.isSelected()) {
                coin1Layout.setSelected(true);
                coin2Layout.setSelected(false);
                coin3Layout.setSelected(false);
            }
        } else if (id == R.id.ll_coin2) {
            if (!coin2Layout.isSelected()) {
                coin1Layout.setSelected(false);
                coin2Layout.setSelected(true);
                coin3Layout.setSelected(false);
            }
        } else if (id == R.id.ll_coin3) {
            if (!coin3Layout.isSelected()) {
                coin1Layout.setSelected(false);
                coin2Layout.setSelected(false);
                coin3Layout.setSelected(true);
            }
        } else if (id == R.id.tv_start) {
            // With no device or an empty gameMac, the tap is ignored silently.
            if (device != null && !TextUtils.isEmpty(device.gameMac)) {
                if (TextUtils.isEmpty(getSelectedCoinCount())) {
                    showToast("请选择投币数量");
                    return;
                }
                // Validation runs first, so an empty choice still shows its toast. Rapid repeat
                // taps flagged by AppUtils.isFastClick are then dropped, so they do not send extra
                // start requests.
                if (AppUtils.isFastClick()) {
                    return;
                }
                // The result comes back asynchronously through onReadyToPlay. This method does not
                // start the game itself.
                presenter.startGame(device.gameMac);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here, and the window is then stretched to full width, wrapped in
        // height and centred.
        setContentView(R.layout.dialog_challenge);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        cardConsumeText = (RefreshView) findViewById(R.id.tv_card_consume);
        coin1Layout = findViewById(R.id.ll_coin1);
        coin1Text = (RefreshView) findViewById(R.id.tv_coin1);
        coin2Layout = findViewById(R.id.ll_coin2);
        coin2Text = (RefreshView) findViewById(R.id.tv_coin2);
        coin3Layout = findViewById(R.id.ll_coin3);
        coin3Text = (RefreshView) findViewById(R.id.tv_coin3);
        tip2Text = (RefreshView) findViewById(R.id.tv_tip2);
        tip3Text = (RefreshView) findViewById(R.id.tv_tip3);
        coin1Layout.setOnClickListener(this);
        coin2Layout.setOnClickListener(this);
        coin3Layout.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
    }

    /**
     * Runs only if the dialog is still open when the request succeeds. The coin choice is checked
     * again because it can change while the request is in flight.
     */
    @Override
    public void onReadyToPlay() {
        if (isShowing()) {
            String coinCount = getSelectedCoinCount();
            if (TextUtils.isEmpty(coinCount)) {
                showToast("请选择投币数量");
                return;
            }
            // The -1 and 1 arguments are passed through as they stand. dismiss() afterwards closes
            // the dialog and runs onDestroy.
            GameMainFragment.getInstance().startGame(device, -1, 1, dareTimeLimit, coinCount);
            dismiss();
        }
    }
}
