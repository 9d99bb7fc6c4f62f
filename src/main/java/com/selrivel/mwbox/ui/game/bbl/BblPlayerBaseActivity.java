/*
 * Abstract base screen for a live game: it binds the player layout, shows a WebRTC video stream
 * and switches the seat panel between three states driven by server results.
 * handleDeviceUserResult and handleUserBeanResult pass results to applyDeviceUser, which shows
 * either this user in the seat, another user in it, or an empty seat. The visibility of
 * disembarkText is the shared flag for "this user holds the seat"; click handlers and back press
 * read it through isDisembarked. A round starts from exit-dialog confirm or timer expiry through
 * startGameDelayed, which shows a loading dialog, makes a new sessionId, listens for one video
 * frame to compress and upload, then calls the onGameStart hook after two seconds. Subclasses fill
 * in empty hooks such as onOffAction, applyPendingScore and uploadImage.
 */
package com.selrivel.mwbox.ui.game.bbl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.common.AppConstants;
import app.game.live.GameRequestBuilder;
import app.game.live.UserManager;
import app.util2.DecimalMath;
import app.util2.ImageLoader;

import top.zibin.luban.OnCompressListener;

import dialog.ExitDialog;
import dialog.ScoreDialog;
import dialog.SettlementDialog;
import dialog.TimerDialog;
import dialog.TipDialog;

import mvp.base.BasePresenter;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.dialog.admin.AdminDialog;
import com.selrivel.mwbox.dialog.deposit.DepositDialog;
import com.selrivel.mwbox.dialog.game.fb.GameFeedbackDialog;
import com.selrivel.mwbox.dialog.game.setting.GameSettingDialog;
import com.selrivel.mwbox.dialog.nof.NofFrameLayout;
import com.selrivel.mwbox.dialog.other.WebDialog;
import com.selrivel.mwbox.dialog.report.ReportDialog;
import com.selrivel.mwbox.dialog.sh.bbl.BblScoreDialog;
import com.selrivel.mwbox.dialog.task.TaskDialog;
import com.selrivel.mwbox.ui.game.mgc.LiveBaseActivity;
import com.selrivel.mwbox.ui.game.utils.WebRtcVideoManager;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.AudioController;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.CoinBblRefreshView;
import com.selrivel.mwbox.widget.DateTextView;
import com.selrivel.mwbox.widget.ExitGameLayout;
import com.selrivel.mwbox.widget.GameHeadView;
import com.selrivel.mwbox.widget.GamePlayerAvatarView;
import com.selrivel.mwbox.widget.GxGameLayout;
import com.selrivel.mwbox.widget.MgcAutoView;
import com.selrivel.mwbox.widget.MyTimeTextView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.VisitorLayout;
import com.selrivel.mwbox.widget.buff.BuffConstraintLayout;

import java.io.File;

import org.webrtc.EglRenderer;
import org.webrtc.SurfaceViewRenderer;

/**
 * 游戏基类
 */
public abstract class BblPlayerBaseActivity<T extends BasePresenter> extends LiveBaseActivity<T> implements EglRenderer.FrameListener {

    /**
     * Filled in initData and used by registerFrameListener and initCallbacks, so those must run
     * after initData.
     */
    public SurfaceViewRenderer surfaceRenderer;
    /**
     * Stays null unless a subclass assigns it; pauseAudio and resumeAudio then do nothing.
     */
    public AudioController audioController;
    public VisitorLayout visitorLayout;
    public DateTextView dateText;
    public CircleImageView headAvatar;
    public CircleImageView headWearAvatar;
    public RefreshView nameText;
    public RefreshView stateText;
    public RefreshView disembarkText;
    public RefreshView nameTipText;
    public RefreshView levelText;
    public RefreshView gradeText;
    public RefreshView openText;
    public RefreshView offText;
    public RefreshView coinText;
    public RefreshView scoreText;
    public MyTimeTextView timeText;
    public CoinBblRefreshView coinRefreshView;
    public MgcAutoView hdAutoView;

    public View rightLayout;
    public View offButton;
    public View openButton;
    public View addButton;
    public View goButton;
    public View adminButton;
    public View levelLayout;
    public AppCompatImageView levelIcon;
    public View gradeLayout;
    public AppCompatImageView gradeIcon;
    public GamePlayerAvatarView avatarView;
    public View rateLayout;
    public ExitGameLayout exitLayout;
    public View shItemView;
    public RefreshView shTipText;
    public RefreshView shNumText;
    public GxGameLayout gxLayout;
    public NofFrameLayout nofFrameLayout;
    public RefreshView stopText;
    public GameHeadView headView;

    public RefreshView cardNumText;
    public View cardZjRoot;
    public BuffConstraintLayout buffLayout;
    /**
     * Created lazily by showLoadingDialog; onTimerStop will not start a new round while it is
     * showing, and handleScoreResult dismisses it when a result arrives.
     */
    public SettlementDialog loadingDialog;
    private DepositDialog depositDialog;
    private ExitDialog exitDialog;
    private ScoreDialog scoreDialog;
    private TimerDialog noScoreDialog;
    private com.selrivel.mwbox.dialog.sh.bbl.BblCollectDialog shDialog;
    private TipDialog dareDialog;
    private com.selrivel.mwbox.dialog.game.other.ChallengeDialog otherDialog;
    private com.selrivel.mwbox.dialog.card.ExclusiveCardDialog cardDialog;
    public String roomCode;
    /**
     * Stays -1 until set elsewhere; it is sent in feedback reports and in sendPowder.
     */
    public int roomNo = -1;

