/*
 * Holds the screen logic shared by seat-based game rooms: it inflates the layout, wires the
 * buttons in initData, and redraws the seat from the DeviceUserBaseBean responses passed to
 * handleResult and handleEnterResult. Two countdowns run on the screen. exitRoot runs while the
 * seat is empty or held by someone else. tvTime is the action panel shown only on the user's own
 * seat, and its expiry sends action 2. The settled flag is cleared by a ret 1 result and set again
 * by onTimerStop or a message dialog, and it gates the exit dialog. Subclasses fill in the empty
 * hooks such as sendAction, onStartGame, moveSeat and leaveRoom.
 */
package com.selrivel.mwbox.ui.game.dz;

import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;

import app.common.AppConstants;
import dialog.ExitDialog;
import app.game.live.UserManager;
import message.DzMessageDialog;
import mvp.base.BasePresenter;
import app.util2.ImageLoader;
import app.util2.StatusBarUtils;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.sh.DzMsgBean;
import com.selrivel.mwbox.databinding.ActivityGameDzPlayerBinding;
import com.selrivel.mwbox.dialog.admin.AdminDialog;
import com.selrivel.mwbox.dialog.card.ExclusiveCardDialog;
import com.selrivel.mwbox.dialog.deposit.DepositDialog;
import com.selrivel.mwbox.dialog.dz.DzRankDialog;
import com.selrivel.mwbox.dialog.game.fb.GameFeedbackDialog;
import com.selrivel.mwbox.dialog.game.setting.GameSettingDialog;
import com.selrivel.mwbox.dialog.other.WebDialog;
import com.selrivel.mwbox.ui.game.utils.WebRtcVideoManager;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.AudioController;
import com.selrivel.mwbox.widget.GameStopLongImageView;

public abstract class DzPlayerBaseActivity<P extends BasePresenter> extends BaseActivity<P> {

    /**
     * Set in createContentView, and all view access in this class goes through it, so apart from
     * onDestroy the methods here assume it is non-null.
     */
    public ActivityGameDzPlayerBinding binding;

    /**
     * Each dialog is created on first use and then reused; onPause dismisses the exit, card and
     * coin dialogs, and onDestroy releases all four.
     */
    private ExitDialog exitDialog;
    private ExclusiveCardDialog cardDialog;
    private DzMessageDialog messageDialog;
    private DepositDialog coinDialog;

    public String roomId;
    public String roomNum;
    public String deviceMac;
    public String deviceName;
    public int gameId;
    /**
     * Picks which player record updateSeat reads from a response, and is sent as text with
     * feedback reports.
     */
    public int seatIndex;
    /**
     * Starts true. A ret 1 result clears it, and while it is false showExitDialog refuses with a
     * toast; onTimerStop and showMessageDialog set it back to true.
     */
    public boolean settled = true;
    /**
     * May stay null; playSound checks it and also needs showAllButton, which applySettings takes
     * from the sound-effect switch.
     */
    public AudioController soundEffect;

    /**
     * Empty hooks for subclasses. registerListeners routes messages from WebRtcVideoManager here,
     * and sendAction is called with 1 from the exit and message dialogs and with 2 when tvTime
     * expires.
     */
    public void onGameMessage(String msg) {}

    public synchronized void sendAction(int type) {}

    public void leaveRoom() {}

    /**
     * The countdown starts only when exitRoot goes from GONE to visible, so repeated calls don't
     * restart it. A non-zero cardId shows the warning even if the countdown is already running.
     */
    public void startTimer(int cardId) {
        if (binding.exitRoot.getVisibility() == View.GONE) {
            binding.exitRoot.setVisibility(View.VISIBLE);
            binding.exitRoot.startCountdown();
        }
        if (cardId != 0) {
            binding.exitRoot.showCardTip();
        }
    }

    /**
     * Resets rather than stops, so a later startTimer begins a fresh countdown; acting only while
     * VISIBLE makes repeated calls harmless.
     */
    public void hideTimer() {
        if (binding.exitRoot.getVisibility() == View.VISIBLE) {
            binding.exitRoot.setVisibility(View.GONE);
            binding.exitRoot.resetCountdown();
        }
    }

