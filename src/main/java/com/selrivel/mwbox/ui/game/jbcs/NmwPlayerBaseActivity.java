/*
 * Abstract base screen for a remote game machine: it shows the machine's WebRTC video and, while
 * the local user holds the seat, offers left and right steering, firing, a lock toggle and an
 * auto-shot mode. initData binds the views and wires the listeners. updateDeviceUser is the
 * central switch: from a result bean it decides whether the seat is empty, held by the local user,
 * or held by someone else, and shows or hides the controls, the progress timer and the exit
 * countdown to match. When the progress timer runs out, the screen shows a loading dialog,
 * captures one video frame, compresses and uploads it, and calls exitGame two seconds later.
 * Subclasses supply the actual requests through empty hook methods such as startPlay, shoot,
 * sendDirection, exitGame and uploadImage. The shared fields timerMode, savedDuration,
 * lastDuration and pendingState link timed sessions, revives and deferred starts across these
 * calls.
 */
package com.selrivel.mwbox.ui.game.jbcs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.dialog.admin.AdminDialog;
import com.selrivel.mwbox.dialog.card.ExclusiveCardDialog;
import com.selrivel.mwbox.dialog.deposit.DepositDialog;
import com.selrivel.mwbox.dialog.game.other.ChallengeDialog;
import com.selrivel.mwbox.dialog.game.setting.GameSettingDialog;
import com.selrivel.mwbox.dialog.nof.NofFrameLayout;
import com.selrivel.mwbox.dialog.other.WebDialog;
import com.selrivel.mwbox.dialog.report.ReportDialog;
import com.selrivel.mwbox.dialog.task.TaskDialog;
import com.selrivel.mwbox.ui.game.utils.WebRtcVideoManager;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.AudioController;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.CoinRefreshView;
import com.selrivel.mwbox.widget.DateTextView;
import com.selrivel.mwbox.widget.ExitGameLayout;
import com.selrivel.mwbox.widget.GameBtnImageView;
import com.selrivel.mwbox.widget.GameHeadView;
import com.selrivel.mwbox.widget.GamePlayerAvatarView;
import com.selrivel.mwbox.widget.GameStopLongImageView;
import com.selrivel.mwbox.widget.MgcAutoView;
import com.selrivel.mwbox.widget.MySurfaceViewRenderer;
import com.selrivel.mwbox.widget.MyTimeProgress;
import com.selrivel.mwbox.widget.MyTimeTextView;
import com.selrivel.mwbox.widget.RefreshNetWorkView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.VisitorLayout;
import com.selrivel.mwbox.widget.buff.BuffConstraintLayout;

import app.common.AppConstants;

import top.zibin.luban.OnCompressListener;

import dialog.ExitDialog;
import dialog.ScoreDialog;
import dialog.SettlementDialog;
import dialog.TimerDialog;
import dialog.TipDialog;

import java.io.File;

import app.game.live.GameRequestBuilder;
import app.game.live.UserManager;

import mvp.base.BasePresenter;

import org.webrtc.EglRenderer;

import app.util2.DecimalMath;
import app.util2.ImageLoader;
import app.util2.StatusBarUtils;

/**
 * Implements EglRenderer.FrameListener so that onFrame receives a bitmap from surfaceRenderer
 * after registerFrameListener adds this activity as a listener.
 */
public abstract class NmwPlayerBaseActivity<P extends BasePresenter> extends BaseActivity<P> implements EglRenderer.FrameListener {

    /**
     * sessionId is rebuilt by generateSessionId just before each frame capture and passed to
     * AppUtils.saveFrame when that frame arrives.
     */
    public String roomTitle, gameName, userNick, sessionId;

    public MySurfaceViewRenderer surfaceRenderer;
    public View gameRoot, cardZjRoot, rateLayout, gradeLayout, autoShotLayout, levelLayout,adminView,taskView;
    public CircleImageView headImage, headWearImage;
    public RefreshNetWorkView networkView;

    public VisitorLayout visitorLayout;

    public GameHeadView headView;
    public RefreshView nofStopView, nameView, coinView, openView, offView, scoreView, cardNumView;
    public MgcAutoView mgcAuto;

    /**
     * Created lazily by getCardDialog and dismissed in onPause if it is showing.
     */
    private ExclusiveCardDialog cardDialog;

    // 时间设置
    public int savedDuration, timerMode, lastDuration;

    /**
     * Identifies the machine in the coin request that addCoins sends.
     */
    public int deviceId;
    public String streamUrl;
    public String sdpUrl;
    public RefreshView titleView;

    public AppCompatImageView autoShotImage,levelImage,gradeImage;

    public RefreshView stateView, nameTipView, disembarkView;

    public RefreshView levelView, gradeView, lockingView;
    public View coinLayout,offButton;

    public MyTimeProgress timeProgress;

    private DepositDialog depositDialog;

    public CoinRefreshView coinRefreshView;

    public GameStopLongImageView bulletView;
    public GameBtnImageView leftButton, rightButton;
    public NofFrameLayout nofLayout;
    public DateTextView dateView;
    public GamePlayerAvatarView playerAvatarView;
    public ExitGameLayout exitLayout;
    public BuffConstraintLayout buffLayout;

    private ChallengeDialog dareDialog;
    private ExitDialog exitDialog;
    private TimerDialog noScoreDialog;
    private ScoreDialog scoreDialog;

