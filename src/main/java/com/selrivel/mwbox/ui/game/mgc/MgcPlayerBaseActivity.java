/*
 * Runs one seat of a four-seat machine on top of LiveBaseActivity. initData binds the views and
 * wires every control, and the update methods take server pushes, redraw the seats and switch
 * between the seated state (controls plus play countdown) and the spectator state (exit
 * countdown). A settlement, confirmed in the exit prompt or forced by the countdown, captures one
 * video frame under a fresh sessionKey, sends the compressed image to uploadFile and calls
 * onSettle 2000 ms later. The empty hooks at the end decide what a request sends, while the base
 * decides when they are called.
 */
package com.selrivel.mwbox.ui.game.mgc;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.AppConstants;
import app.game.live.UserManager;
import app.util2.DecimalMath;
import app.util2.ImageLoader;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.bean.sh.ShMsgBean;
import com.selrivel.mwbox.dialog.admin.AdminDialog;
import com.selrivel.mwbox.dialog.card.ExclusiveCardDialog;
import com.selrivel.mwbox.dialog.deposit.DepositDialog;
import com.selrivel.mwbox.dialog.game.fb.GameFeedbackDialog;
import com.selrivel.mwbox.dialog.game.other.ChallengeDialog;
import com.selrivel.mwbox.dialog.game.setting.GameSettingDialog;
import com.selrivel.mwbox.dialog.nof.NofFrameLayout;
import com.selrivel.mwbox.dialog.other.WebDialog;
import com.selrivel.mwbox.dialog.report.ReportDialog;
import com.selrivel.mwbox.dialog.task.TaskDialog;
import com.selrivel.mwbox.ui.game.utils.WebRtcVideoManager;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.AudioController;
import com.selrivel.mwbox.widget.DateTextView;
import com.selrivel.mwbox.widget.ExitGameLayout;
import com.selrivel.mwbox.widget.GameAtView;
import com.selrivel.mwbox.widget.GameHeadView;
import com.selrivel.mwbox.widget.GamePView;
import com.selrivel.mwbox.widget.GameTeamView;
import com.selrivel.mwbox.widget.GxGameLayout;
import com.selrivel.mwbox.widget.MgcLongImageView;
import com.selrivel.mwbox.widget.MyTimeProgress;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.buff.BuffConstraintLayout;

import java.io.File;

import dialog.ExitDialog;
import dialog.ScoreDialog;
import dialog.SettlementDialog;
import dialog.TimerDialog;
import dialog.TipDialog;
import listener.OnDialogClickListener;
import mvp.base.BasePresenter;
import top.zibin.luban.OnCompressListener;

import org.webrtc.EglRenderer;
import org.webrtc.SurfaceViewRenderer;

/**
 * Base screen of the mgc family (types 1, 9 and 10): four seats on one machine, live overlay from
 * LiveBaseActivity, seat/score/settle UI, the shared game dialogs and the settlement frame
 * capture. Subclasses fill the hooks (loadGameScore ... sendSdp) with presenter calls and game
 * socket commands.
 */