    /**
     * Halts exitRoot but leaves it visible, so startTimer will not restart it until hideTimer has
     * hidden it; showCoinDialog calls this before loading deposits.
     */
    public void stopTimer() {
        if (binding.exitRoot.getVisibility() == View.VISIBLE) {
            binding.exitRoot.stopCountdown();
        }
    }

    /**
     * exitRoot expiry listener. After hiding the timer, an unseated non-admin user is sent off the
     * screen, but only when isNormalMode() is true.
     */
    public void onTimerExpired() {
        hideTimer();
        if (!isSeated() && !App.getAppConfig().isAdmin && App.getAppConfig().isNormalMode()) {
            finish();
        }
    }

    /**
     * Resets and starts tvTime only when it is not VISIBLE, so redrawing the user's own seat keeps
     * a running count. onTimerStop leaves it INVISIBLE, which lets the next call start it again.
     */
    private void showActionPanel() {
        if (binding.tvTime.getVisibility() != View.VISIBLE) {
            binding.tvTime.reset();
            binding.tvTime.setVisibility(View.VISIBLE);
            binding.tvTime.start();
        }
    }

    /**
     * Only a VISIBLE panel is reset and hidden; an INVISIBLE one, as left by initData or
     * onTimerStop, is untouched.
     */
    public void hideActionPanel() {
        if (binding.tvTime.getVisibility() == View.VISIBLE) {
            binding.tvTime.reset();
            binding.tvTime.setVisibility(View.GONE);
            binding.tvTime.stop();
        }
    }

    /**
     * Expiry listener of tvTime. The action is sent only when the panel is visible, the network is
     * available and UserManager.sendEmptyFrame() returns true; then the round counts as settled,
     * the panel goes INVISIBLE and sendAction(2) fires. If any check fails, the count is only
     * reset and the panel stays up.
     */
    public void onTimerStop() {
        if (binding.tvTime.getVisibility() == View.VISIBLE
                && AppUtils.isNetworkAvailable()
                && UserManager.getInstance().sendEmptyFrame()) {
            settled = true;
            binding.tvTime.stop();
            binding.tvTime.setVisibility(View.INVISIBLE);
            sendAction(2);
        }
        else {
            binding.tvTime.reset();
        }
    }

    /**
     * Go calls onLongImageFinish on each long-press tick, Start calls onStartGame, closing the
     * coin dialog calls onCoinDialogClosed, the card area calls showCardSelect(true) when seated,
     * and Left and Right call moveSeat with 2 and 3.
     */
    public void onLongImageFinish() {}

    public synchronized void onStartGame() {}

    public void onCoinDialogClosed() {}

    public void showCardSelect(boolean select) {}

    public void moveSeat(int type) {}

