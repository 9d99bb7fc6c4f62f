/*
 * Runs the screen for one claw-machine room. initData binds the views, hides the controls and
 * wires every click and press to a private handler; most handlers first debounce with
 * AppUtils.isFastClick, and handlers that act on the device first go through canPlay. Server
 * results arrive through onDeviceUserResult, onUserBaseResult, onScoreUpdate and showScoreCoin.
 * updatePlayer then picks one of three layouts: seat 0 empty, held by the current user, or held by
 * someone else. It also starts or stops the exit countdown, the grab timer and the looping
 * background music. initData must run before any other method touches the view fields, dialogs are
 * built lazily once and reused, and onDestroy releases them together with the timers, the sound
 * controller and the media player.
 */
package com.selrivel.mwbox.ui.game.zww;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.game.live.UserManager;

import app.util2.DecimalMath;
import app.util2.ImageLoader;
import app.util2.StatusBarUtils;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.dialog.admin.AdminDialog;
import com.selrivel.mwbox.dialog.card.ExclusiveCardDialog;
import com.selrivel.mwbox.dialog.deposit.DepositDialog;
import com.selrivel.mwbox.dialog.game.fb.GameFeedbackDialog;
import com.selrivel.mwbox.dialog.game.setting.GameSettingDialog;
import com.selrivel.mwbox.dialog.nof.NofFrameLayout;
import com.selrivel.mwbox.dialog.report.ReportDialog;
import com.selrivel.mwbox.dialog.task.TaskDialog;
import com.selrivel.mwbox.ui.game.utils.WebRtcVideoManager;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.AudioController;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.DateTextView;
import com.selrivel.mwbox.widget.ExitGameLayout;
import com.selrivel.mwbox.widget.GameBtnImageView;
import com.selrivel.mwbox.widget.GameHeadView;
import com.selrivel.mwbox.widget.MyTimeProgress;
import com.selrivel.mwbox.widget.RefreshNetWorkView;
import com.selrivel.mwbox.widget.RefreshView;

import dialog.ExitDialog;
import dialog.ScoreDialog;
import dialog.TimerDialog;

import mvp.base.BasePresenter;

import org.webrtc.SurfaceViewRenderer;

/**
 * Base screen for one claw-machine room. It binds the shared layout, routes button presses and
 * dialog results into the overridable hooks further down (onStartGame, onStopGame, onControlMove,
 * onCameraToggle, onPlayStateChanged, onStateReset, onCardVisibility, onDeviceMessage,
 * onDepositClosed), and switches the header and controls between three room states. Subclasses supply
 * the presenter and the device protocol.
 */
public abstract class ZwwPlayerBaseActivity<T extends BasePresenter> extends BaseActivity<T> {

    /**
     * Nulled in onDestroy; every play*Sound helper checks it for null before use.
     */
    public AudioController audioController;
    public SurfaceViewRenderer surfaceView;
    public CircleImageView headView;
    public CircleImageView headWearView;
    public GameHeadView gameHeadView;
    public RefreshNetWorkView netWorkView;
    public RefreshView titleView;
    public RefreshView nameView;
    public RefreshView stateView;
    public RefreshView disembarkView;
    public RefreshView levelView;
    public RefreshView gradeView;
    public RefreshView nofStopView;
    public RefreshView cardNumView;
    public RefreshView coinView;
    public RefreshView scoreView;
    public RefreshView offView;
    public RefreshView openView;

    //方向
    public GameBtnImageView topButton;
    public GameBtnImageView bottomButton;
    public GameBtnImageView leftButton;
    public GameBtnImageView rightButton;
    //start
    public AppCompatImageView startButton;
    public AppCompatImageView levelIcon;
    public AppCompatImageView gradeIcon;
    //camera
    public View cameraView;

    public View coinLayout;
    public View offButton;
    public View adminView;
    //新任务红点
    public View taskDot;
    public View levelLayout;
    public View gradeLayout;

    public View cardZjRoot;

    public DateTextView dateView;
    public MyTimeProgress timeProgress;
    //退抓
    public NofFrameLayout nofLayout;

    //退出房间
    public ExitGameLayout exitGameLayout;
    private DepositDialog depositDialog;
    private ExitDialog exitDialog;
    private ScoreDialog scoreDialog;
    private TimerDialog zeroScoreDialog;
    private MediaPlayer mediaPlayer;
    private ExclusiveCardDialog cardDialog;
    /**
     * clearState zeroes it with no side effect, while clearPending zeroes it and then calls
     * onStateReset; both treat 0 as nothing pending.
     */
    public int pendingState;
    /**
     * Set to false when onDeviceUserResult gets ret 1, and set back to true only in
     * onTimeProgressStop; while it is false, showExitDialog shows a toast instead of the dialog.
     */
    public boolean canExit = true;//是否可退出
    /**
     * Records whether music is wanted, not whether the player is sounding: resumeBgm sets it
     * before asynchronous preparation finishes, and onBgmPrepared reads it so music suspended in
     * the meantime does not start.
     */
    public boolean bgmPlaying;//背景音乐是否在播放
    /**
     * Read only once, when the deposit dialog is first built, to form that dialog's title.
     */
    public String deviceName;
    public String headImage;
    public String userInfo;
    /**
     * Passed unchanged to the feedback dialog as its last argument.
     */
    public String feedbackInfo;