    /**
     * Shown during the exit countdown. onTimerStop checks it so that a second countdown cannot
     * start while one is already running.
     */
    public SettlementDialog loadingDialog;
    private TipDialog winDialog;

    /**
     * May be null, so playClick checks it before playing the click sound.
     */
    public AudioController audioController;

    /**
     * pendingUrl must be non-empty for onReviveConfirm to restart a timed game. A nonzero
     * pendingState marks a start that waits for the seat to become empty.
     */
    public String pendingUrl;
    public int pendingState;

    public MyTimeTextView autoShotTime;

    @Override
    public void initData() {
        StatusBarUtils.setDefaultStatusBar(this);
        // Pads the title bar by the status bar height so the bar does not sit under the system
        // status area.
        StatusBarUtils.applyStatusBarHeight(this, findViewById(R.id.ll_title));
        // Makes the hardware volume keys adjust the media stream, which is the stream game audio
        // uses here.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        surfaceRenderer = (MySurfaceViewRenderer) findViewById(R.id.surfaceView);
        gameRoot = findViewById(R.id.game_root);
        ImageLoader.loadResource((ImageView) findViewById(R.id.iv_image_top), R.mipmap.gj_br);
        ImageLoader.loadResource((ImageView) findViewById(R.id.iv_image_bottom), R.mipmap.gj_br);
        dateView = (DateTextView) findViewById(R.id.tv_date);
        headImage = (CircleImageView) findViewById(R.id.civ_head);
        headWearImage = (CircleImageView) findViewById(R.id.civ_head_wear);
        nameView = (RefreshView) findViewById(R.id.tv_name);
        stateView = (RefreshView) findViewById(R.id.tv_state);
        networkView = (RefreshNetWorkView) findViewById(R.id.tv_wifi);
        disembarkView = (RefreshView) findViewById(R.id.tv_disembark);
        nameTipView = (RefreshView) findViewById(R.id.tv_name_tip);
        titleView = (RefreshView) findViewById(R.id.tv_title);
        headView = (GameHeadView) findViewById(R.id.cl_head);
        visitorLayout = (VisitorLayout) findViewById(R.id.visitor_rv);
        offButton = findViewById(R.id.bt_off);
        offView = (RefreshView) findViewById(R.id.tv_off);
        openView = (RefreshView) findViewById(R.id.tv_open);
        coinLayout = findViewById(R.id.ll_coin);
        coinView = (RefreshView) findViewById(R.id.tv_coin);
        scoreView = (RefreshView) findViewById(R.id.tv_score);
        coinRefreshView = (CoinRefreshView) findViewById(R.id.ll_coin_num);
        coinRefreshView.setGameType(7);
        bulletView = (GameStopLongImageView) findViewById(R.id.iv_bullet);
        leftButton = (GameBtnImageView) findViewById(R.id.iv_left);
        rightButton = (GameBtnImageView) findViewById(R.id.iv_right);
        lockingView = (RefreshView) findViewById(R.id.tv_locking);
        // The lock must start unselected because onLockingClick uses isSelected to decide between
        // startLock and stopLock.
        lockingView.setSelected(false);
        autoShotLayout = findViewById(R.id.cl_auto_shot);
        autoShotImage = (AppCompatImageView) findViewById(R.id.iv_auto_shot);
        autoShotTime = (MyTimeTextView) findViewById(R.id.tv_auto_shot_time);
        mgcAuto = (MgcAutoView) findViewById(R.id.mgc_auto);
        autoShotLayout.setEnabled(true);
        autoShotLayout.setSelected(false);
        timeProgress = (MyTimeProgress) findViewById(R.id.mp_progress);
        timeProgress.setVisibility(View.VISIBLE);
        timeProgress.setStopTimerListener(this::onTimerStop);
        timeProgress.setVisibility(View.INVISIBLE);
        // The controls stay hidden until updateDeviceUser sees the local user in the seat. Hiding
        // disembarkView here also makes isPlaying return false at startup.
        setControlsVisibility(View.GONE);
        coinRefreshView.setVisibility(View.INVISIBLE);
        headView.setVisibility(View.INVISIBLE);
        disembarkView.setVisibility(View.INVISIBLE);
        openView.setVisibility(View.GONE);
        offButton.setVisibility(View.GONE);
        nofLayout = (NofFrameLayout) findViewById(R.id.nof_root);
        nofLayout.setBaseActivity(this);
        nofStopView = (RefreshView) findViewById(R.id.nof_stop);
        nofStopView.setVisibility(View.GONE);
        nofStopView.setOnClickListener(this::onNofStopClick);
        adminView = findViewById(R.id.iv_admin);
        // The admin entry is visible only when the app config marks the user as an admin.
        adminView.setVisibility(App.getAppConfig().isAdmin ? View.VISIBLE : View.INVISIBLE);
        View taskButton = findViewById(R.id.tv_task);
        // The task button shows only when the config reports isEnabled(0) as true.
        taskButton.setVisibility(App.getAppConfig().isEnabled(0) ? View.VISIBLE : View.INVISIBLE);
        taskView = findViewById(R.id.v_task);
        taskView.setVisibility(View.INVISIBLE);
        levelLayout = findViewById(R.id.ll_level);
        levelImage = (AppCompatImageView) findViewById(R.id.iv_level);
        levelView = (RefreshView) findViewById(R.id.tv_level);
        levelLayout.setVisibility(View.GONE);
        gradeLayout = findViewById(R.id.ll_grade);
        gradeImage = (AppCompatImageView) findViewById(R.id.iv_grade);
        gradeView = (RefreshView) findViewById(R.id.tv_grade);
        gradeLayout.setVisibility(View.GONE);
        playerAvatarView = (GamePlayerAvatarView) findViewById(R.id.gpav_view);
        playerAvatarView.setVisibility(View.INVISIBLE);
        rateLayout = findViewById(R.id.ll_rate);
        exitLayout = (ExitGameLayout) findViewById(R.id.exit_root);
        exitLayout.setVisibility(View.GONE);
        // When the exit layout's countdown ends, onExitGameTimeout may close the screen.
        exitLayout.setStopTimerListener(this::onExitGameTimeout);
        buffLayout = (BuffConstraintLayout) findViewById(R.id.buff_root);
        buffLayout.setVisibility(View.INVISIBLE);
        initCardView();
        // In any mode other than normal mode, the coin and score readouts are hidden.
        if (!App.getAppConfig().isNormalMode()) {
            coinView.setVisibility(View.INVISIBLE);
            scoreView.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        headImage.setOnClickListener(this::onHeadClick);
        adminView.setOnClickListener(this::onAdminClick);
        findViewById(R.id.tv_tip).setOnClickListener(this::onTipClick);
        findViewById(R.id.tv_music).setOnClickListener(this::onMusicClick);
        taskButton.setOnClickListener(this::onTaskClick);
        disembarkView.setOnClickListener(this::onDisembarkClick);
        coinView.setOnClickListener(this::onCoinViewClick);
        openView.setOnClickListener(this::onOpenClick);
        // A press sends direction 2 (left) or 3 (right) with release false. Letting go sends -1
        // with release true. The subclass's sendDirection receives these codes unchanged.
        leftButton.setOnGameBtnEventListener(new GameBtnImageView.GameBtnEventListener() {
            @Override
            public void onPress() {
                playClick();
                sendDirection(2, false);
            }

            @Override
            public void onRelease() {
                sendDirection(-1, true);
            }
        });
        rightButton.setOnGameBtnEventListener(new GameBtnImageView.GameBtnEventListener() {
            @Override
            public void onPress() {
                playClick();
                sendDirection(3, false);
            }

            @Override
            public void onRelease() {
                sendDirection(-1, true);
            }
        });
        // Holding the fire button repeats the shot every 100 ms
        bulletView.configure(100, new GameStopLongImageView.LongPressListener() {
            @Override
            public void onTick() {
                shoot();
            }

            @Override
            public void onStart() {
                // While the fire button is held, the image switches to gj_b7, and on release it
                // returns to gj_b6. The auto-shot listener uses the same pair of images.
                bulletView.setImageResource(R.mipmap.gj_b7);
                playClick();
            }

            @Override
            public void onStop() {
                bulletView.setImageResource(R.mipmap.gj_b6);
            }
        });
        coinRefreshView.setOnClickListener(this::onCoinNumClick);
        lockingView.setOnClickListener(this::onLockingClick);
        autoShotLayout.setOnClickListener(this::onAutoShotClick);
        autoShotTime.setStopTimerListener(this::onAutoShotTimerStop);
        mgcAuto.setAutoTimerListener(new MgcAutoView.AutoTimerListener() {
            @Override
            public void onStart() {
                // Blocks the progress bar only in untimed mode (timerMode 0), so a timed session
                // keeps counting while auto mode runs.
                timeProgress.setBlock(timerMode != 1);
                autoShotLayout.setEnabled(true);
                // Manual firing is disabled while auto mode runs, so the two fire paths never
                // overlap.
                bulletView.setEnabled(false);
                bulletView.setImageResource(R.mipmap.gj_b7);
                autoShotImage.setImageResource(R.mipmap.gj_bs3);
                onAutoShotStarted();
            }

            @Override
            public void onStop() {
                // Stopping auto mode unblocks the bar, re-enables manual fire and clears the lock,
                // calling stopLock so that the lock ends together with auto mode.
                timeProgress.setBlock(false);
                autoShotLayout.setEnabled(true);
                bulletView.setEnabled(true);
                bulletView.setImageResource(R.mipmap.gj_b6);
                autoShotImage.setImageResource(R.mipmap.gj_bs1);
                lockingView.setSelected(false);
                lockingView.setDrawableTop(R.mipmap.gj_b4);
                stopLock();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The network indicator runs only while the screen is resumed. onPause stops it.
        if (networkView != null) {
            networkView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (networkView != null) {
            networkView.stop();
        }
        // Dismisses every dialog that is showing, so none stays attached while the screen is
        // paused.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (depositDialog != null && depositDialog.isShowing()) {
            depositDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (scoreDialog != null && scoreDialog.isShowing()) {
            scoreDialog.dismiss();
        }
        if (noScoreDialog != null && noScoreDialog.isShowing()) {
            noScoreDialog.dismiss();
        }
        if (winDialog != null && winDialog.isShowing()) {
            winDialog.dismiss();
        }
        if (dareDialog != null && dareDialog.isShowing()) {
            dareDialog.dismiss();
        }
        if (cardDialog != null && cardDialog.isShowing()) {
            cardDialog.dismiss();
        }
        if (nofLayout != null) {
            nofLayout.dismissPopups();
        }
        // Auto mode is stopped on pause, and it is not restarted on resume.
        resetAutoShot();
    }

    @Override
    public void onDestroy() {
        // The releases run in order inside one try block. If one throws, the rest are skipped, but
        // super.onDestroy still runs.
        try {
            if (exitDialog != null) {
                exitDialog.onDestroy();
            }
            if (depositDialog != null) {
                depositDialog.onDestroy();
            }
            if (loadingDialog != null) {
                loadingDialog.onDestroy();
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
            if (cardDialog != null) {
                cardDialog.onDestroy();
            }
            if (nofLayout != null) {
                nofLayout.release();
            }
            if (bulletView != null) {
                bulletView.release();
            }
            if (timeProgress != null) {
                timeProgress.release();
            }
            if (networkView != null) {
                networkView.release();
            }
            if (autoShotTime != null) {
                autoShotTime.release();
            }
            if (dateView != null) {
                dateView.release();
            }
            if (mgcAuto != null) {
                mgcAuto.release();
            }
            if (exitLayout != null) {
                exitLayout.release();
            }
            if (visitorLayout != null) {
                visitorLayout.release();
            }
            if (buffLayout != null) {
                buffLayout.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the user holds the seat, Back opens the exit prompt instead of closing the screen.
        if (isPlaying()) {
            showExitDialog(3);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFrame(Bitmap bitmap) {
        try {
            String path = AppUtils.saveFrame(this, sessionId, bitmap, gameRoot);
            if (!TextUtils.isEmpty(path)) {
                compressImage(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_nmw_player;
    }

    /**
     * Shared gate for lock, auto shot, admin and exit confirmation. It shows a toast and returns
     * false if the network is down or UserManager.sendEmptyFrame returns false.
     */
    public boolean checkNetworkAndAccount() {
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
     * Holding the seat is read from disembarkView, which only the local-user branch of
     * updateDeviceUser makes visible.
     */
    public boolean isPlaying() {
        return disembarkView.getVisibility() == View.VISIBLE;
    }

    public void setScoreCoin(String score, String coin) {
        scoreView.setSafeText(score);
        coinView.setSafeText(coin);
    }

    public void updateHeadInfo(DeviceUserBaseBean bean) {
        playerAvatarView.setAvatar(bean.playInfo);
        headView.showUsers(bean.roomInfo, bean.roomNum);
    }

    public void updateScoreCoin(ScoreCoinBean resultBean) {
        setScoreCoin(resultBean.totalScore, resultBean.coin);
    }

    /**
     * Admins always pass. Everyone else needs rankId 6 or higher; for example, rankId 5 gets a
     * toast and false.
     */
    public boolean checkVipAccess() {
        if (!App.getAppConfig().isAdmin && App.getAppConfig().rankId < 6) {
            showToast(getString(R.string.gq_vip));
            return false;
        }
        return true;
    }

    public void generateSessionId() {
        // %1s and %2s have widths of 1 and 2 and only pad very short values. For example, user
        // "u1" at 123456 ms becomes "u1_123456".
        sessionId = String.format("%1s_%2s", App.getAppConfig().userId, String.valueOf(System.currentTimeMillis()));
    }

    public void registerGameCallback() {
        // The saved audio setting showAllBackground decides whether stream audio starts enabled.
        // onRecordChanged receives the manager's record callbacks.
        WebRtcVideoManager.getInstance().startWithOptions(App.getAppConfig().showAllBackground, surfaceRenderer, this::onRecordChanged);
        WebRtcVideoManager.getInstance().init(this);
    }

    public void resetAutoShot() {
        if (mgcAuto != null) {
            mgcAuto.stop();
            // The bar is unblocked here as well, because the auto listener's onStart may have
            // blocked it.
            timeProgress.setBlock(false);
        }
    }

    /**
     * Called when the progress bar runs out. If the bar is hidden, or the network or account check
     * fails, or a settlement is already loading, the bar is just reset (to max 15 in timed mode)
     * and keeps counting. Otherwise the bar stops and the exit countdown starts with type 2.
     */
    public void onTimerStop() {
        resetAutoShot();
        if (timeProgress.getVisibility() != View.VISIBLE) {
            if (timerMode == 1) {
                timeProgress.setMax(15);
            }
            timeProgress.resetCount();
            return;
        }
        // Repeats checkNetworkAndAccount's tests but shows no toast, because this path is
        // triggered by the timer rather than by a tap.
        if (!AppUtils.isNetworkAvailable() || !UserManager.getInstance().sendEmptyFrame() || (loadingDialog != null && loadingDialog.isShowing())) {
            if (timerMode == 1) {
                timeProgress.setMax(15);
            }
            timeProgress.resetCount();
            return;
        }
        timeProgress.stop();
        timeProgress.setVisibility(View.INVISIBLE);
        startCountdown(2);
    }

    public void hideTimer() {
        if (timeProgress.getVisibility() == View.VISIBLE) {
            // Setting timerMode back to 0 lets the next showTimer choose the mode again from
            // savedDuration.
            timerMode = 0;
            timeProgress.resetCount();
            timeProgress.setVisibility(View.GONE);
            timeProgress.stop();
        }
    }

    public void onExitGameTimeout() {
        hideExitLayout();
        // The screen closes on timeout only for a non-admin user in normal mode who does not hold
        // the seat.
        if (!isPlaying() && !App.getAppConfig().isAdmin && App.getAppConfig().isNormalMode()) {
            finish();
        }
    }

    public ExclusiveCardDialog getCardDialog() {
        if (cardDialog == null) {
            cardDialog = new ExclusiveCardDialog(this);
        }
        return cardDialog;
    }

    /**
     * Handles the enter result by ret code: 1 resets the auto and lock UI and refreshes the seat
     * and score, 1001 opens the deposit dialog, 1002 and 1003 show toasts, and 1004 refreshes the
     * seat only. Other codes and a null bean do nothing.
     */
    public void handleEnterResult(DeviceUserBaseBean resultBean, int switchValue) {
        if (resultBean == null) {
            return;
        }
        switch (resultBean.ret) {
            case 1:
                autoShotLayout.setEnabled(true);
                autoShotLayout.setSelected(false);
                autoShotImage.setImageResource(R.mipmap.gj_bs1);
                lockingView.setSelected(false);
                lockingView.setDrawableTop(R.mipmap.gj_b4);
                updateDeviceUser(resultBean, switchValue);
                setScoreCoin(resultBean.totalScore, resultBean.coin);
                break;
            case 1001:
                showCoinDialog();
                break;
            case 1002:
                showToast(getString(R.string.game_tip9));
                break;
            case 1003:
                showToast(getString(R.string.game_tip10));
                break;
            case 1004:
                updateDeviceUser(resultBean, switchValue);
                break;
        }
    }

    public void handleLeaveResult(DeviceUserBaseBean resultBean, int switchValue) {
        switch (resultBean.ret) {
            case 1:
                // A non-empty mac that differs from this device's mac means the result belongs to
                // another device, so the seat is not updated. An empty mac counts as a match.
                if (!TextUtils.isEmpty(resultBean.mac)
                        && !TextUtils.equals(resultBean.mac, UserManager.getInstance().getDeviceMac())) {
                    showToast(getString(R.string.game_tip2));
                } else {
                    updateDeviceUser(resultBean, switchValue);
                    dismissConfirm();
                }
                break;
            case 1004:
                updateDeviceUser(resultBean, switchValue);
                break;
        }
    }

    public synchronized void showSettlement(ScoreCoinBean scoreCoinBean) {
        // Uses the same mac rule as handleLeaveResult: a result for another device only shows a
        // toast.
        if (!TextUtils.isEmpty(scoreCoinBean.mac)
                && !TextUtils.equals(scoreCoinBean.mac, UserManager.getInstance().getDeviceMac())) {
            showToast(getString(R.string.game_tip2));
            return;
        }
        // The loading dialog opened by startCountdown is closed first, because the settlement
        // replaces it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Once the screen is finishing, no result dialog is shown.
        if (isFinishing()) {
            return;
        }
        // dareFlag 1 shows the tip dialog, and dareFlag 2 shows the challenge dialog, whose
        // confirm leads to onReviveConfirm. Any other value falls through to the score dialogs.
        if (scoreCoinBean.dareFlag == 1) {
            if (winDialog == null) {
                winDialog = new TipDialog(this);
            }
            if (!winDialog.isShowing()) {
                winDialog.show();
            }
        } else if (scoreCoinBean.dareFlag == 2) {
            if (dareDialog == null) {
                dareDialog = new ChallengeDialog(this, dialog -> {
                    onReviveConfirm(dialog);
                });
            }
            if (!dareDialog.isShowing()) {
                dareDialog.showWithMachine(UserManager.getInstance().getDeviceMac());
            }
        } else {
            // An empty score shows nothing at all.
            if (TextUtils.isEmpty(scoreCoinBean.score)) {
                return;
            }
            // A score that cannot be parsed counts as 0. For example, "12.5" opens the score
            // dialog, while "0" or "abc" opens the no-score dialog. Dismissing either dialog calls
            // startPlay.
            if (DecimalMath.parseDoubleOrDefault(scoreCoinBean.score, 0) > 0) {
                if (scoreDialog == null) {
                    scoreDialog = new ScoreDialog(this, null, dialog -> {
                        onWinDismiss(dialog);
                    });
                }
                if (!scoreDialog.isShowing()) {
                    scoreDialog.showScore(scoreCoinBean.score);
                }
            } else {
                if (noScoreDialog == null) {
                    noScoreDialog = new TimerDialog(this, null, dialog -> {
                        onNoScoreDismiss(dialog);
                    });
                }
                if (!noScoreDialog.isShowing()) {
                    noScoreDialog.showTimer();
                }
            }
        }
    }

    public synchronized void showExitDialog(int type) {
        // While coinRefreshView reports isInWindow, a toast is shown and the exit prompt is
        // refused.
        if (coinRefreshView != null && coinRefreshView.isInWindow()) {
            showToast("\u6dfb\u52a0\u4ee3\u5e01\u5b8c\u6210\u540e\u5728\u4e0b\u673a...");
            return;
        }
        // Created once and reused. Confirm leads to onExitConfirm, and cancel leads to
        // onExitCancel.
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this, dialog -> {
                onExitConfirm(dialog);
            }, dialog -> {
                onExitCancel(dialog);
            });
        }
        if (!exitDialog.isShowing()) {
            exitDialog.showPromptE();
        }
    }

    public void applyGameSettings(boolean sound, boolean vibration, boolean bgm) {
        // The vibration flag is stored in showAllGames and the bgm flag in showAllButton.
        App.getAppConfig().showAllGames = vibration;
        App.getAppConfig().showAllButton = bgm;
        // Audio is toggled only when the sound flag changes. On to off disables stream audio, off
        // to on enables it, and an unchanged flag makes no call.
        if (App.getAppConfig().showAllBackground) {
            App.getAppConfig().showAllBackground = sound;
            if (!sound) {
                WebRtcVideoManager.getInstance().setAudioEnabled(false);
            }
        } else {
            App.getAppConfig().showAllBackground = sound;
            if (sound) {
                WebRtcVideoManager.getInstance().setAudioEnabled(true);
            }
        }
    }

    /**
     * Empty hook for starting a timed session. It is reached from resumePendingGame and
     * onReviveConfirm.
     */
    public synchronized void startTimedGame() {}

    /**
     * If tryRecord(10) returns false, a coin request for 10 is sent to the machine straight away.
     */
    public void addCoins() {
        if (!coinRefreshView.tryRecord(10)) {
            // The amount is sent as the string "10" and targets deviceId.
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildPowderWithCoin(deviceId, String.valueOf(10)));
        }
    }

    public void playClick() {
        if (audioController != null) {
            audioController.playFirst();
        }
    }

    public synchronized void showCoinDialog() {
        // Created once with a label that includes userNick. Its dismissal is routed to the
        // onDepositClosed hook.
        if (depositDialog == null) {
            depositDialog = new DepositDialog(this, true, String.format("\u6e38\u620f_\u91d1\u5e01\u5927\u6218\u725b\u9b54\u738b_%s", userNick));
            depositDialog.setOnDismissListener(this::onDepositDismiss);
        }
        if (!depositDialog.isShowing()) {
            // Pauses the exit countdown so it cannot expire while the user is depositing.
            pauseExitLayout();
            depositDialog.loadDeposits();
        }
    }

    public void resumePendingGame() {
        // Called when the seat becomes empty. pendingState is cleared before starting, so a
        // repeated empty-seat update does not start twice.
        if (pendingState == 0) {
            return;
        }
        pendingState = 0;
        // A savedDuration of 0 means an untimed start through startPlay. Any other value goes to
        // startTimedGame.
        if (savedDuration == 0) {
            startPlay();
        } else {
            startTimedGame();
        }
    }

    public void clearPendingState() {
        // Called when someone else takes the seat, which drops any start that was waiting for it.
        if (pendingState != 0) {
            pendingState = 0;
        }
    }

    public void dismissConfirm() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    public void pauseExitLayout() {
        if (exitLayout.getVisibility() == View.VISIBLE) {
            exitLayout.pauseCountdown();
        }
    }

    public void showExitLayout(int cardId) {
        // The countdown starts only when the layout was GONE, so repeated calls do not restart it.
        // A nonzero cardId shows the card tip on every call.
        if (exitLayout.getVisibility() == View.GONE) {
            exitLayout.setVisibility(View.VISIBLE);
            exitLayout.startCountdown();
        }
        if (cardId != 0) {
            exitLayout.showCardTip();
        }
    }

    public void hideExitLayout() {
        // Hiding the layout also stops its countdown, so onExitGameTimeout cannot fire afterwards.
        if (exitLayout.getVisibility() == View.VISIBLE) {
            exitLayout.setVisibility(View.GONE);
            exitLayout.stopCountdown();
        }
    }

    public void initCardView() {
        View cardRoot = findViewById(R.id.card_root);
        cardNumView = (RefreshView) findViewById(R.id.card_num);
        cardZjRoot = findViewById(R.id.card_zj_root);
        // headView receives the card view so it can update it from the seated player's card id.
        headView.setCardView(cardZjRoot);
        // The card dialog opens only while the local user holds the seat.
        cardRoot.setOnClickListener(this::onCardClick);
    }

    public void updateDeviceUser(DeviceUserBaseBean bean, int switchValue) {
        // Seat 0 from getPlayBean is the player shown in the header. Null means the seat is empty.
        visitorLayout.setRoomInfo(bean.mRoomInfo);
        DeviceUserBean playBean = bean.getPlayBean(0);
        if (playBean == null) {
            // Empty seat: session extras are cleared, the open button and the exit countdown
            // appear, and auto mode and the timer stop. A start that was waiting for the seat then
            // runs.
            UserManager.getInstance().setSessionExtras(null, null, null);
            levelLayout.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
            disembarkView.setVisibility(View.INVISIBLE);
            nameView.setSafeText(getString(R.string.gt_tip15));
            stateView.setSafeText(getString(R.string.gt_tip16));
            stateView.setTextColor(getResourceColor(R.color.color_FFFFFF));
            headImage.setImageResource(R.mipmap.ge_head);
            headWearImage.setVisibility(View.INVISIBLE);
            setControlsVisibility(View.GONE);
            coinRefreshView.setVisibility(View.INVISIBLE);
            openView.setVisibility(View.VISIBLE);
            offButton.setVisibility(View.GONE);
            headView.setCardId(0);
            showExitLayout(0);
            resetAutoShot();
            hideTimer();
            resumePendingGame();
        } else {
            UserManager.getInstance().setSessionExtras(playBean.userId, playBean.userNick, playBean.userImage);
            // In any mode other than normal mode, the nickname is masked as "***".
            nameView.setSafeText(App.getAppConfig().isNormalMode() ? playBean.userNick : "***");
            stateView.setSafeText(getString(R.string.gt_tip17));
            stateView.setTextColor(getResourceColor(R.color.color_FCCF44));
            ImageLoader.load(headImage, playBean.userImage, R.mipmap.user_head, R.mipmap.user_head);
            // A mHeadWear of 0 means no head wear. Any other value is loaded as a drawable
            // resource; mLvIcon below follows the same rule.
            if (playBean.mHeadWear == 0) {
                headWearImage.setVisibility(View.INVISIBLE);
            } else {
                headWearImage.setVisibility(View.VISIBLE);
                ImageLoader.loadResource(headWearImage, playBean.mHeadWear);
            }
            if (TextUtils.isEmpty(playBean.rankName)) {
                levelLayout.setVisibility(View.GONE);
            } else {
                levelLayout.setVisibility(View.VISIBLE);
                levelView.setSafeText(playBean.rankName);
                ImageLoader.load(levelImage, playBean.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
            }
            if (playBean.mLvIcon == 0) {
                gradeLayout.setVisibility(View.GONE);
            } else {
                gradeLayout.setVisibility(View.VISIBLE);
                gradeView.setSafeText(playBean.mLvTip);
                ImageLoader.loadResource(gradeImage, playBean.mLvIcon);
            }
            // The current user is the one playing on this machine
            if (!TextUtils.isEmpty(playBean.userId) && TextUtils.equals(playBean.userId, App.getAppConfig().userId)) {
                disembarkView.setVisibility(View.VISIBLE);
                setControlsVisibility(View.VISIBLE);
                coinRefreshView.setVisibility(View.VISIBLE);
                openView.setVisibility(View.GONE);
                offButton.setVisibility(View.GONE);
                headView.setCardId(playBean.cardIdOther);
                hideExitLayout();
                // Starts the progress bar only if it is hidden, so later seat updates do not reset
                // a session that is already running.
                showTimer();
            } else {
                disembarkView.setVisibility(View.GONE);
                setControlsVisibility(View.GONE);
                coinRefreshView.setVisibility(View.INVISIBLE);
                openView.setVisibility(View.GONE);
                offButton.setVisibility(View.VISIBLE);
                headView.setCardId(playBean.cardIdOther);
                // When someone else holds the seat, the off button and exit countdown are shown,
                // with a card tip if that player has a card.
                showExitLayout(playBean.cardIdOther);
                resetAutoShot();
                hideTimer();
                clearPendingState();
            }
        }
    }

    /**
     * This hook and the empty ones below do nothing here. Subclasses override them to send
     * requests or react to events.
     */
    public void onDepositClosed() {}

    public void showCardDialog(boolean show) {}

    public void onAddCoin() {}

    public void onAutoShotStarted() {}

    /**
     * direction is 2 or 3 on press and -1 on release, as wired in initData.
     */
    public void sendDirection(int direction, boolean release) {}

    public void exitGame(int type) {}

    public void onRoomReady() {}

    public void shoot() {}

    public void startLock() {}

    public void startPlay() {}

    public void stopLock() {}

    /**
     * Receives the compressed frame, or the uncompressed file if compression failed.
     */
    public void uploadImage(File file) {}

    public void onRecordChanged(String value) {}

    private synchronized void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new SettlementDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            // Created once and reused. It is shown only if it is not already visible.
            loadingDialog.showResultWithAmount("1000");
        }
    }

    private void showTimer() {
        // Worked cases: savedDuration 0 gives max 60 and mode 0. savedDuration 30 gives
        // lastDuration 30, max 30 and mode 1. savedDuration is then cleared, so the next call is
        // untimed unless something sets it again.
        if (timeProgress.getVisibility() != View.VISIBLE) {
            int duration = savedDuration;
            if (duration == 0) {
                timeProgress.setMax(60);
                timerMode = 0;
            } else {
                lastDuration = duration;
                timeProgress.setMax(duration);
                timerMode = 1;
            }
            // lastDuration keeps the value after this clear, so onReviveConfirm can restore it.
            savedDuration = 0;
            timeProgress.resetCount();
            timeProgress.setVisibility(View.VISIBLE);
            timeProgress.start();
        }
    }

    // Captures a frame of the stream, then leaves the machine after a short delay
    private synchronized void startCountdown(int type) {
        // The session id must be generated before the frame listener is registered, because
        // onFrame names the saved frame with sessionId.
        showLoadingDialog();
        generateSessionId();
        registerFrameListener();
        // exitGame runs 2000 ms later on the progress bar's handler, which gives the frame time to
        // be captured. type is 2 from a timeout and 1 from a confirmed exit.
        timeProgress.postDelayed(() -> onExitDelayed(type), 2000L);
    }

    private void onExitDelayed(int type) {
        exitGame(type);
    }

    private void registerFrameListener() {
        try {
            // Removing the listener first prevents a duplicate registration if an earlier request
            // has not fired yet. A failure here is printed and ignored.
            surfaceRenderer.removeFrameListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A scale of 1.0F requests the frame at full renderer size.
        surfaceRenderer.addFrameListener(this, 1.0F);
    }

    /**
     * The five in-game controls always change visibility together.
     */
    private void setControlsVisibility(int visibility) {
        lockingView.setVisibility(visibility);
        autoShotLayout.setVisibility(visibility);
        bulletView.setVisibility(visibility);
        leftButton.setVisibility(visibility);
        rightButton.setVisibility(visibility);
    }

    private void compressImage(String path) {
        // With ignoreBy(100), Luban skips compressing images under 100 KB.
        top.zibin.luban.Luban.with(this).ignoreBy(100).load(path).setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                uploadImage(file);
            }

            @Override
            public void onError(Throwable e) {
                // If compression fails, the original saved file is uploaded, so a frame is still
                // sent.
                uploadImage(new File(path));
            }

            @Override
            public void onStart() {}
        }).launch();
    }

    private void onDepositDismiss(DialogInterface dialogInterface) {
        onDepositClosed();
    }

    private void onNofStopClick(View view) {
        nofStopView.setVisibility(View.GONE);
    }

    private void onCloseClick(View view) {
        // isFastClick debounces taps, and the other click handlers use the same guard. Close
        // behaves exactly like Back.
        if (!AppUtils.isFastClick()) {
            onBackPressed();
        }
    }

    private void onOpenClick(View view) {
        if (!AppUtils.isFastClick()) {
            playClick();
            startPlay();
        }
    }

    private void onCoinNumClick(View view) {
        if (!AppUtils.isFastClick()) {
            playClick();
            onAddCoin();
        }
    }

    private void onLockingClick(View view) {
        // The lock cannot be toggled while auto mode runs, because auto mode owns the lock and
        // clears it when it stops.
        if (!AppUtils.isFastClick() && checkNetworkAndAccount() && !mgcAuto.isRunning()) {
            if (lockingView.isSelected()) {
                lockingView.setSelected(false);
                lockingView.setDrawableTop(R.mipmap.gj_b4);
                // Turning the lock off also resets the auto-shot icon to its idle image.
                autoShotImage.setImageResource(R.mipmap.gj_bs1);
                playClick();
                stopLock();
            } else {
                lockingView.setSelected(true);
                lockingView.setDrawableTop(R.mipmap.gj_b41);
                playClick();
                startLock();
            }
        }
    }

    private void onAutoShotClick(View view) {
        // Requires the network, account and VIP checks. The button and manual fire are disabled
        // while autoShotTime counts down. When that countdown stops, onAutoShotTimerStop starts
        // mgcAuto.
        if (!AppUtils.isFastClick() && checkNetworkAndAccount() && checkVipAccess()) {
            autoShotImage.setImageResource(R.mipmap.gj_bs2);
            autoShotLayout.setEnabled(false);
            bulletView.setEnabled(false);
            autoShotTime.start();
            playClick();
            if (!mgcAuto.isRunning()) {
                // In untimed mode, the bar gets resetCountScaled(3) if auto mode is not yet
                // running, and a plain reset if it already is. Timed mode leaves the bar
                // unchanged.
                if (timerMode == 0) {
                    timeProgress.resetCountScaled(3);
                }
            } else if (timerMode == 0) {
                timeProgress.resetCount();
            }
        }
    }

    private void onAutoShotTimerStop() {
        mgcAuto.start();
    }

    private void onHeadClick(View view) {
        // The report dialog opens only when logged in, not holding the seat, and UserManager has a
        // non-empty sessionKey.
        if (!AppUtils.isFastClick() && ensureLoggedIn() && !isPlaying() && !TextUtils.isEmpty(UserManager.getInstance().sessionKey)) {
            new ReportDialog(this).showCurrentUserReport();
        }
    }

    private void onAdminClick(View view) {
        if (!AppUtils.isFastClick() && checkNetworkAndAccount()) {
            new AdminDialog(this).showForUser();
        }
    }

    private void onTipClick(View view) {
        if (!AppUtils.isFastClick()) {
            // The rules page is the rule URL with "7" appended.
            new WebDialog(this).loadUrl(AppConstants.RULE_URL + "7");
        }
    }

    private void onSettingResult(Dialog dialog, boolean sound, boolean vibration, boolean bgm) {
        applyGameSettings(sound, vibration, bgm);
        dialog.dismiss();
    }

    private void onMusicClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        // The settings dialog returns the three flags, which are applied before the dialog closes.
        new GameSettingDialog(this, true).allShow((dialog, sound, vibration, bgm) -> onSettingResult(dialog, sound, vibration, bgm));
    }

    private void onTaskClick(View view) {
        if (!AppUtils.isFastClick() && ensureLoggedIn()) {
            new TaskDialog(this, true).refreshTasks();
        }
    }

    private void onDisembarkClick(View view) {
        if (!AppUtils.isFastClick()) {
            showExitDialog(0);
        }
    }

    private void onCoinViewClick(View view) {
        if (!AppUtils.isFastClick()) {
            showCoinDialog();
        }
    }

    private void onCardClick(View view) {
        if (!AppUtils.isFastClick() && isPlaying()) {
            showCardDialog(true);
        }
    }

    private void onReviveConfirm(Dialog dialog) {
        // A revive runs only after a timed session (lastDuration nonzero) with a pendingUrl.
        // Copying lastDuration back into savedDuration makes the next showTimer reuse the same
        // duration. The dialog closes either way.
        if (lastDuration != 0 && !TextUtils.isEmpty(pendingUrl)) {
            savedDuration = lastDuration;
            startTimedGame();
        }
        dialog.dismiss();
    }

    private void onWinDismiss(Dialog dialog) {
        // Closing the score dialog starts a new play at once, and the no-score dialog below does
        // the same.
        startPlay();
        dialog.dismiss();
    }

    private void onNoScoreDismiss(Dialog dialog) {
        startPlay();
        dialog.dismiss();
    }

    private void onExitConfirm(Dialog dialog) {
        resetAutoShot();
        // If the check fails, its toast is shown and the prompt stays open. Auto mode has already
        // been stopped.
        if (checkNetworkAndAccount()) {
            startCountdown(1);
            dialog.dismiss();
        }
    }

    private void onExitCancel(Dialog dialog) {
        // Cancelling restarts the progress bar only if it is hidden, for example after onTimerStop
        // hid it.
        showTimer();
        dialog.dismiss();
    }
}