    @Override
    public View createContentView() {
        binding = ActivityGameDzPlayerBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void initData() {
        StatusBarUtils.setDefaultStatusBar(this);
        StatusBarUtils.applyStatusBarOffset(this,binding.clTitle);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ImageLoader.loadResource(binding.ivBottom, R.mipmap.dz_bbg);
        ImageLoader.loadResource(binding.ivTop, R.mipmap.dz_btg);
        binding.nofRoot.setVisibility(View.GONE);
        binding.nofRoot.setBaseActivity(this);
        binding.tvNofStop.setVisibility(View.GONE);
        binding.ivDisembark.setVisibility(View.GONE);
        binding.clHead.setCardView(binding.cardZjRoot);
        binding.exitRoot.setVisibility(View.GONE);
        // Expiry of exitRoot drives onTimerExpired, and expiry of tvTime drives onTimerStop.
        binding.exitRoot.setStopTimerListener(this::onTimerExpired);
        binding.tvTime.setMax(120);
        binding.tvTime.setVisibility(View.INVISIBLE);
        binding.tvTime.setStopTimerListener(this::onTimerStop);
        binding.ivStart.setVisibility(View.VISIBLE);
        binding.ivGo.setVisibility(View.INVISIBLE);
        binding.ivLeft.setVisibility(View.INVISIBLE);
        binding.ivRight.setVisibility(View.INVISIBLE);
        binding.tvBtnTip.setVisibility(View.INVISIBLE);
        setStartEnabled(false);
        setGopSelected(true);

        boolean admin = App.getAppConfig().isAdmin;
        // The admin button appears only for admin users; INVISIBLE keeps its space in the layout.
        binding.ivAdmin.setVisibility(admin ? View.VISIBLE : View.INVISIBLE);
        binding.ivAdmin.setOnClickListener(this::handleClick);
        binding.ivBack.setOnClickListener(this::handleClick);
        binding.cardRoot.setOnClickListener(this::handleClick);
        binding.ivSetting.setOnClickListener(this::handleClick);
        binding.ivRepair.setOnClickListener(this::handleClick);
        binding.ivRule.setOnClickListener(this::handleClick);
        binding.tvCoin.setOnClickListener(this::handleClick);
        binding.ivRank.setOnClickListener(this::handleClick);
        binding.ivDisembark.setOnClickListener(this::handleClick);
        binding.ivStart.setOnClickListener(this::handleClick);
        binding.ivLeft.setOnClickListener(this::handleClick);
        binding.ivRight.setOnClickListener(this::handleClick);
        // While Go is held it shows as deselected and plays the sound, each tick calls
        // onLongImageFinish, and releasing it selects it again.
        binding.ivGo.configure(100, new GameStopLongImageView.LongPressListener() {
            @Override
            public void onTick() {
                onLongImageFinish();
            }

            @Override
            public void onStart() {
                setGopSelected(false);
                playSound();
            }

            @Override
            public void onStop() {
                setGopSelected(true);
            }
        });
    }

    /**
     * Dispatches by view id. Most branches ignore fast repeat taps through AppUtils.isFastClick;
     * Left and Right do not, and they reset tvTime before moving.
     */
    private void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (!AppUtils.isFastClick()) {
                onBackPressed();
            }
        }
        else if (id == R.id.iv_rule) {
            if (!AppUtils.isFastClick()) {
                new WebDialog(this,1).loadUrl(AppConstants.GROUP_RULE_URL);
            }
        }
        else if (id == R.id.iv_admin) {
            // The admin dialog also needs checkCanPlay, which shows the reason as a toast when it
            // fails.
            if (!AppUtils.isFastClick() && checkCanPlay()) {
                new AdminDialog(this).showForUser();
            }
        }
        else if (id == R.id.card_root) {
            if (!AppUtils.isFastClick() && isSeated()) {
                showCardSelect(true);
            }
        }
        else if (id == R.id.iv_setting) {
            if (!AppUtils.isFastClick()) {
                new GameSettingDialog(this, true)
                        .allShow((dialog, audioEnabled, allAudioEnabled, soundEffectEnabled) -> {
                    applySettings(audioEnabled, allAudioEnabled, soundEffectEnabled);
                    dialog.dismiss();
                });
            }
        }
        else if (id == R.id.iv_repair) {
            if (!AppUtils.isFastClick()) {
                new GameFeedbackDialog(this)
                        .showFeedbackWithRemark(4,
                                UserManager.getInstance().getDeviceMac(),
                                UserManager.getInstance().getErrorCode(),
                                deviceMac, String.valueOf(seatIndex));
            }
        }
        else if (id == R.id.iv_disembark) {
            if (!AppUtils.isFastClick()) {
                showExitDialog();
            }
        }
        else if (id == R.id.iv_rank) {
            if (!AppUtils.isFastClick()) {
                if (!AppUtils.isNetworkAvailable()) {
                    showToast(getString(R.string.network_error));
                }
                else {
                    // This local roomNum shadows the field and comes from UserManager.getType(),
                    // so the field's value is not used for the rank dialog.
                    String roomNum = String.valueOf(UserManager.getInstance().getType());
                    new DzRankDialog(this, true).openRank(roomNum);
                }
            }
      }
      else if (id == R.id.tv_coin) {
          if (!AppUtils.isFastClick()) {
              showCoinDialog();
          }
      }
      else if (id == R.id.iv_start) {
          if (!AppUtils.isFastClick()) {
              playSound();
              onStartGame();
          }
      }
      else if (id == R.id.iv_left) {
          binding.tvTime.reset();
          moveSeat(2);
      }
      else if (id == R.id.iv_right) {
          binding.tvTime.reset();
          moveSeat(3);
      }
    }

    /**
     * Returns early when the state already matches, so the image is reloaded only on a change;
     * selected shows dz_gop and unselected shows dz_gon.
     */
    public void setGopSelected(boolean gopSelected) {
        if (binding.ivGo.isSelected() == gopSelected) {
            return;
        }
        binding.ivGo.setSelected(gopSelected);
        ImageLoader.loadResource(binding.ivGo, gopSelected ? R.mipmap.dz_gop : R.mipmap.dz_gon);
    }

    /**
     * Same pattern as setGopSelected: the enabled flag and the dz_start_p or dz_start_n image
     * change together, and only on a change.
     */
    public void setStartEnabled(boolean startEnable) {
        if (binding.ivStart.isEnabled() == startEnable) {
            return ;
        }
        binding.ivStart.setEnabled(startEnable);
        ImageLoader.loadResource(binding.ivStart, startEnable ? R.mipmap.dz_start_p : R.mipmap.dz_start_n);
    }

    public void playSound() {
        if (App.getAppConfig().showAllButton) {
            if (soundEffect != null) {
                soundEffect.playFirst();
            }
        }
    }

    /**
     * Draws the seat at seatIndex in one of three states. An empty seat clears the user info,
     * enables Start, runs exitRoot without a warning and hides the action panel. The user's own
     * seat shows the controls, hides exitRoot and starts the action panel. Another user's seat
     * disables Start and runs exitRoot, with the warning when cardIdOther is non-zero.
     */
    public void updateSeat(DeviceUserBaseBean response) {
        // A null record for seatIndex means the seat is empty.
        DeviceUserBean userBean = response.getPlayUserBean(seatIndex);
        if (userBean == null) {
            // UserManager's session extras are cleared for an empty seat and set from the occupant
            // below, so they track the seat on screen.
            UserManager.getInstance().setSessionExtras(null, null, null);
            binding.ivDisembark.setVisibility(View.INVISIBLE);
            binding.tvName.setSafeText(getString(R.string.gt_tip15));
            binding.tvState.setSafeText(getString(R.string.gt_tip16));
            binding.tvState.setTextColor(getResourceColor(R.color.color_FFFFFF));
            binding.civHead.setImageResource(R.mipmap.ge_head);
            binding.civHeadWear.setVisibility(View.INVISIBLE);
            binding.ivStart.setVisibility(View.VISIBLE);
            binding.ivGo.setVisibility(View.INVISIBLE);
            binding.ivLeft.setVisibility(View.INVISIBLE);
            binding.ivRight.setVisibility(View.INVISIBLE);
            binding.tvBtnTip.setVisibility(View.INVISIBLE);

            setStartEnabled(true);
            binding.clHead.setCardId(0);
            startTimer(0);
            hideActionPanel();
        }
        else {
            UserManager.getInstance().setSessionExtras(userBean.userId, userBean.userNick, userBean.userImage);
            // Outside normal mode the nickname is masked as ***.
            binding.tvName.setSafeText(App.getAppConfig().isNormalMode() ? userBean.userNick : "***");
            binding.tvState.setSafeText(getString(R.string.gt_tip17));
            binding.tvState.setTextColor(getResourceColor(R.color.color_FCCF44));
            ImageLoader.load(binding.civHead, userBean.userImage,R.mipmap.user_head,R.mipmap.user_head);
            // mHeadWear is used directly as a resource id, and 0 means no headwear.
            if (userBean.mHeadWear == 0) {
                binding.civHeadWear.setVisibility(View.INVISIBLE);
            }
            else {
                binding.civHeadWear.setVisibility(View.VISIBLE);
                ImageLoader.loadResource(binding.civHeadWear,userBean.mHeadWear);
            }

            // The occupant is the user only when the userIds match; an empty userId never matches,
            // so it falls to the other-user branch.
            if (!TextUtils.isEmpty(userBean.userId)
                    && TextUtils.equals(userBean.userId, App.getAppConfig().userId)) {
                // isSeated reads this visibility, so this branch alone marks the user as seated.
                binding.ivDisembark.setVisibility(View.VISIBLE);
                binding.ivStart.setVisibility(View.INVISIBLE);
                binding.ivGo.setVisibility(View.VISIBLE);
                binding.ivLeft.setVisibility(View.VISIBLE);
                binding.ivRight.setVisibility(View.VISIBLE);
                binding.tvBtnTip.setVisibility(View.VISIBLE);

                setStartEnabled(true);
                binding.clHead.setCardId(userBean.cardIdOther);
                // Own seat: the exit countdown is hidden and reset, and the action panel starts
                // unless it is already running.
                hideTimer();
                showActionPanel();
            }
            else {
                binding.ivDisembark.setVisibility(View.GONE);
                binding.ivStart.setVisibility(View.VISIBLE);
                binding.ivGo.setVisibility(View.INVISIBLE);
                binding.ivLeft.setVisibility(View.INVISIBLE);
                binding.ivRight.setVisibility(View.INVISIBLE);
                binding.tvBtnTip.setVisibility(View.INVISIBLE);

                setStartEnabled(false);
                binding.clHead.setCardId(userBean.cardIdOther);
                startTimer(userBean.cardIdOther);
                hideActionPanel();
            }
        }
    }

    public void updateRoomInfo(DeviceUserBaseBean response) {
        binding.clHead.showUsers(response.roomInfo, response.roomNum);
    }

    public void updateScores(String integral, String coin) {
        binding.tvScore.setSafeText(integral);
        binding.tvCoin.setSafeText(coin);
    }

    /**
     * The dialog is created once and reused, and dismissing it calls onCoinDialogClosed. The check
     * on isShowing keeps a second trigger from stopping exitRoot again or reloading the deposits.
     */
    public synchronized void showCoinDialog() {
        if (coinDialog == null) {
            coinDialog = new DepositDialog(this, true,
                    String.format("游戏_弹珠机_%s", deviceName));
            coinDialog.setOnDismissListener(dialog -> onCoinDialogClosed());
        }
        if (!coinDialog.isShowing()) {
            stopTimer();
            coinDialog.loadDeposits();
        }
    }

    /**
     * Marks the round settled, which makes the exit dialog available, then shows the message
     * unless the dialog is already up. The first callback sends action 1 and the second leaves the
     * room, each only after checkCanPlay passes; when the check fails the dialog stays open.
     */
    public synchronized void showMessageDialog(DzMsgBean dzMsgBean) {
        settled = true;
        if (messageDialog == null) {
            messageDialog = new DzMessageDialog(this, dialog -> {
                if (checkCanPlay()) {
                    sendAction(1);
                    dialog.dismiss();
                }
            }, dialog -> {
                if (checkCanPlay()) {
                    leaveRoom();
                    dialog.dismiss();
                }
            });
        }
        if (!messageDialog.isShowing()) {
            messageDialog.showMessage(dzMsgBean);
        }
    }

    /**
     * The first callback sends action 1 once checkCanPlay passes and otherwise leaves the dialog
     * open. The second closes it and calls showActionPanel, which restarts tvTime only if the
     * panel is not VISIBLE.
     */
    public synchronized void showExitDialog() {
        if (!settled) {
            showToast("请结算后在退出房间");
            return;
        }
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this, dialog -> {
                if (checkCanPlay()) {
                    sendAction(1);
                    dialog.dismiss();
                }
            }, dialog -> {
                showActionPanel();
                dialog.dismiss();
            });
        }
        if (!exitDialog.isShowing()) {
            exitDialog.showPromptB();
        }
    }

    /**
     * ret 1 means the user is now playing: settled is cleared, tvTime reset, the seat redrawn and
     * the scores set from totalScore and coin. 1001 opens the coin dialog, 1002 and 1003 show
     * their toasts, 1004 only redraws the seat, and any other code is ignored.
     */
    public void handleResult(DeviceUserBaseBean response) {
        if (response == null) {
            return;
        }
        switch (response.ret) {
            case 1: {
                settled = false;
                binding.tvTime.reset();
                updateSeat(response);
                updateScores(response.totalScore, response.coin);
                break;
            }
            case 1001: {
                showCoinDialog();
                break;
            }
            case 1002: {
                showToast(getString(R.string.game_tip9));
                break;
            }
            case 1003: {
                showToast(getString(R.string.game_tip10));
                break;
            }
            case 1004: {
                updateSeat(response);
                break;
            }
        }
    }

    /**
     * For ret 1 the seat is redrawn unless the response names a non-empty mac that differs from
     * UserManager's. An empty response.mac redraws the seat, and a differing mac shows only a
     * toast. 1004 always redraws, and other codes do nothing.
     */
    public void handleEnterResult(DeviceUserBaseBean response) {
        switch (response.ret) {
            case 1: {
                if (!TextUtils.isEmpty(response.mac)
                        && !TextUtils.equals(response.mac, UserManager.getInstance().getDeviceMac())) {
                    showToast(getString(R.string.game_tip2));
                }
                else {
                    updateSeat(response);
                }
                break;
            }
            case 1004: {
                updateSeat(response);
                break;
            }
        }
    }

    /**
     * Created on first use and reused; onPause dismisses it and onDestroy releases it.
     */
    public ExclusiveCardDialog getCardDialog() {
        if (cardDialog == null) {
            cardDialog = new ExclusiveCardDialog(this);
        }
        return cardDialog;
    }

    /**
     * Starts video on surfaceView with showAllBackground as an option and routes game messages to
     * onGameMessage, then initialises the manager with this activity. It is not called anywhere in
     * this class.
     */
    public void registerListeners() {
        WebRtcVideoManager.getInstance().startWithOptions(App.getAppConfig().showAllBackground, binding.surfaceView,
                this::onGameMessage);
        WebRtcVideoManager.getInstance().init(this);
    }

    /**
     * Seated state is read from the view. Only the own-seat branch of updateSeat makes ivDisembark
     * VISIBLE, so anything else that changes that visibility changes this answer.
     */
    public boolean isSeated() {
        return binding.ivDisembark.getVisibility() == View.VISIBLE;
    }

    /**
     * Checks the network first, then UserManager.sendEmptyFrame(); each failure shows its own
     * toast and returns false.
     */
    public boolean checkCanPlay() {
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
    public void onBackPressed() {
        // A seated user gets the exit dialog instead of leaving, and that dialog is itself refused
        // while the round is unsettled.
        if (isSeated()) {
            showExitDialog();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coinDialog != null) {
            coinDialog.onDestroy();
        }
        if (exitDialog != null) {
            exitDialog.onDestroy();
        }
        if (cardDialog != null) {
            cardDialog.onDestroy();
        }
        // The message dialog is dismissed here before release because onPause leaves it open.
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog.onDestroy();
        }
        if (binding != null) {
            binding.exitRoot.release();
            binding.ivGo.release();
            binding.tvTime.release();
            binding.nofRoot.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (coinDialog != null && coinDialog.isShowing()) {
            coinDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (cardDialog != null && cardDialog.isShowing()) {
            cardDialog.dismiss();
        }
    }

    /**
     * showAllGames and showAllButton take the new switches directly. showAllBackground holds the
     * audio switch, and WebRtcVideoManager.setAudioEnabled is called only when that flag changes:
     * true to false calls it with false, false to true calls it with true, and an unchanged value
     * makes no call.
     */
    public void applySettings(boolean audioEnabled, boolean allAudioEnabled, boolean soundEffectEnabled) {
        App.getAppConfig().showAllGames = allAudioEnabled;
        App.getAppConfig().showAllButton = soundEffectEnabled;
        if (App.getAppConfig().showAllBackground) {
            App.getAppConfig().showAllBackground = audioEnabled;
            if (!audioEnabled) {
                WebRtcVideoManager.getInstance().setAudioEnabled(false);
            }
        }
        else {
            App.getAppConfig().showAllBackground = audioEnabled;
            if (audioEnabled) {
                WebRtcVideoManager.getInstance().setAudioEnabled(true);
            }
        }
    }
}