    /**
     * Only hides the cancel view; it calls no hook.
     */
    private void onStopClick(View view) {
        nofStopView.setVisibility(View.GONE);
    }

    private void onSettingClick(View view) {
        if (AppUtils.isFastClick()) return;
        //设置弹窗
        new GameSettingDialog(this, true).allShow((dialog, grandAll, music, btnClick) -> {
            applySettings(grandAll, music, btnClick);
            dialog.dismiss();
        });
    }

    /**
     * Stores the three dialog flags in the global config. Background music changes only when the
     * background flag actually changes: on to off calls suspendBgm, off to on calls resumeBgm, and
     * an unchanged flag leaves the player alone. showAllGames gates the start, win, score and coin
     * sounds, and showAllButton gates the button sound.
     */
    public void applySettings(boolean grandAll, boolean music, boolean btnClick) {
        App.getAppConfig().showAllGames = music;
        App.getAppConfig().showAllButton = btnClick;

        // The old value is read before it is overwritten, so the transition can be detected.
        if (App.getAppConfig().showAllBackground) {
            App.getAppConfig().showAllBackground = grandAll;
            if (!grandAll) {
                suspendBgm();
            }
        } else {
            // Must be set before resumeBgm runs, because resumeBgm returns without starting music
            // while this flag is false.
            App.getAppConfig().showAllBackground = grandAll;
            if (grandAll) {
                resumeBgm();
            }
        }
    }

    /**
     * The open view is visible only while seat 0 is empty (see updatePlayer); this handler passes
     * control to the subclass through onStateReset.
     */
    private void onOpenClick(View view) {
        if (AppUtils.isFastClick()) return;
        //开抓
        playBtnSound();
        onStateReset();
    }

    /**
     * Disables the start button and shows the gw_btn1 image until resetStartButton restores it.
     * That happens on a ret 1 result or a confirmed score dialog. If canPlay fails, the button is
     * left untouched.
     */
    private void onStartClick(View view) {
        if (AppUtils.isFastClick()) return;
        if (!canPlay()) {
            return;
        }
        //设备开始
        startButton.setEnabled(false);
        startButton.setImageResource(R.mipmap.gw_btn1);
        playStartSound();
        onStopGame();
    }

    /**
     * Flips the selected flag, which dispatchButton reads to decide whether direction codes are
     * remapped, and disables the view before notifying the subclass.
     */
    private void onCameraClick(View view) {
        if (AppUtils.isFastClick()) return;
        playBtnSound();
        //摄像头
        cameraView.setEnabled(false);
        cameraView.setSelected(!cameraView.isSelected());
        onCameraToggle(cameraView.isSelected());
    }

    private void onCloseClick(View view) {
        if (AppUtils.isFastClick()) return;
        onBackPressed();
    }

    /**
     * Four checks in order: debounce, login, the user must not be the current player, and a
     * non-empty session key; each failed check returns.
     */
    private void onReportClick(View view) {
        if (AppUtils.isFastClick()) return;
        if (!ensureLoggedIn()) return;
        if (isDisembarkVisible()) {
            return;
        }
        if (TextUtils.isEmpty(UserManager.getInstance().sessionKey)) {
            return;
        }
        new ReportDialog(this).showCurrentUserReport();
    }

    /**
     * The admin view is visible only when the config marks the user as admin (see initData). The
     * dialog opens only if canPlay succeeds, and canPlay shows its own toast otherwise.
     */
    private void onAdminClick(View view) {
        if (AppUtils.isFastClick()) return;
        if (!canPlay()) return;
        new AdminDialog(this).showForUser();
    }

    private void onTaskClick(View view) {
        if (AppUtils.isFastClick()) return;
        if (!ensureLoggedIn()) {
            return;
        }
        new TaskDialog(this, true).refreshTasks();
    }

    /**
     * Passes type 2 together with the device MAC and error code held by UserManager.
     */
    private void onFeedbackClick(View view) {
        if (AppUtils.isFastClick()) return;
        new GameFeedbackDialog(this).showFeedback(2, UserManager.getInstance().getDeviceMac(), UserManager.getInstance().getErrorCode(), feedbackInfo);
    }

    private void onCoinClick(View view) {
        if (AppUtils.isFastClick()) return;
        showCoinDialog();
    }

    /**
     * Reachable only while the disembark view is visible, which is when the current user holds the
     * seat.
     */
    private void onDisembarkClick(View view) {
        if (AppUtils.isFastClick()) return;
        showExitDialog();
    }