public abstract class MgcPlayerBaseActivity<P extends BasePresenter> extends LiveBaseActivity<P>
        implements EglRenderer.FrameListener {

    /**
     * The exit prompt. isStopped marks that the machine stopped the round (result ret 7) while it
     * was open; cancelling then restarts the countdown from its new maximum.
     */
    public static class ConfirmDialog extends ExitDialog {
        public boolean isStopped;

        public ConfirmDialog(@NonNull BaseActivity activity, OnDialogClickListener confirm, OnDialogClickListener cancel) {
            super(activity, confirm, cancel);
        }
    }

    public SurfaceViewRenderer surfaceRenderer;
    public AudioController audioController;
    /**
     * Main-looper handler; it schedules the delayed onSettle, and onDestroy clears it so a pending
     * settlement cannot run after the screen is gone.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public String serviceStreamUrl;
    public String streamUrl;
    public String gameName;
    public String tzCoin;
    public String score;
    /**
     * Set by settleDelayed to userId plus the current millisecond time; it names the captured
     * frame file, and subclasses upload only when it is non-empty.
     */
    public String sessionKey;
    /**
     * This screen's seat index, passed with every operation and used to pick this seat out of a
     * seat push; -1 until assigned.
     */
    public int gamePosition = -1;
    /**
     * Non-zero means the screen should take the seat as soon as a push shows it free;
     * updateSeatUser resets it after one use, or when someone else holds the seat.
     */
    public int quickMode;
    /**
     * Pending dare time limit; showProgress uses it once (mode 1, dareTime copied) and then clears
     * it to 0.
     */
    public int tzTime;
    /**
     * The time limit of the last dare, kept after tzTime is used so a lost dare can be tried again.
     */
    public int dareTime;
    public int roomType;
    /**
     * 0 normal play, 1 challenge (a dare with a time limit).
     */
    public int mode;

    /**
     * The room tip. It hides LiveBaseActivity's live tip view, which keeps its own field.
     */
    public TextView tipView;
    public RefreshView gdTipView;
    public RefreshView seatView;
    public RefreshView cardView;
    public RefreshView inputView;
    public RefreshView scoreView;
    public RefreshView msgView;
    public RefreshView nameView;
    public RefreshView stateView;
    public RefreshView soulView;
    public ImageView headView;
    public View selectView;
    public View disembarkView;
    public View openView;
    public View controlLayout;
    public BuffConstraintLayout buffPanel;
    public DateTextView timer;
    public MyTimeProgress progressView;
    public ExitGameLayout exitLayout;
    public GameTeamView teamManager;
    public NofFrameLayout noticeManager;
    public GameHeadView cardManager;
    public GxGameLayout gxManager;
    public GamePView playerView;
    public GameAtView atView;
    public MgcLongImageView fireView;
    public ConfirmDialog confirmDialog;

    private DepositDialog depositDialog;
    private ScoreDialog scoreDialog;
    private TimerDialog noScoreDialog;
    private TipDialog winDialog;
    private ChallengeDialog dareDialog;
    private SettlementDialog loadingDialog;
    private ExclusiveCardDialog cardDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_mgc_player;
    }

    @Override
    public void initData() {
        super.initData();
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        surfaceRenderer = findViewById(R.id.surfaceView);
        tipView = findViewById(R.id.mgc_tip);
        gdTipView = findViewById(R.id.tv_name_tip);
        seatView = findViewById(R.id.mgc_seat);
        cardView = findViewById(R.id.card_num);
        inputView = findViewById(R.id.tv_coin);
        scoreView = findViewById(R.id.tv_score);
        msgView = findViewById(R.id.nof_stop);
        // The views below start hidden because only a seat push decides which state to show;
        // disembarkView starting INVISIBLE means isSeated is false until a push marks this user's
        // seat.
        msgView.setVisibility(View.GONE);
        headView = findViewById(R.id.civ_head);
        nameView = findViewById(R.id.tv_name);
        stateView = findViewById(R.id.tv_state);
        soulView = findViewById(R.id.sh_num);
        soulView.setVisibility(View.GONE);
        selectView = findViewById(R.id.mgc_select);
        disembarkView = findViewById(R.id.tv_disembark);
        disembarkView.setVisibility(View.INVISIBLE);
        openView = findViewById(R.id.bt_open);
        controlLayout = findViewById(R.id.cl_right);
        controlLayout.setVisibility(View.INVISIBLE);
        buffPanel = findViewById(R.id.buff_root);
        timer = findViewById(R.id.tv_date);
        progressView = findViewById(R.id.tv_time);
        progressView.setVisibility(View.INVISIBLE);
        progressView.setStopTimerListener(this::onProgressStop);
        exitLayout = findViewById(R.id.exit_root);
        exitLayout.setVisibility(View.GONE);
        exitLayout.setStopTimerListener(this::onExitTimeout);
        teamManager = findViewById(R.id.mgc_team);
        teamManager.setVisibility(View.GONE);
        noticeManager = findViewById(R.id.nof_root);
        noticeManager.setBaseActivity(this);
        cardManager = findViewById(R.id.cl_head);
        cardManager.setCardView(findViewById(R.id.card_zj_root));
        gxManager = findViewById(R.id.gx_root);
        gxManager.setVisibility(View.GONE);
        playerView = findViewById(R.id.mgc_players);
        playerView.setBottomHead(findViewById(R.id.mgc_bottom_heads));
        atView = findViewById(R.id.mgc_at);
        View adminView = findViewById(R.id.iv_admin);
        // The admin and task buttons stay INVISIBLE rather than GONE, so the layout keeps their
        // space.
        adminView.setVisibility(App.getAppConfig().isAdmin ? View.VISIBLE : View.INVISIBLE);
        View taskView = findViewById(R.id.tv_task);
        taskView.setVisibility(App.getAppConfig().isEnabled(0) ? View.VISIBLE : View.INVISIBLE);

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            // Every click handler is guarded by isFastClick, so a quick double tap opens one
            // dialog or sends one request.
            if (!AppUtils.isFastClick()) {
                onBackPressed();
            }
        });
        headView.setOnClickListener(this::onHeadClick);
        adminView.setOnClickListener(v -> {
            if (!AppUtils.isFastClick() && canOperate()) {
                new AdminDialog(this).showForUser();
            }
        });
        findViewById(R.id.iv_setting).setOnClickListener(v -> {
            if (!AppUtils.isFastClick()) {
                // The feedback carries the device mac, the last error code, the game name and the
                // seat, so a report can be matched to a machine.
                new GameFeedbackDialog(this).showFeedbackWithRemark(1, UserManager.getInstance().getDeviceMac(),
                        UserManager.getInstance().getErrorCode(), gameName, String.valueOf(gamePosition));
            }
        });
        taskView.setOnClickListener(v -> {
            if (!AppUtils.isFastClick() && ensureLoggedIn()) {
                new TaskDialog(this, false).refreshTasks();
            }
        });
        findViewById(R.id.iv_tip).setOnClickListener(v -> {
            if (!AppUtils.isFastClick()) {
                new WebDialog(this).loadUrl(AppConstants.RULE_URL + "1");
            }
        });
        findViewById(R.id.tv_music).setOnClickListener(v -> {
            if (!AppUtils.isFastClick()) {
                new GameSettingDialog(this, false).allShow(this::onSettingApplied);
            }
        });
        findViewById(R.id.card_root).setOnClickListener(v -> {
            // Only the seated player can open the card list; spectators see cards through the exit
            // countdown tip instead.
            if (!AppUtils.isFastClick() && isSeated()) {
                loadCardList(true);
            }
        });
        inputView.setOnClickListener(v -> {
            if (!AppUtils.isFastClick()) {
                showCoinDialog();
            }
        });
        disembarkView.setOnClickListener(v -> {
            if (!AppUtils.isFastClick()) {
                showConfirmDialog();
            }
        });
        openView.setOnClickListener(v -> {
            if (!AppUtils.isFastClick()) {
                playButton();
                // The open button is only visible while the seat is free (see updateSeatUser), so
                // this is the manual way to take the seat.
                onScoreModeClick();
            }
        });
        msgView.setOnClickListener(v -> msgView.setVisibility(View.GONE));
        selectView.setOnClickListener(v -> selectView.setSelected(!selectView.isSelected()));
        findViewById(R.id.iv_add).setOnClickListener(v -> {
            // Uses its own 300 ms window instead of the default fast-click check.
            if (!AppUtils.isFastClickWithin(300)) {
                playButton();
                onAddMedicine();
            }
        });
        findViewById(R.id.iv_go).setOnClickListener(v -> {
            if (!AppUtils.isFastClick()) {
                playButton();
                onMultipleClick();
            }
        });
        // Directions 2 and 3 are the codes passed on to onStopClick for left and right.
        initDirection(findViewById(R.id.iv_left), 2);
        initDirection(findViewById(R.id.iv_right), 3);
        // Called after the shared listeners so a subclass can replace the fire button wiring.
        initFireView();
        atView.setOnClickListener(v -> {
            if (!AppUtils.isFastClick() && canOperate() && checkVip()) {
                // Automatic fire is gated by the network/game check and by the VIP rank check in
                // checkVip.
                atView.start(30, 1);
            }
        });
        atView.setOnGameAtListener(new GameAtView.GameAtListener() {
            @Override
            public void onTick() {
                // In normal play each automatic shot keeps the idle countdown from running out; in
                // a dare (mode 1) the time limit keeps running.
                if (mode == 0) {
                    progressView.resetCount();
                }
            }

            @Override
            public void onStart(int target) {
                // onStart and onEnd send operations 1 and 2, the same codes as a long press and
                // release on the fire button.
                onOperationClick(gamePosition, 1);
            }

            @Override
            public void onEnd(int target) {
                onOperationClick(gamePosition, 2);
            }
        });
    }

    /**
     * A tap fires once; a long press starts the automatic launch and the release stops it.
     */
    public void initFireView() {
        fireView = findViewById(R.id.mgc_fire);
        fireView.setOnGameLongEventListener(new MgcLongImageView.LongImageListener() {
            @Override
            public void onTick() {
                // The same rule as the automatic-fire ticks: holding fire extends the countdown
                // only outside a dare.
                if (mode == 0) {
                    progressView.resetCount();
                }
            }

            @Override
            public void onPress(boolean flag) {
                playButton();
                onOperationClick(gamePosition, 1);
            }

            @Override
            public void onRelease(boolean flag) {
                onOperationClick(gamePosition, 2);
            }

            @Override
            public void onClick(boolean flag) {
                playButton();
                onOperationClick(gamePosition, 0);
            }
        });
    }

    /**
     * Pressing moves in the given direction (after a stop); lifting the finger stops.
     */
    private void initDirection(View view, int direction) {
        view.setOnTouchListener((v, event) -> {
            // A press sends the direction with the move flag true; a release or cancel sends -1
            // with false. The seat always goes in the last argument.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                playButton();
                onStopClick(direction, true, gamePosition);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                onStopClick(-1, false, gamePosition);
            }
            // Returning true consumes the touch; without it the view would not receive the UP or
            // CANCEL that stops the movement.
            return true;
        });
    }

    /**
     * Starts the video: the local offer goes out through sendSdp.
     */
    public void startGame() {
        // The renderer's local offer comes back through sendSdp, so a subclass must implement that
        // hook for the video to connect.
        WebRtcVideoManager.getInstance().startWithOptions(App.getAppConfig().showAllBackground, surfaceRenderer, this::sendSdp);
        WebRtcVideoManager.getInstance().init(this);
    }

    @Override
    public void onLivePrepare() {
        // Maps LiveBaseActivity's callbacks onto the subclass hooks: prepare asks for the live
        // status, enabling danmu asks for the live details.
        loadLiveInfo();
    }

    @Override
    public void onDanmuEnabled() {
        loadLiveDetail();
    }

    public void showScoreAndCoin(String gameScore, String gameCoin) {
        scoreView.setSafeText(gameScore);
        inputView.setSafeText(gameCoin);
    }

    public ExclusiveCardDialog getCardDialog() {
        // The dialog is created once and reused; onPause dismisses it and onDestroy releases it.
        if (cardDialog == null) {
            cardDialog = new ExclusiveCardDialog(this);
        }
        return cardDialog;
    }

    public void startGameWithCoin() {
        // Sends the seat and a fixed amount of "10" through the game socket, without going through
        // a presenter.
        UserManager.getInstance().sendMessage(app.game.live.GameRequestBuilder.buildPowderWithCoin(gamePosition, String.valueOf(10)));
    }

    /**
     * The recharge dialog; while it is open the exit countdown starts over.
     */
    public synchronized void showCoinDialog() {
        if (depositDialog == null) {
            depositDialog = new DepositDialog(this, false, String.format("游戏_魔鬼城_%s", gameName));
            // Each dismiss reloads the score, so the balance on screen reflects any recharge made
            // in the dialog.
            depositDialog.setOnDismissListener(dialog -> loadGameScore());
        }
        if (!depositDialog.isShowing()) {
            // A spectator's exit countdown starts over while they recharge, so the screen does not
            // close during payment.
            if (exitLayout.getVisibility() == View.VISIBLE) {
                exitLayout.resetCountdown();
            }
            depositDialog.loadDeposits();
        }
    }

    public boolean canOperate() {
        // Shared gate for seat actions: the network must be up and an empty frame must go out on
        // the game socket; each failure shows its own toast and returns false.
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

    public boolean checkVip() {
        // Admins always pass; others need rankId 6 or more, so a user with rankId 5 gets the VIP
        // toast.
        if (!App.getAppConfig().isAdmin && App.getAppConfig().rankId < 6) {
            showToast(getString(R.string.gq_vip));
            return false;
        }
        return true;
    }

    /**
     * The visibility of the disembark button is the "this user holds the seat" flag.
     */
    public boolean isSeated() {
        return disembarkView.getVisibility() == View.VISIBLE;
    }

    public boolean isTeamMode() {
        // Team mode is on whenever UserManager holds a non-empty tag.
        return !TextUtils.isEmpty(UserManager.getInstance().getTag());
    }

    /**
     * Seat push (1001/1004): draws all four seats and this screen's seat in one of three states,
     * as the other player screens do: free, held by this user, held by someone else.
     */
    public void updateSeatUser(DeviceUserBaseBean bean, int reason) {
        playerView.setPHeadView(bean.playInfo);
        // The seat push lists every seat; only the entry at gamePosition decides which state this
        // screen shows.
        DeviceUserBean user = bean.getPlayUserBean(gamePosition);
        if (user == null) {
            // Free seat: session extras are cleared, default name and head are shown, the open
            // button appears, and the exit countdown starts without a card tip.
            UserManager.getInstance().setSessionExtras(null, null, null);
            nameView.setSafeText(getString(R.string.gt_tip15));
            stateView.setSafeText(getString(R.string.gt_tip16));
            headView.setImageResource(R.mipmap.ge_head);
            disembarkView.setVisibility(View.INVISIBLE);
            openView.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.INVISIBLE);
            cardManager.setCardId(0);
            showExitLayout(0);
            hideProgress();
            // A quick start from the lobby takes the free seat at once.
            if (quickMode != 0) {
                quickMode = 0;
                // A lobby quick start with both a dare time and a dare coin starts a dare through
                // onStartScore; otherwise it starts normal play.
                if (tzTime != 0 && !TextUtils.isEmpty(tzCoin)) {
                    onStartScore();
                } else {
                    onScoreModeClick();
                }
            }
            return;
        }
        UserManager.getInstance().setSessionExtras(user.userId, user.userNick, user.userImage);
        // Outside normal mode the occupant's nickname is masked as "***".
        nameView.setSafeText(App.getAppConfig().isNormalMode() ? user.userNick : "***");
        stateView.setSafeText(getString(R.string.gt_tip17));
        ImageLoader.load(headView, user.userImage, R.mipmap.user_head, R.mipmap.user_head);
        cardManager.setCardId(user.cardIdOther);
        openView.setVisibility(View.GONE);
        // The non-empty check keeps an empty occupant id from matching an empty local userId and
        // wrongly showing the controls.
        if (!TextUtils.isEmpty(user.userId) && TextUtils.equals(user.userId, App.getAppConfig().userId)) {
            disembarkView.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            hideExitLayout();
            showProgress();
        } else {
            disembarkView.setVisibility(View.GONE);
            controlLayout.setVisibility(View.INVISIBLE);
            showExitLayout(user.cardIdOther);
            hideProgress();
            quickMode = 0;
        }
    }

    /**
     * Start result (1002): 1001 asks for a recharge, 1002/1003 explain a refusal, 1 takes the
     * seat, 1004 only redraws it.
     */
    public void updateSeatLeave(DeviceUserBaseBean bean, int reason) {
        if (bean == null) {
            return;
        }
        // Only ret 1 also refreshes the balance from the bean; any other ret value is ignored.
        if (bean.ret == 1001) {
            showCoinDialog();
        } else if (bean.ret == 1002) {
            showToast(getString(R.string.game_tip9));
        } else if (bean.ret == 1003) {
            showToast(getString(R.string.game_tip10));
        } else if (bean.ret == 1) {
            updateSeatUser(bean, reason);
            showScoreAndCoin(bean.totalScore, bean.coin);
        } else if (bean.ret == 1004) {
            updateSeatUser(bean, reason);
        }
    }

    /**
     * Leave/settle result (1003): a result for another machine is refused; otherwise the seat is
     * redrawn and the exit prompt closes.
     */
    public void updateSeatSwitch(DeviceUserBaseBean bean, int reason) {
        if (bean.ret == 1) {
            // An empty mac is accepted as this machine; only a differing mac is refused.
            if (!TextUtils.isEmpty(bean.mac) && !TextUtils.equals(bean.mac, UserManager.getInstance().getDeviceMac())) {
                showToast(getString(R.string.game_tip2));
                return;
            }
            updateSeatUser(bean, reason);
            // The leave succeeded, so a still-open exit prompt no longer applies.
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        } else if (bean.ret == 1004) {
            updateSeatUser(bean, reason);
        }
    }

    public void updateScore(ScoreCoinBean bean) {
        showScoreAndCoin(bean.totalScore, bean.coin);
    }

    /**
     * Round result (1006): closes the settling dialog and shows the win, dare, score or no-score
     * dialog.
     */
    public synchronized void updateRound(ScoreCoinBean bean) {
        // Same machine check as updateSeatSwitch; a result for another mac only shows a toast.
        if (!TextUtils.isEmpty(bean.mac) && !TextUtils.equals(bean.mac, UserManager.getInstance().getDeviceMac())) {
            showToast(getString(R.string.game_tip2));
            return;
        }
        // The settling dialog is closed before the finishing check, so it never stays up on a
        // closing screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // No result dialog is shown on a finishing activity, whose window may already be gone.
        if (isFinishing()) {
            return;
        }
        // dareFlag wins over the score: 1 is a won dare, 2 a lost dare offering a retry, and only
        // other values look at the score.
        if (bean.dareFlag == 1) {
            if (winDialog == null) {
                winDialog = new TipDialog(this);
            }
            if (!winDialog.isShowing()) {
                winDialog.show();
            }
        } else if (bean.dareFlag == 2) {
            if (dareDialog == null) {
                dareDialog = new ChallengeDialog(this, this::onDareAgain);
            }
            if (!dareDialog.isShowing()) {
                dareDialog.showWithMachine(UserManager.getInstance().getDeviceMac());
            }
        } else if (!TextUtils.isEmpty(bean.score)) {
            // The score is parsed with default 0, so "12.5" shows the score dialog while "0" or an
            // unparsable value shows the no-score dialog; an empty score shows nothing.
            if (DecimalMath.parseDoubleOrDefault(bean.score, 0) > 0) {
                if (scoreDialog == null) {
                    scoreDialog = new ScoreDialog(this, null, this::onPlayAgain);
                }
                if (!scoreDialog.isShowing()) {
                    scoreDialog.showScore(bean.score);
                }
            } else {
                if (noScoreDialog == null) {
                    noScoreDialog = new TimerDialog(this, null, this::onPlayAgain);
                }
                if (!noScoreDialog.isShowing()) {
                    noScoreDialog.showTimer();
                }
            }
        }
    }

    private void onDareAgain(Dialog dialog) {
        // Putting dareTime back into tzTime makes the next showProgress run the same limit again
        // in mode 1; without a time or coin the dialog just closes.
        if (dareTime != 0 && !TextUtils.isEmpty(tzCoin)) {
            tzTime = dareTime;
            onStartScore();
        }
        dialog.dismiss();
    }

    private void onPlayAgain(Dialog dialog) {
        // Play again starts normal play through the subclass, then closes whichever result dialog
        // called it.
        onScoreModeClick();
        dialog.dismiss();
    }

    /**
     * Room push (1007): the seat heads and the visitor heads.
     */
    public void updateUser(DeviceUserBaseBean bean) {
        playerView.setPHeadView(bean.playInfo);
        cardManager.showUsers(bean.roomInfo, bean.roomNum);
    }

    /**
     * Soul message (1012): the crystal count shows while a soul is summoned.
     */
    public void updateShMsg(ShMsgBean bean) {
        // soulType 0 hides the count; any other type shows bean.num.
        if (bean.soulType == 0) {
            soulView.setVisibility(View.GONE);
        } else {
            soulView.setSafeText(bean.num);
            soulView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Card push outside team mode: a spectator sees the card warning on the exit countdown, the
     * seated player's card count is refreshed.
     */
    public void selectCard(int cardIdOther) {
        // Uses the disembark-button flag to decide between the spectator card tip and a silent
        // reload of the seated player's cards.
        if (!isSeated()) {
            showExitLayout(cardIdOther);
        } else {
            loadCardList(false);
        }
    }

    public void resetSelection() {
        selectView.setSelected(false);
        // Also stops automatic fire, so no press is left running when the selection is cleared.
        if (atView.isRunning()) {
            atView.stop();
        }
    }

    public void stopCountdown() {
        progressView.stop();
    }

    private void showProgress() {
        // Returns early when already visible, so repeated seat pushes for the same owner do not
        // restart the countdown.
        if (progressView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Example: tzTime 60 gives mode 1, maximum 60 and dareTime 60, then tzTime is cleared;
        // with tzTime 0 the mode is 0 and the maximum is 360.
        mode = tzTime != 0 ? 1 : 0;
        progressView.setMax(tzTime != 0 ? tzTime : 360);
        if (tzTime != 0) {
            dareTime = tzTime;
        }
        tzTime = 0;
        progressView.resetCount();
        progressView.setVisibility(View.VISIBLE);
        progressView.start();
    }

    private void hideProgress() {
        // Only a visible countdown is reset and hidden, but the selection and automatic fire are
        // cleared in both cases.
        if (progressView.getVisibility() == View.VISIBLE) {
            mode = 0;
            progressView.resetCount();
            progressView.setVisibility(View.GONE);
            progressView.stop();
        }
        resetSelection();
    }

    /**
     * The play countdown ran out: the round is settled (reason 2) when the game can be reached,
     * else the countdown starts over.
     */
    private void onProgressStop() {
        // Settles only when the countdown is visible, the game is reachable and no settlement is
        // already pending; INVISIBLE then keeps this from firing twice.
        if (progressView.getVisibility() == View.VISIBLE && AppUtils.isNetworkAvailable()
                && UserManager.getInstance().sendEmptyFrame()
                && (loadingDialog == null || !loadingDialog.isShowing())) {
            progressView.setVisibility(View.INVISIBLE);
            settleDelayed(2);
            return;
        }
        // If the settlement cannot go out, a dare gets a short extra period of 15 before the next
        // try, while normal play restarts its current maximum.
        if (mode == 1) {
            progressView.setMax(15);
        }
        progressView.resetCount();
    }

    public synchronized void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, dialog -> {
                // Confirming settles with reason 1, and only when canOperate passes; otherwise the
                // prompt stays open.
                if (canOperate()) {
                    resetSelection();
                    settleDelayed(1);
                    dialog.dismiss();
                }
            }, dialog -> {
                // A cancel after the machine stopped the round restarts the paused countdown; a
                // plain cancel only closes the prompt.
                if (confirmDialog.isStopped) {
                    confirmDialog.isStopped = false;
                    progressView.start();
                }
                dialog.dismiss();
            });
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.showPromptA();
        }
    }

    /**
     * The frame of the settled round is captured under sessionKey, then onSettle runs 2000 ms
     * later.
     */
    private synchronized void settleDelayed(int reason) {
        if (loadingDialog == null) {
            loadingDialog = new SettlementDialog(this);
        }
        // The pending dialog stays up until updateRound dismisses it; onProgressStop checks it so
        // a second settlement is not started.
        if (!loadingDialog.isShowing()) {
            loadingDialog.showPending();
        }
        // A fresh key for each settlement, joining userId and the current millisecond time with an
        // underscore; it names the frame and gates the upload.
        sessionKey = String.format("%1s_%2s", App.getAppConfig().userId, String.valueOf(System.currentTimeMillis()));
        try {
            // Removing first keeps a single registration; the call is wrapped because removal may
            // fail when nothing is registered.
            surfaceRenderer.removeFrameListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // WebRTC frame listeners fire once, so this captures a single full-scale frame of the
        // settled round through onFrame.
        surfaceRenderer.addFrameListener(this, 1f);
        // onSettle gets the reason: 1 from the exit prompt, 2 from the countdown running out.
        handler.postDelayed(() -> onSettle(reason), 2000);
    }

    @Override
    public void onFrame(Bitmap bitmap) {
        try {
            // Saves the frame under sessionKey together with gameRootView; an empty path means
            // nothing was saved, so nothing is uploaded.
            String path = AppUtils.saveFrame(this, sessionKey, bitmap, gameRootView);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // Luban skips compressing files under 100 KB; if compression fails, the uncompressed
            // frame is uploaded instead.
            top.zibin.luban.Luban.with(this).ignoreBy(100).load(path).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    uploadFile(file);
                }

                @Override
                public void onError(Throwable e) {
                    uploadFile(new File(path));
                }
            }).launch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showExitLayout(int cardId) {
        // The countdown starts only on the change from GONE, so later calls keep the running
        // countdown and can only add the card tip.
        if (exitLayout.getVisibility() == View.GONE) {
            exitLayout.setVisibility(View.VISIBLE);
            exitLayout.startCountdown();
        }
        if (cardId != 0) {
            exitLayout.showCardTip();
        }
    }

    public void hideExitLayout() {
        if (exitLayout.getVisibility() == View.VISIBLE) {
            exitLayout.setVisibility(View.GONE);
            exitLayout.stopCountdown();
        }
    }

    /**
     * A spectator who is not an admin leaves when the exit countdown ends.
     */
    private void onExitTimeout() {
        hideExitLayout();
        // Only logged-in spectators who are not admins are closed; others just lose the countdown.
        if (!isSeated() && !App.getAppConfig().isAdmin && App.getAppConfig().isLogin()) {
            finish();
        }
    }

    private void onHeadClick(View view) {
        if (AppUtils.isFastClick() || !ensureLoggedIn() || isSeated()) {
            return;
        }
        // A report needs a session on UserManager (not this screen's sessionKey) and is offered
        // only to logged-in spectators.
        if (!TextUtils.isEmpty(UserManager.getInstance().sessionKey)) {
            new ReportDialog(this).showCurrentUserReport();
        }
    }

    private void onSettingApplied(Dialog dialog, boolean bg, boolean game, boolean btn) {
        App.getAppConfig().showAllGames = game;
        App.getAppConfig().showAllButton = btn;
        // The audio is switched only when the background flag actually changes.
        if (App.getAppConfig().showAllBackground != bg) {
            App.getAppConfig().showAllBackground = bg;
            WebRtcVideoManager.getInstance().setAudioEnabled(bg);
        }
        dialog.dismiss();
    }

    public void playButton() {
        // Nothing plays while audioController is null or button sounds are turned off.
        if (App.getAppConfig().showAllButton && audioController != null) {
            audioController.playFirst();
        }
    }

    @Override
    public void onBackPressed() {
        // A seated player cannot leave with back; they must go through the exit prompt and its
        // settlement.
        if (isSeated()) {
            showConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The settling dialog is not in this list, so a pending settlement stays visible across a
        // pause.
        Dialog[] dialogs = {depositDialog, confirmDialog, scoreDialog, noScoreDialog, winDialog, dareDialog, cardDialog};
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (noticeManager != null) {
            noticeManager.dismissPopups();
        }
        resetSelection();
    }

    @Override
    public void onDestroy() {
        // Cleared first so a delayed onSettle cannot run while the dialogs and views below are
        // released.
        handler.removeCallbacksAndMessages(null);
        if (depositDialog != null) {
            depositDialog.onDestroy();
        }
        if (confirmDialog != null) {
            confirmDialog.onDestroy();
        }
        if (scoreDialog != null) {
            scoreDialog.onDestroy();
        }
        if (noScoreDialog != null) {
            noScoreDialog.onDestroy();
        }
        if (winDialog != null) {
            winDialog.onDestroy();
        }
        if (dareDialog != null) {
            dareDialog.onDestroy();
        }
        if (loadingDialog != null) {
            loadingDialog.onDestroy();
        }
        if (cardDialog != null) {
            cardDialog.onDestroy();
        }
        // The views are bound together in initData, so a non-null progressView means the rest were
        // bound too.
        if (progressView != null) {
            progressView.release();
            timer.release();
            exitLayout.release();
            noticeManager.release();
            gxManager.reset();
            buffPanel.release();
            atView.release();
            if (fireView != null) {
                fireView.release();
            }
        }
        super.onDestroy();
    }

    /**
     * The hooks below do nothing here; a subclass fills them with presenter requests or socket
     * commands, and the base only decides when each is called.
     */
    public void loadGameScore() {
    }

    public void loadCardList(boolean show) {
    }

    public void onAddMedicine() {
    }

    public void onStartScore() {
    }

    public void onStopClick(int level, boolean forward, int speed) {
    }

    public void loadLiveInfo() {
    }

    /**
     * Receives the settlement reason from settleDelayed (1 confirmed exit, 2 countdown end).
     */
    public void onSettle(int retryTimes) {
    }

    public void onMultipleClick() {
    }

    /**
     * downOrUp is 0 for a single shot, 1 for press or automatic start, and 2 for release or
     * automatic end.
     */
    public void onOperationClick(int level, int downOrUp) {
    }

    public void loadLiveDetail() {
    }

    public void onScoreModeClick() {
    }

    public void uploadFile(File file) {
    }

    public void sendSdp(String sdp) {
    }
}