    /**
     * A nonzero pendingState marks a deferred action. flushPendingState runs it once the seat is
     * empty: onOffAction when pendingScore is 0, otherwise applyPendingScore.
     */
    public int pendingState;
    public int pendingScore;
    public String pendingCoin;
    /**
     * 0 when the timer counts the default 360, 1 when it counts a pendingScore value; onTimerStop
     * only shortens the next countdown to 15 in mode 1.
     */
    public int timerMode;
    /**
     * Last score string seen by updateCurrentScore; a larger new value plays the resume sound.
     */
    public String currentScore;

    /**
     * Rebuilt for every round by generateSessionId and passed to AppUtils.saveFrame, so it must be
     * set before a frame arrives.
     */
    public String sessionId;

    public String roomTitle;

    /**
     * Copied from a nonzero pendingScore in startTimer so that onPendingScoreConfirm can put it
     * back after pendingScore has been cleared.
     */
    public int lastScore;

    public String gameTitle;

    public String userName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_bbl_player;
    }

    @Override
    public void initData() {
        // Runs the parent setup first, then binds views. Views whose content depends on seat state
        // start hidden or gone until applyDeviceUser decides what to show.
        super.initData();
        //设置音量键控制音乐流
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        surfaceRenderer = findViewById(R.id.surfaceView);
        ImageLoader.loadResource(((ImageView) findViewById(R.id.iv_image_top)), R.mipmap.gb_br);
        ImageLoader.loadResource(((ImageView) findViewById(R.id.iv_image_bottom)), R.mipmap.gb_br);
        dateText = findViewById(R.id.tv_date);
        headAvatar = findViewById(R.id.civ_head);
        headWearAvatar = findViewById(R.id.civ_head_wear);
        nameText = findViewById(R.id.tv_name);
        stateText = findViewById(R.id.tv_state);
        disembarkText = findViewById(R.id.tv_disembark);
        disembarkText.setVisibility(View.INVISIBLE);
        nameTipText = findViewById(R.id.tv_name_tip);
        visitorLayout = findViewById(R.id.visitor_rv);
        headView = findViewById(R.id.cl_head);
        offButton = findViewById(R.id.bt_off);
        offButton.setVisibility(View.GONE);
        offText = findViewById(R.id.tv_off);
        openButton = findViewById(R.id.bt_open);
        openButton.setVisibility(View.GONE);
        openText = findViewById(R.id.tv_open);
        coinText = findViewById(R.id.tv_coin);
        scoreText = findViewById(R.id.tv_score);
        rightLayout = findViewById(R.id.cl_right);
        rightLayout.setVisibility(View.INVISIBLE);
        timeText = findViewById(R.id.tv_time);
        timeText.setVisibility(View.INVISIBLE);
        addButton = findViewById(R.id.iv_add);
        coinRefreshView = findViewById(R.id.tv_gq_coin);
        coinRefreshView.setVisibility(View.INVISIBLE);
        goButton = findViewById(R.id.iv_go);
        hdAutoView = findViewById(R.id.tv_gq_hd);

        // Seeds currentScore with "0"; since "0" is skipped by the rise check, no sound plays
        // here.
        updateCurrentScore("0");
        nofFrameLayout = findViewById(R.id.nof_root);
        nofFrameLayout.setBaseActivity(this);
        stopText = findViewById(R.id.nof_stop);
        stopText.setVisibility(View.GONE);
        stopText.setOnClickListener(this::onStopClick);
        adminButton = findViewById(R.id.iv_admin);
        // Only admins see the admin button; INVISIBLE keeps its layout space.
        adminButton.setVisibility(App.getAppConfig().isAdmin ? View.VISIBLE : View.INVISIBLE);
        View taskText = findViewById(R.id.tv_task);
        taskText.setVisibility(!App.getAppConfig().isEnabled(0) ? View.INVISIBLE : View.VISIBLE);

        levelLayout = findViewById(R.id.ll_level);
        levelIcon = findViewById(R.id.iv_level);
        levelText = findViewById(R.id.tv_level);
        levelLayout.setVisibility(View.GONE);

        gradeLayout = findViewById(R.id.ll_grade);
        gradeIcon = findViewById(R.id.iv_grade);
        gradeText = findViewById(R.id.tv_grade);
        gradeLayout.setVisibility(View.GONE);

        avatarView = findViewById(R.id.gpav_view);
        avatarView.setVisibility(View.INVISIBLE);
        rateLayout = findViewById(R.id.ll_rate);
        exitLayout = findViewById(R.id.exit_root);
        exitLayout.setVisibility(View.GONE);
        exitLayout.setStopTimerListener(this::onExitTimeout);

        shItemView = findViewById(R.id.sh_item);
        shTipText = findViewById(R.id.sh_tip);
        shNumText = findViewById(R.id.sh_num);
        shItemView.setVisibility(View.GONE);
        gxLayout = findViewById(R.id.gx_root);
        gxLayout.setVisibility(View.GONE);
        buffLayout = findViewById(R.id.buff_root);
        buffLayout.setVisibility(View.INVISIBLE);
        initCardView();

        // Logged-out users lose the win button and the coin and score texts; logged-in users can
        // tap the win button to hide it.
        if (App.getAppConfig().isLogin()) {
            findViewById(R.id.tv_win).setOnClickListener(BblPlayerBaseActivity::onDanmuStateClick);
        } else {
            findViewById(R.id.tv_win).setVisibility(View.GONE);
            coinText.setVisibility(View.INVISIBLE);
            scoreText.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.iv_back).setOnClickListener(this::showEditInput);
        headAvatar.setOnClickListener(this::showSendGiftDialog);
        adminButton.setOnClickListener(this::enableDanmu);
        findViewById(R.id.iv_setting).setOnClickListener(this::onCloseClick);
        taskText.setOnClickListener(this::onOperateCloseClick);
        findViewById(R.id.iv_tip).setOnClickListener(this::onOperateOpenClick);
        findViewById(R.id.tv_music).setOnClickListener(this::onSendClick);
        findViewById(R.id.sh_root).setOnClickListener(this::onEditCloseClick);
        findViewById(R.id.sh_rank).setOnClickListener(this::onGiftExClick);

        coinText.setOnClickListener(this::onCoinClick);
        timeText.setStopTimerListener(this::onTimerStop);
        disembarkText.setOnClickListener(this::onDisembarkClick);
        openButton.setOnClickListener(this::onOffClick);
        // onTick forwards to the onCoinTick hook, onPress plays the pause sound, and release does
        // nothing.
        coinRefreshView.configure(
                500,
                new CoinBblRefreshView.BblRefreshListener() {
                    @Override
                    public void onTick() {
                        onCoinTick();
                    }

                    @Override
                    public void onPress() {
                        pauseAudio();
                    }

                    @Override
                    public void onRelease() {
                    }
                });
        addButton.setOnClickListener(this::onAddClick);
        goButton.setOnClickListener(this::onGoClick);
        hdAutoView.setOnClickListener(this::onHdClick);
    }

    /**
     * Back icon handler: debounced, then goes through onBackPressed, so a user in the seat gets
     * the exit dialog instead of leaving.
     */
    private void showEditInput(View clickedView) {
        if (AppUtils.isFastClick()) {
            return;
        }
        onBackPressed();
    }

    /**
     * Shows the current-user report dialog only when logged in, not in the seat, and UserManager
     * has a non-empty session key.
     */
    private void showSendGiftDialog(View clickedView) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (!ensureLoggedIn() || isDisembarked()) {
            return;
        }
        if (TextUtils.isEmpty(UserManager.getInstance().sessionKey)) {
            return;
        }
        new ReportDialog(this).showCurrentUserReport();
    }

    /**
     * Opens the admin dialog only after checkNetworkAndOpen passes, so a failed network or send
     * shows its toast instead.
     */
    private void enableDanmu(View clickedView) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (!checkNetworkAndOpen()) {
            return;
        }
        new AdminDialog(this).showForUser();
    }

    private void onCloseClick(View clickedView) {
        if (AppUtils.isFastClick()) {
            return;
        }
        // Feedback is sent with type 5 plus the device MAC, error code, room title and room
        // number; roomNo is "-1" if it was never set.
        new GameFeedbackDialog(this).showFeedbackWithRemark(
                5,
                UserManager.getInstance().getDeviceMac(),
                UserManager.getInstance().getErrorCode(),
                roomTitle,
                String.valueOf(roomNo));
    }

    /**
     * Called by the renderer after registerFrameListener. The frame is saved under the current
     * sessionId; an empty path means nothing was saved, so nothing is uploaded. Any exception is
     * only printed, so a bad frame never crashes the screen.
     */
    @Override
    public void onFrame(Bitmap bitmap) {
        try {
            String path = AppUtils.saveFrame(this, sessionId, bitmap, gameRootView);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            compressAndUpload(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Dismisses any of these dialogs that is showing and stops the coin refresh and the hd
        // block, so nothing keeps running while the screen is paused.
        super.onPause();
        if (depositDialog != null && depositDialog.isShowing()) {
            depositDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (scoreDialog != null && scoreDialog.isShowing()) {
            scoreDialog.dismiss();
        }
        if (noScoreDialog != null && noScoreDialog.isShowing()) {
            noScoreDialog.dismiss();
        }
        if (dareDialog != null && dareDialog.isShowing()) {
            dareDialog.dismiss();
        }
        if (shDialog != null && shDialog.isShowing()) {
            shDialog.dismiss();
        }
        if (cardDialog != null && cardDialog.isShowing()) {
            cardDialog.dismiss();
        }
        if (nofFrameLayout != null) {
            nofFrameLayout.dismissPopups();
        }
        if (coinRefreshView != null) {
            coinRefreshView.stop();
        }
        resetHdBlock();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The dialog is built once and reused; its dismiss listener forwards to the
     * afterRechargeDismiss hook. Before loading deposits, a visible exit countdown is reset so it
     * does not run out while the user is recharging. synchronized keeps two callers from building
     * or showing it twice.
     */
    @Override
    public synchronized void showDepositDialog() {
        if (depositDialog == null) {
            depositDialog = new DepositDialog(this ,false, String.format("游戏_爆爆乐_%s", gameTitle));
            depositDialog.setOnDismissListener(this::onRechargeDismiss);
        }
        if (!depositDialog.isShowing()) {
            closeExitPanel();
            depositDialog.loadDeposits();
        }
    }

    /**
     * Static, because it only hides the tapped view and needs no activity state.
     */
    private static void onDanmuStateClick(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Debounced and login-gated opening of the collect dialog.
     */
    private void onEditCloseClick(View view) {
        if (AppUtils.isFastClick() || !ensureLoggedIn()) {
            return;
        }
        showShDialog();
    }

    /**
     * Debounced and login-gated; builds a new rank dialog on every tap instead of caching one.
     */
    private void onGiftExClick(View view) {
        if (AppUtils.isFastClick() || !ensureLoggedIn()) {
            return;
        }
        new BblScoreDialog(this, false).loadRank();
    }

    @Override
    public void onDestroy() {
        // Each owned widget and dialog is released before super.onDestroy; the null checks cover a
        // destroy that happens before initData bound the views.
        if (timeText != null) {
            timeText.release();
        }
        if (depositDialog != null) {
            depositDialog.onDestroy();
        }
        if (exitDialog != null) {
            exitDialog.onDestroy();
        }
        if (scoreDialog != null) {
            scoreDialog.onDestroy();
        }
        if (noScoreDialog != null) {
            noScoreDialog.onDestroy();
        }
        if (dareDialog != null) {
            dareDialog.onDestroy();
        }
        if (otherDialog != null) {
            otherDialog.onDestroy();
        }
        if (shDialog != null) {
            shDialog.onDestroy();
        }
        if (cardDialog != null) {
            cardDialog.onDestroy();
        }
        if (nofFrameLayout != null) {
            nofFrameLayout.release();
        }
        if (dateText != null) {
            dateText.release();
        }
        if (hdAutoView != null) {
            hdAutoView.release();
        }
        if (exitLayout != null) {
            exitLayout.release();
        }
        if (coinRefreshView != null) {
            coinRefreshView.release();
        }
        if (visitorLayout != null) {
            visitorLayout.release();
        }
        if (gxLayout != null) {
            gxLayout.reset();
        }
        if (buffLayout != null) {
            buffLayout.release();
        }
        super.onDestroy();
    }

    /**
     * Receives messages from WebRtcVideoManager (see initCallbacks); does nothing in this class.
     */
    public void onWebRtcMessage(String message) {
    }

    /**
     * Runs two seconds after startGameDelayed. reason is 1 after exit confirm and 2 after timer
     * expiry; does nothing in this class.
     */
    public void onGameStart(int reason) {
    }

    /**
     * Starts the video manager with the current background setting, the renderer and the message
     * callback, then initialises it with this activity. surfaceRenderer must already be bound by
     * initData.
     */
    public void initCallbacks() {
        WebRtcVideoManager.getInstance().startWithOptions(
                App.getAppConfig().showAllBackground, surfaceRenderer, this::onWebRtcMessage);
        WebRtcVideoManager.getInstance().init(this);
    }

    private void onStopClick(View view) {
        stopText.setVisibility(View.GONE);
    }

    private void onCoinClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        showDepositDialog();
    }

    private void onDisembarkClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        showExitDialog(0);
    }

    /**
     * Order matters: the loading dialog blocks a second start through onTimerStop, and the session
     * id must be fresh before the frame listener fires because onFrame saves under it. The delayed
     * call is posted on timeText, so it runs on that view's handler after 2000 ms.
     */
    private synchronized void startGameDelayed(int reason) {
        showLoadingDialog();
        generateSessionId();
        registerFrameListener();
        timeText.postDelayed(() -> onDelayedStart(reason), 2000);
    }

    private void onOffClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        pauseAudio();
        onOffAction();
    }

    /**
     * Does nothing in this class; it runs from the open button, both score dialogs and
     * flushPendingState.
     */
    public synchronized void onOffAction() {
    }

    /**
     * Uses a 300 ms debounce window, shorter than the other buttons, and runs the hook only when
     * the click is not too fast.
     */
    private void onAddClick(View view) {
        if (!AppUtils.isFastClickWithin(300)) {
            pauseAudio();
            onAddAction();
        }
    }

    public void onAddAction() {
    }

    private void onGoClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        pauseAudio();
        onGoAction();
    }

    public void onGoAction() {
    }

    /**
     * Loads the rules page whose URL is RULE_URL with "3" appended.
     */
    private void onOperateOpenClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        new WebDialog(this).loadUrl(AppConstants.RULE_URL + "3");
    }

    /**
     * Opens the settings dialog; the chosen values come back through onSettingApplied.
     */
    private void onSendClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        new GameSettingDialog(this, false)
                .allShow(this::onSettingApplied);
    }

    /**
     * Blocked both by debounce and by checkVip, which shows its own toast on refusal.
     */
    private void onHdClick(View view) {
        if (AppUtils.isFastClick() || !checkVip()) {
            return;
        }
        pauseAudio();
        onHdAction();
    }

    public void onHdAction() {
    }

    private void onOperateCloseClick(View view) {
        if (AppUtils.isFastClick() || !ensureLoggedIn()) {
            return;
        }
        new TaskDialog(this, false).refreshTasks();
    }

    /**
     * Admins always pass. Other users pass only when rankId is 6 or more; for example, rankId 5
     * shows the VIP toast and returns false.
     */
    public boolean checkVip() {
        if (!App.getAppConfig().isAdmin && App.getAppConfig().rankId < 6) {
            showToast(getString(R.string.gq_vip));
            return false;
        }
        return true;
    }

    /**
     * The seat-owner flag: applyDeviceUser makes disembarkText VISIBLE only when the seat user id
     * equals this user's id.
     */
    public boolean isDisembarked() {
        return disembarkText.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns false with a network-error toast when offline, or with a game-open toast when
     * UserManager.sendEmptyFrame returns false. Only a true result from both lets callers go on.
     */
    public boolean checkNetworkAndOpen() {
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

    /**
     * Applies the three choices first, then closes the dialog that reported them.
     */
    private void onSettingApplied(Dialog dialog, boolean isMs, boolean isMusic, boolean isAudio) {
        applySettings(isMs, isMusic, isAudio);
        dialog.dismiss();
    }

    /**
     * Card state can only be refreshed while this user holds the seat; otherwise the tap is
     * ignored.
     */
    private void onCardClick(View view) {
        if (AppUtils.isFastClick() || !isDisembarked()) {
            return;
        }
        refreshCardState(true);
    }

    public void refreshCardState(boolean showDialog) {
    }

    /**
     * isMusic and isAudio are stored directly. Audio on the video stream changes only when the
     * showAllBackground flag actually flips: true to false disables it, false to true enables it,
     * and an unchanged value makes no call.
     */
    public void applySettings(boolean isMs, boolean isMusic, boolean isAudio) {
        App.getAppConfig().showAllGames = isMusic;
        App.getAppConfig().showAllButton = isAudio;
        if (App.getAppConfig().showAllBackground) {
            App.getAppConfig().showAllBackground = isMs;
            if (!isMs) {
                WebRtcVideoManager.getInstance().setAudioEnabled(false);
            }
        } else {
            App.getAppConfig().showAllBackground = isMs;
            if (isMs) {
                WebRtcVideoManager.getInstance().setAudioEnabled(true);
            }
        }
    }

    /**
     * The collect dialog is built once; reloadCards runs only when it is not already showing, so
     * repeated taps do not reload it.
     */
    private void showShDialog() {
        if (shDialog == null) {
            shDialog = new com.selrivel.mwbox.dialog.sh.bbl.BblCollectDialog(this);
        }
        if (!shDialog.isShowing()) {
            shDialog.reloadCards();
        }
    }

    /**
     * Pause is gated on showAllButton (where applySettings stores isAudio) and resume on
     * showAllGames (isMusic). Both do nothing while audioController is null.
     */
    public void pauseAudio() {
        if (App.getAppConfig().showAllButton) {
            if (audioController != null) {
                audioController.playFirst();
            }
        }
    }

    /**
     * Played when the score rises in updateCurrentScore and when a tip appears in showBblTip.
     */
    public void resumeAudio() {
        if (App.getAppConfig().showAllGames) {
            if (audioController != null) {
                audioController.playSecond();
            }
        }
    }

    /**
     * Does nothing if the timer is already VISIBLE. Example: pendingScore 120 gives max 120,
     * timerMode 1 and lastScore 120; pendingScore 0 gives max 360 and timerMode 0. pendingScore is
     * then zeroed so that a later start falls back to 360.
     */
    private void startTimer() {
        if (timeText.getVisibility() == View.VISIBLE) {
            return;
        }
        if (pendingScore == 0) {
            timeText.setMax(360);
            timerMode = 0;
        } else {
            lastScore = pendingScore;
            timeText.setMax(pendingScore);
            timerMode = 1;
        }
        pendingScore = 0;
        timeText.resetCountdown();
        timeText.setVisibility(View.VISIBLE);
        timeText.start();
    }

    /**
     * 秒表
     */
    public void hideTimer() {
        // Uses GONE instead of INVISIBLE, so onTimerStop's visibility check will not try to start
        // a round after the timer is hidden.
        if (timeText.getVisibility() == View.VISIBLE) {
            timerMode = 0;
            timeText.resetCountdown();
            timeText.setVisibility(View.GONE);
            timeText.stop();
        }
    }

    /**
     * If the timer is visible, the network is up, the empty frame sends and no loading dialog is
     * showing, a new round starts with reason 2. Setting the timer INVISIBLE keeps a second expiry
     * from starting it again. Otherwise the countdown restarts, shortened to 15 in timerMode 1.
     */
    public void onTimerStop() {
        resetHdBlock();
        if (timeText.getVisibility() == View.VISIBLE) {
            if (AppUtils.isNetworkAvailable() && UserManager.getInstance().sendEmptyFrame()) {
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    timeText.setVisibility(View.INVISIBLE);
                    setLiveState(0);
                    startGameDelayed(2);
                    return;
                }
            }
        }
        if (timerMode == 1) {
            timeText.setMax(15);
        }
        timeText.resetCountdown();
    }

    /**
     * Posted from startGameDelayed; it only forwards the reason to the onGameStart hook.
     */
    private void onDelayedStart(int reason) {
        onGameStart(reason);
    }

    /**
     * Removing first keeps the activity from being registered twice when rounds repeat; a failed
     * removal is printed and ignored. Scale 1f asks for the frame at full size.
     */
    private void registerFrameListener() {
        try {
            surfaceRenderer.removeFrameListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        surfaceRenderer.addFrameListener(this, 1f);
    }

    /**
     * Empty input is ignored entirely. A nonzero score larger than the stored one plays the resume
     * sound, with an empty stored value treated as "0". Example: stored "5", new "8" plays the
     * sound and stores "8"; new "0" is stored silently.
     */
    private void updateCurrentScore(String score) {
        if (!TextUtils.isEmpty(score)) {
            if (!TextUtils.equals("0", score)) {
                if (DecimalMath.isGreater(score,
                        !TextUtils.isEmpty(currentScore) ? currentScore : "0")) {
                    resumeAudio();
                }
            }
            currentScore = score;
        }
    }

    /**
     * Called when the seat is empty. pendingState is cleared before the action runs, so the action
     * runs once even if it leads back here.
     */
    public void flushPendingState() {
        if (pendingState == 0) {
            return;
        }
        pendingState = 0;
        if (pendingScore == 0) {
            onOffAction();
        } else {
            applyPendingScore();
        }
    }

    private void onRechargeDismiss(DialogInterface dialogInterface) {
        afterRechargeDismiss();
    }

    public void afterRechargeDismiss() {
    }

    /**
     * The width flags only pad values shorter than 1 and 2 characters, so userId "42" gives "42_"
     * followed by the current millisecond time.
     */
    public void generateSessionId() {
        sessionId = String.format("%1s_%2s", App.getAppConfig().userId, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Luban skips compressing files under 100 KB. On a compression error, the uncompressed saved
     * file is uploaded instead, so either path reaches uploadImage.
     */
    private void compressAndUpload(String path) {
        top.zibin.luban.Luban.with(this)
                .ignoreBy(100)
                .load(path)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        uploadImage(file);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        uploadImage(new File(path));
                    }
                })
                .launch();
    }

    public void uploadImage(File file) {
    }

    /**
     * Built once and reused; showPending runs only when the dialog is not already showing.
     */
    private synchronized void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new SettlementDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showPending();
        }
    }

    /**
     * Needs headView bound first, since it gives the card view to headView; initData calls it
     * after headView is set.
     */
    public void initCardView() {
        View root = findViewById(R.id.card_root);
        cardNumText = findViewById(R.id.card_num);
        cardZjRoot = findViewById(R.id.card_zj_root);
        headView.setCardView(cardZjRoot);
        root.setOnClickListener(this::onCardClick);
    }

    /**
     * Uses the player at seat index 0. If that player has this user's id, the seat panel, coin
     * refresh and timer are shown. If someone else holds it, the off button and exit countdown are
     * shown and score, hd block, timer and pending state are reset. If the seat is empty, the open
     * button is shown and any deferred action is flushed.
     */
    public void applyDeviceUser(DeviceUserBaseBean bean, int reason) {
        visitorLayout.setRoomInfo(bean.mRoomInfo);
        DeviceUserBean userBean = bean.getPlayBean(0);
        if (userBean != null) {
            UserManager.getInstance().setSessionExtras(userBean.userId, userBean.userNick, userBean.userImage);
            nameText.setSafeText(userBean.userNick);
            stateText.setSafeText(getString(R.string.gt_tip17));
            stateText.setTextColor(getResourceColor(R.color.color_FCCF44));
            ImageLoader.load(headAvatar, userBean.userImage, R.mipmap.user_head, R.mipmap.user_head);
            // A zero head-wear or level-icon resource means none, so that view is hidden instead
            // of loaded.
            if (userBean.mHeadWear == 0) {
                headWearAvatar.setVisibility(View.INVISIBLE);
            } else {
                headWearAvatar.setVisibility(View.VISIBLE);
                ImageLoader.loadResource(headWearAvatar, userBean.mHeadWear);
            }
            if (TextUtils.isEmpty(userBean.rankName)) {
                levelLayout.setVisibility(View.GONE);
            } else {
                levelLayout.setVisibility(View.VISIBLE);
                levelText.setSafeText(userBean.rankName);
                ImageLoader.load(levelIcon,
                        userBean.rankUrl,
                        R.mipmap.vip_level,
                        R.mipmap.vip_level);
            }
            if (userBean.mLvIcon == 0) {
                gradeLayout.setVisibility(View.GONE);
            } else {
                gradeLayout.setVisibility(View.VISIBLE);
                gradeText.setSafeText(userBean.mLvTip);
                ImageLoader.loadResource(gradeIcon, userBean.mLvIcon);
            }

            // An empty user id never counts as this user, even when the configured userId is also
            // empty.
            if (!TextUtils.isEmpty(userBean.userId) && TextUtils.equals(userBean.userId, App.getAppConfig().userId)) {
                disembarkText.setVisibility(View.VISIBLE);
                offButton.setVisibility(View.GONE);
                openButton.setVisibility(View.GONE);
                rightLayout.setVisibility(View.VISIBLE);
                coinRefreshView.setVisibility(View.VISIBLE);
                headView.setCardId(userBean.cardIdOther);
                hideExitLayout();
                startTimer();
            } else {
                disembarkText.setVisibility(View.GONE);
                offButton.setVisibility(View.VISIBLE);
                openButton.setVisibility(View.GONE);
                rightLayout.setVisibility(View.INVISIBLE);
                coinRefreshView.setVisibility(View.INVISIBLE);
                headView.setCardId(userBean.cardIdOther);
                showExitLayout(userBean.cardIdOther);
                updateCurrentScore("0");
                resetHdBlock();
                hideTimer();
                clearPendingState();
            }
        } else {
            // Clears the session extras so that UserManager no longer holds the previous seat
            // user.
            UserManager.getInstance().setSessionExtras(null, null, null);
            levelLayout.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
            disembarkText.setVisibility(View.INVISIBLE);
            nameText.setSafeText(getString(R.string.gt_tip15));
            stateText.setSafeText(getString(R.string.gt_tip16));
            stateText.setTextColor(getResourceColor(R.color.color_FFFFFF));
            headAvatar.setImageResource(R.mipmap.ge_head);
            headWearAvatar.setVisibility(View.INVISIBLE);
            offButton.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.INVISIBLE);
            coinRefreshView.setVisibility(View.INVISIBLE);
            headView.setCardId(0);
            showExitLayout(0);
            updateCurrentScore("0");
            resetHdBlock();
            hideTimer();
            flushPendingState();
        }
    }

    /**
     * Clears only the flag; pendingScore and pendingCoin are kept.
     */
    public void clearPendingState() {
        if (pendingState != 0) {
            pendingState = 0;
        }
    }

    /**
     * The null check skips the whole reset before initData, including timeText.
     */
    public void resetHdBlock() {
        if (hdAutoView != null) {
            hdAutoView.stop();
            timeText.setBlock(false);
        }
    }

    public void applyRoomInfo(DeviceUserBaseBean baseBean) {
        avatarView.setAvatar(baseBean.playInfo);
        headView.showUsers(baseBean.roomInfo,baseBean.roomNum);
    }

    public void applyScoreBean(ScoreCoinBean bean) {
        updateCurrentScore(bean.score);
        updateScoreAndCoin(bean.totalScore, bean.coin);
    }

    /**
     * Sends a powder request for this room with a fixed coin value of "10".
     */
    public void sendPowder() {
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildPowderWithCoin(roomNo, String.valueOf(10)));
    }

    public void updateScoreAndCoin(String score, String coin) {
        scoreText.setSafeText(score);
        coinText.setSafeText(coin);
    }

    private TranslateAnimation translateAnimation;

    /**
     * A new tip shows only when the previous one has finished (view GONE) and the tip text is not
     * empty. For example, recoveryNum 3 shows "+3". The animation object is created once and
     * reused.
     */
    public void showBblTip(ScoreCoinBean bean) {
        String text = bean.getBblTip();
        if (shItemView.getVisibility() == View.GONE) {
            if (!TextUtils.isEmpty(text)) {
                shItemView.setVisibility(View.VISIBLE);
                shNumText.setSafeText("+" + bean.recoveryNum);
                shTipText.setSafeText(text);
                resumeAudio();
                if (translateAnimation == null) {
                    translateAnimation = createShakeAnimation();
                }
                shItemView.startAnimation(translateAnimation);
            }
        }
    }

    /**
     * Moves the view upward by five times its own height over 3000 ms. fillAfter false returns it
     * to place, and the end listener hides it, which lets showBblTip accept the next tip.
     */
    private TranslateAnimation createShakeAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -5.0f);
        translateAnimation.setFillAfter(false);
        translateAnimation.setFillBefore(true);
        translateAnimation.setDuration(3000);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (shItemView != null) {
                    shItemView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return translateAnimation;
    }

    public void onCoinTick() {
    }

    public void dismissExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    /**
     * Only restarts the exit countdown if the panel is visible; a hidden panel is left alone.
     */
    public void closeExitPanel() {
        if (this.exitLayout.getVisibility() == View.VISIBLE) {
            exitLayout.resetCountdown();
        }
    }

    /**
     * A result for a different, non-empty MAC only shows a toast. The loading dialog is dismissed
     * before the finishing check, so it closes even when the screen is leaving. dareFlag 1 shows
     * the tip dialog, dareFlag 2 shows the challenge dialog, and otherwise a score above 0 shows
     * the score dialog while 0 or unparsable shows the timer dialog. An empty score shows nothing.
     */
    public synchronized void handleScoreResult(ScoreCoinBean bean) {
        if (!TextUtils.isEmpty(bean.mac) && !TextUtils.equals(bean.mac, UserManager.getInstance().getDeviceMac())) {
            showToast(getString(R.string.game_tip2));
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        if (bean.dareFlag == 1) {
            if (dareDialog == null) {
                dareDialog = new TipDialog(this);
            }
            if (!dareDialog.isShowing()) {
                dareDialog.show();
            }
        } else if (bean.dareFlag == 2) {
            if (otherDialog == null) {
                otherDialog = new com.selrivel.mwbox.dialog.game.other.ChallengeDialog(this,
                        this::onPendingScoreConfirm);
            }
            if (!otherDialog.isShowing()) {
                otherDialog.showWithMachine(UserManager.getInstance().getDeviceMac());
            }
        } else {
            if (TextUtils.isEmpty(bean.score)) {
                return;
            }
            if (DecimalMath.parseDoubleOrDefault(bean.score, 0) > 0.0) {
                if (scoreDialog == null) {
                    scoreDialog = new ScoreDialog(this,
                            null,
                            this::onScoreDialogConfirm);
                }
                if (!scoreDialog.isShowing()) {
                    scoreDialog.showScore(bean.score);
                }
            } else {
                if (noScoreDialog == null) {
                    noScoreDialog = new TimerDialog(this,
                            null,
                            this::onNoScoreConfirm);
                }
                if (!noScoreDialog.isShowing()) {
                    noScoreDialog.showTimer();
                }
            }
        }
    }

    /**
     * Restores the score saved by startTimer and applies it only when both lastScore and
     * pendingCoin are set; the dialog is dismissed in every case.
     */
    private void onPendingScoreConfirm(Dialog dialog) {
        if (lastScore != 0) {
            if (!TextUtils.isEmpty(pendingCoin)) {
                pendingScore = lastScore;
                applyPendingScore();
            }
        }
        dialog.dismiss();
    }

    private void onScoreDialogConfirm(Dialog dialog) {
        onOffAction();
        dialog.dismiss();
    }

    public synchronized void applyPendingScore() {
    }

    private void onNoScoreConfirm(Dialog dialog) {
        onOffAction();
        dialog.dismiss();
    }

    /**
     * The countdown starts only on the GONE-to-VISIBLE change, so repeated calls do not restart
     * it. A nonzero cardId also shows the card tip.
     */
    public void showExitLayout(int cardId) {
        if (exitLayout.getVisibility() == View.GONE) {
            exitLayout.setVisibility(View.VISIBLE);
            exitLayout.startCountdown();
        }
        if (cardId != 0) {
            exitLayout.showCardTip();
        }
    }

    /**
     * reason is accepted from several callers, but the same prompt is shown for all of them; the
     * dialog is built once with confirm and cancel callbacks.
     */
    public synchronized void showExitDialog(int reason) {
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this,
                    this::onExitConfirm,
                    this::onExitCancel);
        }
        if (!exitDialog.isShowing()) {
            exitDialog.showPromptA();
        }
    }

    /**
     * If checkNetworkAndOpen fails, the dialog stays open with the failure toast and no round
     * starts; on success a round starts with reason 1.
     */
    private void onExitConfirm(Dialog dialog) {
        resetHdBlock();
        if (checkNetworkAndOpen()) {
            startGameDelayed(1);
            dialog.dismiss();
        }
    }

    /**
     * Restarts the seat timer; startTimer returns early if it is already visible.
     */
    private void onExitCancel(Dialog dialog) {
        startTimer();
        dialog.dismiss();
    }

    /**
     * Leaves the screen when the countdown expires, but only for a logged-in non-admin user who is
     * not in the seat.
     */
    public void onExitTimeout() {
        hideExitLayout();
        if (!this.isDisembarked() && !App.getAppConfig().isAdmin && App.getAppConfig().isLogin()) {
            finish();
        }
    }

    public void hideExitLayout() {
        if (exitLayout.getVisibility() == View.VISIBLE) {
            exitLayout.setVisibility(View.GONE);
            exitLayout.stopCountdown();
        }
    }

    /**
     * A user in the seat gets the exit prompt instead of leaving the game.
     */
    @Override
    public void onBackPressed() {
        if (isDisembarked()) {
            showExitDialog(3);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Built lazily and kept, so onPause and onDestroy can reach the same instance.
     */
    public com.selrivel.mwbox.dialog.card.ExclusiveCardDialog getCardDialog() {
        if (cardDialog == null) {
            cardDialog = new com.selrivel.mwbox.dialog.card.ExclusiveCardDialog(this);
        }
        return cardDialog;
    }

    /**
     * 游戏同步
     */
    public void handleUserBeanResult(DeviceUserBaseBean bean, int reason) {

        // ret 1 is applied only when the MAC is empty or matches this device, and then also closes
        // the exit dialog. ret 1004 is applied without a MAC check. Any other ret is ignored.
        if (bean.ret == 1) {
            if (!TextUtils.isEmpty(bean.mac) && !TextUtils.equals(bean.mac, UserManager.getInstance().getDeviceMac())) {
                showToast(getString(R.string.game_tip2));
                return;
            }
            applyDeviceUser(bean, reason);
            dismissExitDialog();
        } else if (bean.ret == 1004) {
            applyDeviceUser(bean, reason);
        }
    }

    /**
     * A null bean is ignored. 1001 opens deposits and 1002 and 1003 show toasts. For 1, the score
     * is reset before applyDeviceUser, so a later rise plays the sound again, and the totals are
     * then updated. For 1004, the bean is only applied.
     */
    public void handleDeviceUserResult(DeviceUserBaseBean bean, int reason) {
        if (bean == null) {
            return;
        }
        if (bean.ret == 1001) {
            showDepositDialog();
        } else if (bean.ret == 1002) {
            showToast(getString(R.string.game_tip9));
        } else if (bean.ret == 1003) {
            showToast(getString(R.string.game_tip10));
        } else if (bean.ret == 1) {
            updateCurrentScore("0");
            applyDeviceUser(bean, reason);
            updateScoreAndCoin(bean.totalScore, bean.coin);
        } else if (bean.ret == 1004) {
            applyDeviceUser(bean, reason);
        }
    }
}