    //region ScoreDialog
    private void onScoreCancel(Dialog dialog) {
        onPlayStateChanged(false);
        dialog.dismiss();
    }

    /**
     * Confirming starts another round only if canPlay succeeds; otherwise the dialog stays open
     * and canPlay's toast gives the reason.
     */
    private void onScoreConfirm(Dialog dialog) {
        if (canPlay()) {
            onStartGame();
            dialog.dismiss();
            resetStartButton();
        }
    }

    /**
     * Same handling as the positive-score dialog, but for the timer dialog that showScoreCoin
     * opens when the score parses to 0 or less.
     */
    private void onZeroScoreCancel(Dialog dialog) {
        onPlayStateChanged(false);
        dialog.dismiss();
    }

    /**
     * The timer dialog stays open when canPlay fails, just like the score dialog.
     */
    private void onZeroScoreConfirm(Dialog dialog) {
        if (canPlay()) {
            onStartGame();
            dialog.dismiss();
            resetStartButton();
        }
    }

    /**
     * Leaving is reported through onPlayStateChanged(false); the dialog stays open when canPlay
     * fails.
     */
    private void onExitConfirm(Dialog dialog) {
        if (canPlay()) {
            onPlayStateChanged(false);
            dialog.dismiss();
        }
    }

    /**
     * Restarts the grab timer when the user chooses to stay; showTimeProgress does nothing if the
     * timer is already visible.
     */
    private void onExitCancel(Dialog dialog) {
        showTimeProgress();
        dialog.dismiss();
    }

    //endregion

    private void dispatchButton(int type, boolean stop) {
        // Release events arrive with type -1 and are forwarded unchanged with stop true.
        if (stop) {
            //停止
            onControlMove(type, true);
        } else {//根据摄像头切换上下左右方向
            // With the camera selected, codes pass through unchanged. Otherwise they are remapped
            // 1→2, 0→3, 2→0, 3→1. For example, pressing the top button sends 1, which becomes
            // onControlMove(2, false). Any other code is dropped.
            if (cameraView.isSelected()) {
                onControlMove(type, false);
            } else {
                if (type == 1) {
                    onControlMove(2, false);
                } else if (type == 0) {
                    onControlMove(3, false);
                } else if (type == 2) {
                    onControlMove(0, false);
                } else if (type == 3) {
                    onControlMove(1, false);
                }
            }
        }
    }

    /**
     * Static entry point used by the anonymous press listeners in initData; it only forwards to
     * the private dispatcher.
     */
    public static void dispatchBtnEvent(ZwwPlayerBaseActivity activity, int type, boolean stop) {
        activity.dispatchButton(type, stop);
    }

    /**
     * The first call builds a looping player from the raw resource and prepares it asynchronously,
     * and playback begins in onBgmPrepared. Later calls restart the existing player. It is
     * synchronized so that two callers cannot both create a player. Exceptions are printed and
     * swallowed, which leaves the music silent.
     */
    private synchronized void startBgm() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(true);
                AssetFileDescriptor fileDescriptor = App.getInstance().getResources().openRawResourceFd(R.raw.bgm_wawa);
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                // MediaPlayer has taken the file range once setDataSource returns, so the
                // descriptor can be closed here.
                fileDescriptor.close();
                mediaPlayer.setOnPreparedListener(this::onBgmPrepared);
                mediaPlayer.prepareAsync();
            } else {
                if (!isFinishing() && mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses without releasing, so startBgm can restart the same player later; only onDestroy
     * releases it.
     */
    public void pauseBgm() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBgmPrepared(MediaPlayer mp) {
        // Preparation finishes asynchronously, so the activity may already be finishing or the
        // player may have been released and nulled by onDestroy, or the music may have been
        // suspended meanwhile.
        if (!isFinishing() && mediaPlayer != null && bgmPlaying) {
            mediaPlayer.start();
        }
    }

    /**
     * Sets bgmPlaying before startBgm so the prepare callback sees the request. Repeated calls
     * while music is wanted do nothing, and nothing happens while the background setting is off.
     */
    public void resumeBgm() {
        if (App.getAppConfig().showAllBackground) {
            if (!bgmPlaying) {
                bgmPlaying = true;
                startBgm();
            }
        }
    }

    /**
     * Clears the flag first, so a preparation still in flight will not start playback afterwards.
     */
    public void suspendBgm() {
        if (bgmPlaying) {
            bgmPlaying = false;
            pauseBgm();
        }
    }

    /**
     * Each sound helper checks one config flag and a live audioController: start, win, score and
     * coin sounds share showAllGames, and the button sound uses showAllButton.
     */
    public void playStartSound() {
        if (App.getAppConfig().showAllGames) {
            if (audioController != null) {
                audioController.playSecond();
            }
        }
    }

    /**
     * Played from resetStartButton, that is, after a ret 1 result or a confirmed score dialog.
     */
    public void playWinSound() {
        if (App.getAppConfig().showAllGames) {
            if (audioController != null) {
                audioController.playThird();
            }
        }
    }

    /**
     * Played when the timer dialog for a zero score opens.
     */
    public void playScoreSound() {
        if (App.getAppConfig().showAllGames) {
            if (audioController != null) {
                audioController.playFifth();
            }
        }
    }

    /**
     * Played when the positive-score dialog opens.
     */
    public void playCoinSound() {
        if (App.getAppConfig().showAllGames) {
            if (audioController != null) {
                audioController.playFourth();
            }
        }
    }

    /**
     * Played on each direction press and on open and camera clicks.
     */
    public void playBtnSound() {
        if (App.getAppConfig().showAllButton) {
            if (audioController != null) {
                audioController.playFirst();
            }
        }
    }

    /**
     * Undoes what onStartClick did to the start button, then stops the background music and plays
     * the win sound.
     */
    private void resetStartButton() {
        startButton.setEnabled(true);
        startButton.setImageResource(R.mipmap.gw_btn);
        suspendBgm();
        playWinSound();
    }

    /**
     * While the current user holds the seat, back opens the exit dialog instead of closing the
     * screen; that dialog can still be refused through canExit.
     */
    @Override
    public void onBackPressed() {
        if (isDisembarkVisible()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Built on first use; onPause dismisses it and onDestroy releases it.
     */
    public ExclusiveCardDialog getCardDialog() {
        if (cardDialog == null) {
            cardDialog = new ExclusiveCardDialog(this);
        }
        return cardDialog;
    }

    /**
     * Used throughout as the test for whether the current user is the player, since updatePlayer
     * makes this view visible only in that case.
     */
    public boolean isDisembarkVisible() {
        return disembarkView.getVisibility() == View.VISIBLE;
    }

    /**
     * Releases the lazily built dialogs and the widgets that run timers. The audio controller and
     * media player are nulled after release, so the sound helpers and onBgmPrepared treat them as
     * gone. super.onDestroy runs last.
     */
    @Override
    public void onDestroy() {
        if (depositDialog != null) {
            depositDialog.onDestroy();
        }
        if (exitDialog != null) {
            exitDialog.onDestroy();
        }
        if (null != scoreDialog) {
            scoreDialog.onDestroy();
        }
        if (null != zeroScoreDialog) {
            zeroScoreDialog.onDestroy();
        }
        if (null != cardDialog) {
            cardDialog.onDestroy();
        }
        if (null != nofLayout) {
            nofLayout.release();
        }
        if (null != timeProgress) {
            timeProgress.release();
        }
        if (null != netWorkView) {
            netWorkView.release();
        }
        if (null != dateView) {
            dateView.release();
        }
        if (null != exitGameLayout) {
            exitGameLayout.release();
        }
        if (null != audioController) {
            audioController.release();
            audioController = null;
        }
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * The start button is grouped with the four directions, so it is shown and hidden together
     * with them.
     */
    public void setControlsVisibility(int visibility) {
        topButton.setVisibility(visibility);
        bottomButton.setVisibility(visibility);
        leftButton.setVisibility(visibility);
        rightButton.setVisibility(visibility);
        startButton.setVisibility(visibility);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_zww_player;
    }

    /**
     * Sets the starting layout before any server data arrives: the player header and disembark
     * view are invisible, the coin area is shown, the controls, open view and exit layout are
     * gone, and the camera is selected. Listeners are attached only after every field they touch
     * is bound.
     */
    @Override
    public void initData() {
        StatusBarUtils.setDefaultStatusBar(this);
        StatusBarUtils.applyStatusBarOffset(this, findViewById(R.id.ll_title));
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        surfaceView = findViewById(R.id.surfaceView);
        titleView = findViewById(R.id.tv_title);
        dateView = findViewById(R.id.tv_date);
        headView = findViewById(R.id.civ_head);
        headWearView = findViewById(R.id.civ_head_wear);
        nameView = findViewById(R.id.tv_name);
        stateView = findViewById(R.id.tv_state);
        netWorkView = findViewById(R.id.tv_wifi);
        disembarkView = findViewById(R.id.tv_disembark);
        disembarkView.setVisibility(View.INVISIBLE);

        gameHeadView = findViewById(R.id.cl_head);
        gameHeadView.setVisibility(View.INVISIBLE);

        //投币上分
        coinLayout = findViewById(R.id.ll_coin);
        coinView = findViewById(R.id.tv_coin);
        scoreView = findViewById(R.id.tv_score);
        offButton = findViewById(R.id.bt_off);
        offView = findViewById(R.id.tv_off);
        openView = findViewById(R.id.tv_open);
        coinLayout.setVisibility(View.VISIBLE);
        offButton.setVisibility(View.GONE);
        openView.setVisibility(View.GONE);
        //上下左右
        topButton = findViewById(R.id.iv_top);
        bottomButton = findViewById(R.id.iv_bottom);
        leftButton = findViewById(R.id.iv_left);
        rightButton = findViewById(R.id.iv_right);
        //开始
        startButton = findViewById(R.id.iv_btn);

        setControlsVisibility(View.GONE);

        //摄像头
        cameraView = findViewById(R.id.iv_camera);
        cameraView.setVisibility(View.INVISIBLE);
        // Selected means dispatchButton passes direction codes through unchanged.
        cameraView.setSelected(true);
        cameraView.setEnabled(true);//是否禁用

        //退抓
        nofLayout = findViewById(R.id.nof_root);
        nofLayout.setBaseActivity(this);
        //取消
        nofStopView = findViewById(R.id.nof_stop);
        nofStopView.setVisibility(View.GONE);
        //取消退抓
        nofStopView.setOnClickListener(v -> onStopClick(v));
        //管理
        adminView = findViewById(R.id.iv_admin);
        adminView.setVisibility(App.getAppConfig().isAdmin ? View.VISIBLE : View.INVISIBLE);
        //任务
        View tv_task = findViewById(R.id.tv_task);
        tv_task.setVisibility(App.getAppConfig().isEnabled(0) ? View.VISIBLE : View.INVISIBLE);
        taskDot = findViewById(R.id.v_task);
        taskDot.setVisibility(View.INVISIBLE);//新任务红点
        //等级
        levelLayout = findViewById(R.id.ll_level);
        levelIcon = findViewById(R.id.iv_level);
        levelView = findViewById(R.id.tv_level);
        levelLayout.setVisibility(View.GONE);
        //级判
        gradeLayout = findViewById(R.id.ll_grade);
        gradeIcon = findViewById(R.id.iv_grade);
        gradeView = findViewById(R.id.tv_grade);
        gradeLayout.setVisibility(View.GONE);
        //退出房间
        exitGameLayout = findViewById(R.id.exit_root);
        exitGameLayout.setVisibility(View.GONE);
        // When the countdown runs out, onExitTimeout is called, and it may finish the screen.
        exitGameLayout.setStopTimerListener(this::onExitTimeout);

        // Must come after gameHeadView is bound, because initCardView hands the card view to it.
        initCardView();

        // Outside normal mode, score and coin are hidden, and updatePlayer shows the player's name
        // as "***".
        if (!App.getAppConfig().isNormalMode()) {
            scoreView.setVisibility(View.INVISIBLE);
            coinView.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        headView.setOnClickListener(v -> onReportClick(v));
        adminView.setOnClickListener(v -> onAdminClick(v));
        tv_task.setOnClickListener(v -> onTaskClick(v));
        findViewById(R.id.iv_fb).setOnClickListener(v -> onFeedbackClick(v));
        coinView.setOnClickListener(v -> onCoinClick(v));

        disembarkView.setOnClickListener(v -> onDisembarkClick(v));
        //抓取进度条
        timeProgress = findViewById(R.id.mp_progress);
        timeProgress.setVisibility(View.INVISIBLE);
        // When the grab timer runs out, onTimeProgressStop decides whether the round ends or the
        // count restarts.
        timeProgress.setStopTimerListener(this::onTimeProgressStop);
        findViewById(R.id.iv_setting).setOnClickListener(v -> onSettingClick(v));
        openView.setOnClickListener(v -> onOpenClick(v));
        startButton.setOnClickListener(v -> onStartClick(v));
        cameraView.setOnClickListener(v -> onCameraClick(v));

        //方向控制
        topButton.setOnGameBtnEventListener(new GameBtnImageView.GameBtnEventListener() {
            @Override
            public void onPress() {
                playBtnSound();
                dispatchBtnEvent(ZwwPlayerBaseActivity.this, 1, false);
            }

            @Override
            public void onRelease() {
                dispatchBtnEvent(ZwwPlayerBaseActivity.this, -1, true);
            }
        });
        bottomButton.setOnGameBtnEventListener(new GameBtnImageView.GameBtnEventListener() {
            @Override
            public void onPress() {
                playBtnSound();
                dispatchBtnEvent(ZwwPlayerBaseActivity.this, 0, false);
            }

            @Override
            public void onRelease() {
                dispatchBtnEvent(ZwwPlayerBaseActivity.this, -1, true);
            }
        });
        leftButton.setOnGameBtnEventListener(new GameBtnImageView.GameBtnEventListener() {
            @Override
            public void onPress() {
                playBtnSound();
                dispatchBtnEvent(ZwwPlayerBaseActivity.this, 2, false);
            }

            @Override
            public void onRelease() {
                dispatchBtnEvent(ZwwPlayerBaseActivity.this, -1, true);
            }
        });
        rightButton.setOnGameBtnEventListener(new GameBtnImageView.GameBtnEventListener() {
            @Override
            public void onPress() {
                playBtnSound();
                dispatchBtnEvent(ZwwPlayerBaseActivity.this, 3, false);
            }

            @Override
            public void onRelease() {
                dispatchBtnEvent(ZwwPlayerBaseActivity.this, -1, true);
            }
        });
    }

    /**
     * Only pauses the countdown and leaves the layout visible, so a later showExitLayout will not
     * restart it.
     */
    public void hideExitLayout(){
        if(exitGameLayout.getVisibility() == View.VISIBLE){
            exitGameLayout.pauseCountdown();
        }
    }

    private void onDepositDismiss(DialogInterface dialog) {
        onDepositClosed();
    }

    public synchronized void showCoinDialog() {
        // The dialog is created once. Its title keeps the deviceName in effect at that moment, and
        // every later dismissal reports through onDepositClosed.
        if (depositDialog == null) {
            depositDialog = new DepositDialog(this, true, String.format("游戏_抓娃娃_%s", deviceName));
            depositDialog.setOnDismissListener(this::onDepositDismiss);
        }
        // Skipped while the dialog is showing, so repeated ret 1001 results or coin taps do not
        // reload it.
        if (!depositDialog.isShowing()) {
            hideExitLayout();
            depositDialog.loadDeposits();
        }
    }

    /**
     * The dialog is built once with the confirm and cancel handlers and then reused.
     */
    public synchronized void showExitDialog() {
        if (!canExit) {//不允许退出
            showToast("请下抓后在退出房间");
            return;
        }
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this, dialog -> onExitConfirm(dialog), dialog -> onExitCancel(dialog));
        }
        if (!exitDialog.isShowing()) {
            exitDialog.showPromptD();
        }
    }

    /**
     * A result for another device (a non-empty MAC that differs from UserManager's) only shows a
     * toast, and an empty score is ignored. A score that parses above 0 opens the score dialog,
     * and one that parses to 0 or less opens the timer dialog. For example, "12.5" opens the score
     * dialog and "0" opens the timer dialog.
     */
    public synchronized void showScoreCoin(ScoreCoinBean bean) {
        if (!TextUtils.isEmpty(bean.mac)) {
            if (!TextUtils.equals(bean.mac, UserManager.getInstance().getDeviceMac())) {
                //设备不一致
                showToast(getString(R.string.game_tip2));
                return;
            }
        }
        if (TextUtils.isEmpty(bean.score)) {
            return;
        }
        double score = DecimalMath.parseDoubleOrDefault(bean.score, 0);
        if (score > 0.0) {
            if (scoreDialog == null) {
                scoreDialog = new ScoreDialog(this, false, dialog -> onScoreCancel(dialog), dialog -> onScoreConfirm(dialog));
            }
            if (!scoreDialog.isShowing()) {
                playCoinSound();
                scoreDialog.showScore(bean.score);
            }
        } else {
            //倒计时
            if (zeroScoreDialog == null) {
                zeroScoreDialog = new TimerDialog(this, false, dialog -> onZeroScoreCancel(dialog), dialog -> onZeroScoreConfirm(dialog));
            }
            if (!zeroScoreDialog.isShowing()) {
                playScoreSound();
                zeroScoreDialog.showTimer();
            }
        }
    }

    /**
     * Every message forwarded by the video manager from here on reaches onDeviceMessage.
     */
    public void initGameClient() {
        WebRtcVideoManager.getInstance().startWithOptions(false, surfaceView, this::onDeviceMessage);
        WebRtcVideoManager.getInstance().init(this);
    }

    public void clearState() {
        if (pendingState != 0) {
            pendingState = 0;
        }
    }

    /**
     * Called when seat 0 becomes empty. Only a nonzero state triggers onStateReset, so repeated
     * empty updates do not reset twice.
     */
    public void clearPending() {
        if (pendingState == 0) return;
        pendingState = 0;
        onStateReset();
    }

    /**
     * Seat 0 decides the layout. Empty shows the open view, the exit countdown and music, and
     * resets pending state. The current user gets the controls, the disembark view and the grab
     * timer, with music suspended and the exit countdown closed. Another player shows the off
     * button and the exit countdown, plus a card tip when cardIdOther is nonzero. UserManager's
     * session extras follow the player or are nulled.
     */
    public void updatePlayer(DeviceUserBaseBean bean) {
        gameHeadView.showUsers(bean.roomInfo, bean.roomNum);
        DeviceUserBean playBean = bean.getPlayBean(0);
        if (playBean == null) {
            UserManager.getInstance().setSessionExtras(null, null, null);
            levelLayout.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
            disembarkView.setVisibility(View.INVISIBLE);
            //当前没有人
            nameView.setSafeText(getString(R.string.gt_tip15));
            stateView.setSafeText(getString(R.string.gt_tip16));
            stateView.setTextColor(getResourceColor(R.color.color_FFFFFF));
            headView.setImageResource(R.mipmap.ge_head);
            headWearView.setVisibility(View.INVISIBLE);

            coinLayout.setVisibility(View.VISIBLE);
            openView.setVisibility(View.VISIBLE);
            offButton.setVisibility(View.GONE);
            setControlsVisibility(View.GONE);
            gameHeadView.setCardId(0);
            showExitLayout(0);
            hideTimeProgress();
            resumeBgm();
            clearPending();

        } else {
            UserManager.getInstance().setSessionExtras(playBean.userId, playBean.userNick, playBean.userImage);
            nameView.setSafeText(App.getAppConfig().isNormalMode() ? playBean.userNick : "***");
            stateView.setSafeText(getString(R.string.gt_tip17));
            stateView.setTextColor(getResourceColor(R.color.color_FCCF44));
            ImageLoader.load(headView, playBean.userImage, R.mipmap.user_head, R.mipmap.user_head);
            // 0 means no head wear; any other value is passed to loadResource as a resource id.
            if (playBean.mHeadWear == 0) {
                headWearView.setVisibility(View.INVISIBLE);
            } else {
                headWearView.setVisibility(View.VISIBLE);
                ImageLoader.loadResource(headWearView, playBean.mHeadWear);
            }
            if (TextUtils.isEmpty(playBean.rankName)) {
                levelLayout.setVisibility(View.GONE);
            } else {
                levelLayout.setVisibility(View.VISIBLE);
                levelView.setSafeText(playBean.rankName);
                ImageLoader.load(levelIcon, playBean.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
            }
            // As with head wear, 0 hides the grade row and any other value is loaded as a
            // resource.
            if (playBean.mLvIcon == 0) {
                gradeLayout.setVisibility(View.GONE);
            } else {
                gradeLayout.setVisibility(View.VISIBLE);
                gradeView.setSafeText(playBean.mLvTip);
                ImageLoader.loadResource(gradeIcon, playBean.mLvIcon);
            }

            // An empty userId never counts as the current user, even when the configured userId is
            // also empty.
            if (!TextUtils.isEmpty(playBean.userId) && TextUtils.equals(playBean.userId, App.getAppConfig().userId)) {
                disembarkView.setVisibility(View.VISIBLE);
                coinLayout.setVisibility(View.GONE);
                openView.setVisibility(View.GONE);
                offButton.setVisibility(View.GONE);
                setControlsVisibility(View.VISIBLE);
                gameHeadView.setCardId(playBean.cardIdOther);
                closeExitLayout();
                showTimeProgress();
                suspendBgm();

            } else {
                disembarkView.setVisibility(View.GONE);
                coinLayout.setVisibility(View.VISIBLE);
                openView.setVisibility(View.GONE);
                offButton.setVisibility(View.VISIBLE);
                setControlsVisibility(View.GONE);
                gameHeadView.setCardId(playBean.cardIdOther);
                showExitLayout(playBean.cardIdOther);
                hideTimeProgress();
                resumeBgm();
                clearState();
            }
        }
    }

    /**
     * Acts only while the timer is visible. It hides with GONE, whereas onTimeProgressStop uses
     * INVISIBLE; showTimeProgress treats both as hidden.
     */
    public void hideTimeProgress() {
        if (timeProgress.getVisibility() == View.VISIBLE) {
            timeProgress.resetCount();
            timeProgress.setVisibility(View.GONE);
            timeProgress.stop();
        }
    }

    /**
     * The visibility check keeps a running timer from being restarted by repeated player updates.
     */
    private void showTimeProgress() {
        if (timeProgress.getVisibility() != View.VISIBLE) {
            timeProgress.resetCount();
            timeProgress.setVisibility(View.VISIBLE);
            timeProgress.start();
        }
    }

    /**
     * Runs when the grab timer expires. If the timer is visible, the network is up and an empty
     * frame was sent, the round ends: exit is allowed again, the timer is hidden and
     * onPlayStateChanged(true) fires. Otherwise only the count is reset and the timer stays on
     * screen.
     */
    public void onTimeProgressStop() {
        if (timeProgress.getVisibility() == View.VISIBLE && AppUtils.isNetworkAvailable() && UserManager.getInstance().sendEmptyFrame()) {
            timeProgress.stop();
            canExit = true;
            timeProgress.setVisibility(View.INVISIBLE);
            onPlayStateChanged(true);
        } else {
            timeProgress.resetCount();
        }
    }

    public void closeExitLayout() {
        if (exitGameLayout.getVisibility() == View.VISIBLE) {
            exitGameLayout.setVisibility(View.GONE);
            exitGameLayout.stopCountdown();
        }
    }

    /**
     * The countdown starts only when the layout changes from GONE to VISIBLE, while the card tip
     * is shown on every call with a nonzero id.
     */
    public void showExitLayout(int cardIdOther) {
        if (exitGameLayout.getVisibility() == View.GONE) {
            exitGameLayout.setVisibility(View.VISIBLE);
            exitGameLayout.startCountdown();
        }
        if (cardIdOther != 0) {
            exitGameLayout.showCardTip();
        }
    }

    /**
     * Finishes the screen only for a non-admin who is not the player, in normal mode; in every
     * other case the countdown layout is simply closed.
     */
    public void onExitTimeout() {
        closeExitLayout();
        if (!isDisembarkVisible() && !App.getAppConfig().isAdmin && App.getAppConfig().isNormalMode()) {
            finish();
        }
    }

    /**
     * Only the current player can open the card view.
     */
    private void onCardClick(View view) {
        if (AppUtils.isFastClick()) return;
        if (!isDisembarkVisible()) return;
        onCardVisibility(true);
    }

    /**
     * Checks the network first, then sends an empty frame through UserManager; each failure shows
     * its own toast. Each call sends a frame as a side effect.
     */
    public boolean canPlay() {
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

    //region card

    public void onCardVisibility(boolean visible) {

    }

    /**
     * The card root's click goes to onCardClick, and the card area is handed to gameHeadView for
     * display.
     */
    public void initCardView() {
        View cardView = findViewById(R.id.card_root);
        cardNumView = findViewById(R.id.card_num);
        cardZjRoot = findViewById(R.id.card_zj_root);
        gameHeadView.setCardView(cardZjRoot);
        cardView.setOnClickListener(v -> onCardClick(v));
    }

    //endregion

    public synchronized void onPlayStateChanged(boolean enable) {
    }

    /**
     * Called by clearPending and by the open view; empty here.
     */
    public synchronized void onStateReset() {
    }

    //开始游戏
    public void onStartGame() {
    }

    //停止游戏
    public void onStopGame() {
    }

    //移动方向
    public void onControlMove(int direction, boolean stop) {
    }

    //摄像头选择
    public void onCameraToggle(boolean selected) {
    }

    /**
     * Receives each message forwarded after initGameClient; empty here.
     */
    public void onDeviceMessage(String message) {

    }

    //抓取结果
    public void onDeviceUserResult(DeviceUserBaseBean bean) {
        // ret 1 locks exit, resets the grab count and the start button, and refreshes the player
        // and balances. 1001 opens the coin dialog, 1002 and 1003 show toasts, and 1004 only
        // refreshes the player. Any other code is ignored.
        if (bean == null) {
            return;
        }
        if (bean.ret == 1) {
            canExit = false;//不可退房间
            // Resetting the count matters because showTimeProgress does nothing while the timer is
            // already visible, so this reset is what gives a new round its full time.
            timeProgress.resetCount();
            resetStartButton();
            updatePlayer(bean);
            updateScoreCoin(bean.totalScore, bean.coin);
        } else if (bean.ret == 1001) {//没代币
            showCoinDialog();
        } else if (bean.ret == 1002) {
            showToast(getString(R.string.game_tip9));
        } else if (bean.ret == 1003) {
            showToast(getString(R.string.game_tip10));
        } else if (bean.ret == 1004) {//仅更新数据
            updatePlayer(bean);
        }
    }

    /**
     * Updates only the two balance views; no dialog is shown.
     */
    public void onScoreUpdate(ScoreCoinBean bean) {
        updateScoreCoin(bean.totalScore, bean.coin);
    }

    /**
     * Only ret 1 checks the device MAC before updating and dismissing dialogs; ret 1004 updates
     * the player without that check.
     */
    public void onUserBaseResult(DeviceUserBaseBean bean) {
        if (bean.ret == 1) {
            if (!TextUtils.isEmpty(bean.mac)) {
                if (!TextUtils.equals(bean.mac, UserManager.getInstance().getDeviceMac())) {
                    showToast(getString(R.string.game_tip2));
                    return;
                }
            }
            updatePlayer(bean);
            dismissDialogs();
        } else if (bean.ret == 1004) {
            updatePlayer(bean);
        }
    }

    /**
     * The deposit and card dialogs are left open.
     */
    public void dismissDialogs() {
        if (null != exitDialog && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (null != scoreDialog && scoreDialog.isShowing()) {
            scoreDialog.dismiss();
        }
        if (null != zeroScoreDialog && zeroScoreDialog.isShowing()) {
            zeroScoreDialog.dismiss();
        }

    }

    public void updateScoreCoin(String score, String coin) {
        scoreView.setSafeText(score);
        coinView.setSafeText(coin);
    }

    /**
     * Restarts the network indicator and the music; resumeBgm does nothing while music is off in
     * the settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != netWorkView) {
            netWorkView.start();
        }
        resumeBgm();
    }

    /**
     * Dismisses the deposit, exit and card dialogs but leaves the score dialogs open. suspendBgm
     * clears bgmPlaying, so the next onResume starts the music again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != depositDialog && depositDialog.isShowing()) {
            depositDialog.dismiss();
        }
        if (null != exitDialog && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (null != cardDialog && cardDialog.isShowing()) {
            cardDialog.dismiss();
        }
        if (null != netWorkView) {
            netWorkView.stop();
        }
        suspendBgm();
    }

    /**
     * Called on every dismissal of the deposit dialog, including the one triggered by onPause;
     * empty here.
     */
    public void onDepositClosed() {
    }

}
