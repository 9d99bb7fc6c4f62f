/*
 * Drives a game screen that shows a WebRTC video stream: initData binds every view, hides the game
 * controls and wires click, press and timer listeners, while most game actions end in empty hooks
 * such as onBetSent, onBulletFire, onLockStart and onAutoStop that subclasses fill in. Server
 * replies enter through handleUserResponse, handleSeatResponse and showResultDialog. updatePlayer
 * then switches the UI between an empty seat, a seat held by this user and a seat held by someone
 * else, and isSeated reads that state back from disembarkView's visibility. A start comes either
 * from the exit dialog or from the progress countdown running out, through startGameDelayed, which
 * shows the loading dialog, renews recordName, registers for the next video frame and calls
 * onStartCommand 2000 ms later. The captured frame is saved, compressed with Luban and passed to
 * onImageSaved; dialogs are built lazily, reused, dismissed in onPause and released in onDestroy.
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

import top.zibin.luban.OnCompressListener;

import app.common.AppConstants;

import dialog.ExitDialog;
import dialog.ScoreDialog;
import dialog.SettlementDialog;
import dialog.TimerDialog;

import java.io.File;

import mvp.base.BasePresenter;

import org.webrtc.EglRenderer;

import top.zibin.luban.Luban;

import app.game.live.GameRequestBuilder;
import app.game.live.UserManager;

/**
 * 界面逻辑基类
 */
public abstract class JbcsPlayerBaseActivity<Presenter extends BasePresenter> extends BaseActivity<Presenter>
        implements EglRenderer.FrameListener {

    /**
     * This and the dialog fields below it are created on first use by their show methods and then
     * reused; each stays null until then, which is why onPause and onDestroy test them for null.
     */
    private ExitDialog exitDialog;//下机对话框
    private DepositDialog coinTipDialog;//充值弹窗
    public SettlementDialog loadingDialog;
    private ScoreDialog winDialog;//赢分对话框
    private TimerDialog loseDialog;
    private ExclusiveCardDialog cardDialog;//专有卡弹窗
    /**
     * Renewed by createRecordName at each start and passed to AppUtils.saveFrame as the name for
     * the captured frame.
     */
    public String recordName;//用户id+当前毫秒数
    /**
     * Render target handed to WebRtcVideoManager in initGameService and the source of the frame
     * delivered to onFrame.
     */
    public MySurfaceViewRenderer surfaceView;
    public View gameRootView;
    public DateTextView dateView;//系统时间

    public CircleImageView headImage;//用户头像
    public CircleImageView headWearImage;//用户头饰
    public RefreshView nameView;//游戏用户：昵称
    public RefreshView stateView;//游戏用户：状态
    public RefreshNetWorkView wifiView;//网络状态
    /**
     * Its visibility doubles as the seated flag read by isSeated; in this class only updatePlayer
     * makes it VISIBLE, and only when seat 0 belongs to the configured user.
     */
    public RefreshView disembarkView;//下机按钮
    public RefreshView nameTipView;
    public GameHeadView headView;
    public VisitorLayout visitorLayout;//观战用户信息
    public View offButton;
    public RefreshView offView;
    public RefreshView openView;//上机按钮
    public View coinLayout;
    public RefreshView coinView;//金币数量
    public RefreshView scoreView;//积分数量
    public CoinRefreshView coinNumView;
    public GameBtnImageView leftButton;//游戏按钮：左
    public GameBtnImageView rightButton;//游戏按钮：右
    public GameStopLongImageView bulletView;//游戏按钮：开炮
    public View doubleView;
    public View autoShotLayout;//自动射击布局
    public RefreshView lockingView;//游戏按钮：锁定
    public AppCompatImageView autoShotImage;//自动射击图片
    public MgcAutoView autoView;
    public MyTimeTextView autoShotTimeView;
    public MyTimeProgress progressView;
    public View adminView;
    public View taskLine;
    public View levelLayout;//用户等级信息
    public AppCompatImageView levelImage;//用户等级图片
    public RefreshView levelView;//用户等级名称
    public View gradeLayout;
    public AppCompatImageView gradeImage;
    public RefreshView gradeView;
    public GamePlayerAvatarView avatarLayout;
    public View rateLayout;
    public NofFrameLayout nofLayout;
    public RefreshView stopView;
    public RefreshView cardNumView;
    public View cardZjRoot;

    /**
     * Countdown shown while the user is not seated; when it stops, exitIfNotInRoom decides whether
     * the screen closes.
     */
    public ExitGameLayout exitLayout;//退出游戏布局
    public BuffConstraintLayout buffLayout;
    public String deviceId;
    public String deviceName;
    public String roomName;//房间名称
    public int roomId;
    public String tagOne;//流地址
    public String tagTwo;//SDP 地址
    public RefreshView titleView;

    public AudioController audioController;
    /**
     * Only a non-zero value makes onTurnEnded call onAutoStop; both onTurnEnded and clearTurnFlag
     * set it back to 0.
     */
    public int turnFlag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_jbcs_player;
    }

    /**
     * Binds views and listeners in one pass; view fields stay null until it runs. The state it
     * leaves hides the game controls, coin counter, head view, disembark, open and off buttons, so
     * the screen starts as not seated until updatePlayer reports a seat.
     */
    @Override
    public void initData() {
        StatusBarUtils.setDefaultStatusBar(this);
        StatusBarUtils.applyStatusBarOffset(this, findViewById(R.id.ll_title));
        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        surfaceView = findViewById(R.id.surfaceView);
        gameRootView = findViewById(R.id.game_root);
        ImageLoader.loadResource((ImageView) findViewById(R.id.iv_image_top), R.mipmap.gj_br);
        ImageLoader.loadResource((ImageView) findViewById(R.id.iv_image_bottom), R.mipmap.gj_br);
        dateView = findViewById(R.id.tv_date);
        headImage = findViewById(R.id.civ_head);
        headWearImage = findViewById(R.id.civ_head_wear);
        nameView = findViewById(R.id.tv_name);
        stateView = findViewById(R.id.tv_state);
        wifiView = findViewById(R.id.tv_wifi);
        disembarkView = findViewById(R.id.tv_disembark);
        nameTipView = findViewById(R.id.tv_name_tip);
        titleView = findViewById(R.id.tv_title);
        headView = findViewById(R.id.cl_head);
        visitorLayout = findViewById(R.id.visitor_rv);

        offButton = findViewById(R.id.bt_off);
        offView = findViewById(R.id.tv_off);
        openView = findViewById(R.id.tv_open);
        coinLayout = findViewById(R.id.ll_coin);
        coinView = findViewById(R.id.tv_coin);
        scoreView = findViewById(R.id.tv_score);
        coinNumView = findViewById(R.id.ll_coin_num);
        coinNumView.setGameType(6);
        bulletView = findViewById(R.id.iv_bullet);
        leftButton = findViewById(R.id.iv_left);
        rightButton = findViewById(R.id.iv_right);
        doubleView = findViewById(R.id.tv_double);
        lockingView = findViewById(R.id.tv_locking);
        autoShotLayout = findViewById(R.id.cl_auto_shot);
        autoShotImage = findViewById(R.id.iv_auto_shot);
        autoShotTimeView = findViewById(R.id.tv_auto_shot_time);
        autoView = findViewById(R.id.mgc_auto);
        // The auto-shot button starts enabled and unselected; onAutoShotClick disables it and
        // autoView's start and stop callbacks re-enable it.
        autoShotLayout.setEnabled(true);
        autoShotLayout.setSelected(false);
        progressView = findViewById(R.id.mp_progress);
        // The progress countdown ends INVISIBLE here with its timeout routed to onProgressTimeout;
        // showProgress starts it only when it is not VISIBLE.
        progressView.setVisibility(View.VISIBLE);
        progressView.setStopTimerListener(this::onProgressTimeout);
        progressView.setVisibility(View.INVISIBLE);
        // Game buttons stay hidden until updatePlayer finds this user in seat 0.
        setGameViewsVisibility(View.GONE);
        coinNumView.setVisibility(View.INVISIBLE);
        headView.setVisibility(View.INVISIBLE);
        disembarkView.setVisibility(View.INVISIBLE);
        openView.setVisibility(View.GONE);
        offButton.setVisibility(View.GONE);

        nofLayout = findViewById(R.id.nof_root);
        nofLayout.setBaseActivity(this);
        stopView = findViewById(R.id.nof_stop);
        stopView.setVisibility(View.GONE);
        stopView.setOnClickListener(this::onStopClick);
        adminView = findViewById(R.id.iv_admin);
        // INVISIBLE rather than GONE keeps the admin and task icons' space in the layout when they
        // are not shown.
        adminView.setVisibility(App.getAppConfig().isAdmin ? View.VISIBLE : View.INVISIBLE);
        View taskView = findViewById(R.id.tv_task);
        taskView.setVisibility(App.getAppConfig().isEnabled(0) ? View.VISIBLE : View.INVISIBLE);
        taskLine = findViewById(R.id.v_task);
        taskLine.setVisibility(View.INVISIBLE);
        levelLayout = findViewById(R.id.ll_level);
        levelImage = findViewById(R.id.iv_level);
        levelView = findViewById(R.id.tv_level);
        levelLayout.setVisibility(View.GONE);
        gradeLayout = findViewById(R.id.ll_grade);
        gradeImage = findViewById(R.id.iv_grade);
        gradeView = findViewById(R.id.tv_grade);
        gradeLayout.setVisibility(View.GONE);
        avatarLayout = findViewById(R.id.gpav_view);
        avatarLayout.setVisibility(View.INVISIBLE);
        rateLayout = findViewById(R.id.ll_rate);
        exitLayout = findViewById(R.id.exit_root);
        exitLayout.setVisibility(View.GONE);
        // When the exit countdown stops, the screen may close if the user is still not seated.
        exitLayout.setStopTimerListener(this::exitIfNotInRoom);
        buffLayout = findViewById(R.id.buff_root);
        buffLayout.setVisibility(View.INVISIBLE);
        initCardView();

        // Outside normal mode the coin and score counts are hidden; updateScoreAndCoin still
        // writes their text.
        if (!App.getAppConfig().isNormalMode()) {
            coinView.setVisibility(View.INVISIBLE);
            scoreView.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        headImage.setOnClickListener(this::onHeadClick);
        adminView.setOnClickListener(this::onAdminClick);
        findViewById(R.id.tv_tip).setOnClickListener(this::onTipClick);
        findViewById(R.id.tv_music).setOnClickListener(this::onMusicClick);
        taskView.setOnClickListener(this::onTaskClick);
        disembarkView.setOnClickListener(this::onDisembarkClick);
        coinView.setOnClickListener(this::onCoinAddClick);
        openView.setOnClickListener(this::onOffClick);
        // Holding left sends bet type 2 and holding right sends 3, both after resetIdleTimer;
        // releasing either sends -1 with isRelease true, so the subclass sees each press followed
        // by a release.
        leftButton.setOnGameBtnEventListener(new GameBtnImageView.GameBtnEventListener() {
            @Override
            public void onPress() {
                resetIdleTimer();
                onBetSent(2, false);
            }

            @Override
            public void onRelease() {
                onBetSent(-1, true);
            }
        });
        rightButton.setOnGameBtnEventListener(new GameBtnImageView.GameBtnEventListener() {
            @Override
            public void onPress() {
                resetIdleTimer();
                onBetSent(3, false);
            }

            @Override
            public void onRelease() {
                onBetSent(-1, true);
            }
        });
        // Long-press on the fire button calls onBulletFire on each tick; the image swaps to the
        // pressed artwork on start and back on stop.
        bulletView.configure(100, new GameStopLongImageView.LongPressListener() {
            @Override
            public void onTick() {
                onBulletFire();
            }

            @Override
            public void onStart() {
                bulletView.setImageResource(R.mipmap.gj_b7);
                resetIdleTimer();
            }

            @Override
            public void onStop() {
                bulletView.setImageResource(R.mipmap.gj_b6);
            }
        });
        coinNumView.setOnClickListener(this::onCoinClick);

        doubleView.setOnClickListener(this::onDoubleClick);
        lockingView.setOnClickListener(this::onLockClick);//点击锁定
        autoShotLayout.setOnClickListener(this::onAutoShotClick);

        // Auto-shot runs in two stages: autoShotTimeView counts first, and when it stops
        // onAutoShotTimeout toggles autoView, whose callbacks below block or release the progress
        // countdown and the manual fire button.
        autoShotTimeView.setStopTimerListener(this::onAutoShotTimeout);
        autoView.setAutoTimerListener(new MgcAutoView.AutoTimerListener() {
            @Override
            public void onStart() {
                progressView.setBlock(true);
                autoShotLayout.setEnabled(true);
                bulletView.setEnabled(false);
                bulletView.setImageResource(R.mipmap.gj_b7);
                autoShotImage.setImageResource(R.mipmap.gj_bs3);
                onAutoStart();
            }

            // Stopping auto mode also clears the lock button and calls onLockRelease, even if the
            // lock was never set.
            @Override
            public void onStop() {
                progressView.setBlock(false);
                autoShotLayout.setEnabled(true);
                bulletView.setEnabled(true);
                bulletView.setImageResource(R.mipmap.gj_b6);
                autoShotImage.setImageResource(R.mipmap.gj_bs1);
                lockingView.setSelected(false);
                lockingView.setDrawableTop(R.mipmap.gj_b4);
                onLockRelease();
            }
        });
    }

    /**
     * Passes the card badge root to headView and routes taps on the card area to onCardClick,
     * which acts only while seated.
     */
    public void initCardView() {
        View cardView = findViewById(R.id.card_root);
        cardNumView = findViewById(R.id.card_num);
        cardZjRoot = findViewById(R.id.card_zj_root);
        headView.setCardView(cardZjRoot);

        cardView.setOnClickListener(this::onCardClick);
    }

    /**
     * While seated, back opens the exit dialog instead of leaving; the close button also lands
     * here.
     */
    @Override
    public void onBackPressed() {
        if (isSeated()) {
            showExitDialog(3);
        } else {
            super.onBackPressed();
        }
    }

    private void onStopClick(View v) {
        stopView.setVisibility(View.GONE);
    }

    /**
     * 是否自动退出
     */
    public void exitIfNotInRoom() {
        // Called when the exit countdown stops. The countdown is hidden first; the activity then
        // finishes only for a user who is not seated, not admin and in normal mode, so admins and
        // other modes stay on the screen.
        hideExitLayout();
        if (isSeated()) {
            return;
        }
        if (!App.getAppConfig().isAdmin && App.getAppConfig().isNormalMode()) {
            finish();
        }
    }

    public void updateScoreCoin(ScoreCoinBean bean) {
        updateScoreAndCoin(bean.totalScore, bean.coin);
    }

    public void updateScoreAndCoin(String totalScore, String coin) {
        scoreView.setSafeText(totalScore);
        coinView.setSafeText(coin);
    }

    private void onCloseClick(View v) {
        // AppUtils.isFastClick drops taps that follow too closely; the click handlers here start
        // with this guard, onDoubleClick with its own window.
        if (AppUtils.isFastClick()) {
            return;
        }
        // Going through onBackPressed means a seated user gets the exit dialog rather than an
        // immediate close.
        onBackPressed();
    }

    /**
     * 点击头像举报当前玩家（自己在机上时不可用）
     */
    private void onHeadClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }

        if (!ensureLoggedIn() || isSeated()) {
            return;
        }

        // The report dialog opens only when UserManager holds a non-empty session key.
        if (!TextUtils.isEmpty(UserManager.getInstance().sessionKey)) {
            new ReportDialog(this).showCurrentUserReport();
        }
    }

    private void onAdminClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }

        // The admin dialog needs network and a successful sendEmptyFrame; checkNetworkAndOpen
        // shows its own toast when either fails.
        if (!checkNetworkAndOpen()) {
            return;
        }

        new AdminDialog(this).showForUser();
    }

    private void onTipClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        //打开规则界面
        new WebDialog(this).loadUrl(AppConstants.RULE_URL + "4");
    }

    private void onMusicClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        //打开游戏设置界面
        new GameSettingDialog(this, true).allShow((dialog, isPicture, isMusic, isSound) -> {
            // The settings dialog leaves dismissal to this callback, which applies the three
            // switches first.
            applySettings(isPicture, isMusic, isSound);
            dialog.dismiss();
        });
    }

    /**
     * Stores the switches in the shared app config: isMusic into showAllGames, isSound into
     * showAllButton and isOnlyKn into showAllBackground. Stream audio changes only when
     * showAllBackground flips: true to false disables it, false to true enables it, and writing
     * the same value leaves audio as it was. Example: config true and isOnlyKn false gives config
     * false and audio off.
     */
    public void applySettings(boolean isOnlyKn, boolean isMusic, boolean isSound) {
        App.getAppConfig().showAllGames = isMusic;
        App.getAppConfig().showAllButton = isSound;

        if (App.getAppConfig().showAllBackground) {
            App.getAppConfig().showAllBackground = isOnlyKn;
            if (!isOnlyKn) {
                WebRtcVideoManager.getInstance().setAudioEnabled(false);
            }
        } else {
            App.getAppConfig().showAllBackground = isOnlyKn;
            if (isOnlyKn) {
                WebRtcVideoManager.getInstance().setAudioEnabled(true);
            }
        }
    }

    private void onTaskClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }

        if (!ensureLoggedIn()) {
            return;
        }

        new TaskDialog(this, true).refreshTasks();
    }

    private void onDisembarkClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        showExitDialog(0);
    }

    private void onCoinAddClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        //打开充值弹框
        showCoinDialog();
    }

    private void onCardClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        // Card taps do nothing unless this user holds the seat; then onAutoChanged receives true.
        if (!isSeated()) {
            return;
        }
        onAutoChanged(true);
    }

    /**
     * Builds the card dialog on the first call and returns the same instance afterward, so onPause
     * and onDestroy reach it through cardDialog.
     */
    public ExclusiveCardDialog getCardDialog() {
        if (cardDialog == null) {
            cardDialog = new ExclusiveCardDialog(this);
        }
        return cardDialog;
    }


    /**
     * Compresses the saved frame with Luban, leaving files under the 100 KB ignoreBy threshold
     * uncompressed. On compression failure the uncompressed file at path is passed instead, so
     * onImageSaved receives a file in both outcomes; onStart needs no action.
     */
    private void compressAndUpload(String path) {
        Luban.with(this)
                .ignoreBy(100)
                .load(path)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        JbcsPlayerBaseActivity.this.onImageSaved(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //压缩失败时使用原图
                        JbcsPlayerBaseActivity.this.onImageSaved(new File(path));
                    }

                    @Override
                    public void onStart() {
                    }
                })
                .launch();
    }

    //重新注册帧监听，在下一帧时截图
    private void registerFrameListener() {
        // Removing first keeps the activity from being registered twice; an exception from the
        // removal is logged and registration still goes ahead.
        try {
            surfaceView.removeFrameListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        surfaceView.addFrameListener(this, 1.0F);
    }


    @Override
    public void onFrame(Bitmap bitmap) {
        // The bitmap is saved under recordName together with gameRootView; an empty path means
        // nothing was saved and no compression starts. Exceptions are caught and logged rather
        // than thrown back to the renderer.
        try {
            String path = AppUtils.saveFrame(this, recordName, bitmap, gameRootView);
            if (!TextUtils.isEmpty(path)) {
                compressAndUpload(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //图片保存成功
    public void onImageSaved(File compressFile) {

    }

    /**
     * Admins always pass; other users need a rankId of at least 6. Example: rankId 5 shows the VIP
     * toast and returns false, rankId 6 returns true. onAutoShotClick uses it as a gate.
     */
    public boolean checkVip() {
        if (!App.getAppConfig().isAdmin
                && App.getAppConfig().rankId < 6) {
            showToast(getString(R.string.gq_vip));
            return false;
        }
        return true;
    }

    /**
     * Win and lose confirmations both end auto play through onAutoStop before closing their
     * dialog.
     */
    private void onWinConfirm(Dialog dialog) {
        onAutoStop();
        dialog.dismiss();
    }

    private void onLoseConfirm(Dialog dialog) {
        onAutoStop();
        dialog.dismiss();
    }

    /**
     * Refuses with a toast while coinNumView.isInWindow() is true. The dialog is built once with
     * two callbacks: the first stops auto shot and, only if checkNetworkAndOpen succeeds, starts a
     * type-1 game and dismisses, otherwise the dialog stays open; the second calls showProgress
     * and dismisses. A dialog already showing is not shown again.
     */
    public synchronized void showExitDialog(int gameType) {
        if (coinNumView != null && coinNumView.isInWindow()) {
            showToast("添加代币完成后在下机...");
            return;
        }

        if (exitDialog == null) {
            exitDialog = new ExitDialog(this, dialog -> {
                stopAutoShot();
                if (checkNetworkAndOpen()) {
                    startGameDelayed(1);
                    dialog.dismiss();
                }
            }, dialog -> {
                showProgress();
                dialog.dismiss();
            });
        }
        if (exitDialog.isShowing()) {
            return;
        }

        exitDialog.showPromptC();
    }

    /**
     * Handles taps on openView: it calls resetIdleTimer and then the onAutoStop hook.
     */
    private void onOffClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        resetIdleTimer();
        onAutoStop();
    }

    /**
     * Calls playFirst on the audio controller when one has been assigned; nothing in this class
     * assigns audioController, so without a subclass setting it the call does nothing.
     */
    public void resetIdleTimer() {
        if (audioController != null) {
            audioController.playFirst();
        }
    }

    /**
     * Taps on the coin counter call the onRoomLeft hook after resetIdleTimer.
     */
    private void onCoinClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        resetIdleTimer();
        onRoomLeft();
    }


    /**
     * Reads seat 0 of the bean and sets the whole seat area from it. No player: session extras
     * cleared, defaults and the open button shown, exit countdown started, auto shot and progress
     * stopped, onTurnEnded run. Player whose userId is non-empty and equals the configured userId:
     * controls, coin counter and disembark button appear, the countdown hides and progress starts.
     * Any other player: controls hidden, off button shown, countdown started with that player's
     * card id, turn flag cleared without onAutoStop.
     */
    public void updatePlayer(DeviceUserBaseBean bean, int ret) {
        visitorLayout.setRoomInfo(bean.mRoomInfo);
        final DeviceUserBean entity = bean.getPlayBean(0);
        if (entity == null) {
            UserManager.getInstance().setSessionExtras(null, null, null);
            levelLayout.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
            disembarkView.setVisibility(View.INVISIBLE);
            nameView.setSafeText(getString(R.string.gt_tip15));
            stateView.setSafeText(getString(R.string.gt_tip16));
            stateView.setTextColor(getResourceColor(R.color.color_FFFFFF));
            headImage.setImageResource(R.mipmap.ge_head);
            headWearImage.setVisibility(View.INVISIBLE);
            setGameViewsVisibility(View.GONE);
            coinNumView.setVisibility(View.INVISIBLE);
            openView.setVisibility(View.VISIBLE);
            offButton.setVisibility(View.GONE);
            headView.setCardId(0);
            // Card id 0 starts the exit countdown without the card tip.
            showExitLayout(0);
            stopAutoShot();
            hideProgress();
            onTurnEnded();
        } else {
            UserManager.getInstance().setSessionExtras(entity.userId, entity.userNick, entity.userImage);
            // Outside normal mode the nickname is masked as ***.
            nameView.setSafeText(App.getAppConfig().isNormalMode() ? entity.userNick : "***");
            stateView.setSafeText(getString(R.string.gt_tip17));
            stateView.setTextColor(getResourceColor(R.color.color_FCCF44));
            ImageLoader.load(headImage, entity.userImage
                    , R.mipmap.user_head, R.mipmap.user_head);
            // mHeadWear and mLvIcon are resource ids; 0 hides the related view instead of loading
            // a resource.
            if (entity.mHeadWear == 0) {
                headWearImage.setVisibility(View.INVISIBLE);
            } else {
                headWearImage.setVisibility(View.VISIBLE);
                ImageLoader.loadResource(headWearImage, entity.mHeadWear);
            }

            // The rank row appears only with a non-empty rankName; rankUrl is loaded with
            // vip_level as both placeholder and error image.
            if (TextUtils.isEmpty(entity.rankName)) {
                levelLayout.setVisibility(View.GONE);
            } else {
                levelLayout.setVisibility(View.VISIBLE);
                levelView.setSafeText(entity.rankName);
                ImageLoader.load(levelImage, entity.rankUrl
                        , R.mipmap.vip_level, R.mipmap.vip_level);
            }
            if (entity.mLvIcon == 0) {
                gradeLayout.setVisibility(View.GONE);
            } else {
                gradeLayout.setVisibility(View.VISIBLE);
                gradeView.setSafeText(entity.mLvTip);
                ImageLoader.loadResource(gradeImage, entity.mLvIcon);
            }

            // The emptiness check keeps an empty seat userId from matching an empty configured
            // userId.
            if (!TextUtils.isEmpty(entity.userId)
                    && TextUtils.equals(entity.userId, App.getAppConfig().userId)) {
                disembarkView.setVisibility(View.VISIBLE);
                setGameViewsVisibility(View.VISIBLE);
                coinNumView.setVisibility(View.VISIBLE);
                openView.setVisibility(View.GONE);
                offButton.setVisibility(View.GONE);
                headView.setCardId(entity.cardIdOther);
                hideExitLayout();
                showProgress();
            } else {
                disembarkView.setVisibility(View.GONE);
                setGameViewsVisibility(View.GONE);
                coinNumView.setVisibility(View.INVISIBLE);
                openView.setVisibility(View.GONE);
                offButton.setVisibility(View.VISIBLE);
                headView.setCardId(entity.cardIdOther);
                showExitLayout(entity.cardIdOther);
                stopAutoShot();
                hideProgress();
                clearTurnFlag();
            }
        }
    }

    //开启退出倒计时布局
    public void showExitLayout(int cardId) {
        // The countdown starts only when the layout is GONE, so repeated calls for an occupied
        // seat do not restart it; a non-zero cardId adds the card tip on every call.
        if (exitLayout.getVisibility() == View.GONE) {
            exitLayout.setVisibility(View.VISIBLE);
            exitLayout.startCountdown();
        }

        if (cardId != 0) {
            exitLayout.showCardTip();
        }
    }

    public void hideExitLayout() {
        // Acts only when the layout is VISIBLE, hiding it and stopping the countdown; a GONE
        // layout is left untouched.
        if (exitLayout.getVisibility() == View.VISIBLE) {
            exitLayout.setVisibility(View.GONE);
            exitLayout.stopCountdown();
        }
    }

    public void updateAvatarInfo(DeviceUserBaseBean bean) {
        avatarLayout.setAvatar(bean.playInfo);
        headView.showUsers(bean.roomInfo, bean.roomNum);
    }

    /**
     * Hook run 2000 ms after startGameDelayed; type 1 comes from the exit dialog and type 2 from
     * the progress timeout.
     */
    public void onStartCommand(int type) {

    }

    private void showProgress() {
        // Only a countdown that is not VISIBLE is reset and started, so a running one keeps its
        // count and a hidden one starts again from a reset count.
        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.resetCount();
            progressView.setVisibility(View.VISIBLE);
            progressView.start();
        }
    }

    public void onProgressTimeout() {
        // Auto shot is stopped in every case. When the countdown is hidden, the network is down,
        // sendEmptyFrame fails or the loading dialog is up, the count is only reset; otherwise the
        // countdown stops, becomes INVISIBLE so showProgress can start it again, and a type-2
        // start follows.
        stopAutoShot();
        if (progressView.getVisibility() != View.VISIBLE
                || !AppUtils.isNetworkAvailable() || !UserManager.getInstance().sendEmptyFrame()
                || loadingDialog != null && loadingDialog.isShowing()) {
            progressView.resetCount();
            return;
        }

        progressView.stop();
        progressView.setVisibility(View.INVISIBLE);
        startGameDelayed(2);
    }

    private synchronized void startGameDelayed(int type) {
        // Order matters: the loading dialog shows first, then recordName is renewed before the
        // frame listener is registered, so the next captured frame is saved under the new name;
        // onStartCommand is posted through progressView to run 2000 ms later.
        showLoadingDialog();
        createRecordName();
        registerFrameListener();
        progressView.postDelayed(() -> onStartCommand(type), 2000L);
    }

    public synchronized void showResultDialog(ScoreCoinBean bean) {
        // A non-empty mac that differs from this device's mac means the result belongs elsewhere:
        // only a toast appears and the loading dialog stays. Otherwise the loading dialog closes,
        // and an empty score or a finishing activity stops here. A score above 0, e.g. 12.5, shows
        // the win dialog; 0 or a negative value shows the lose dialog, each built once and not
        // reshown while visible.
        if (!TextUtils.isEmpty(bean.mac)) {
            if (!TextUtils.equals(bean.mac, UserManager.getInstance().getDeviceMac())) {
                showToast(getString(R.string.game_tip2));
                return;
            }
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (TextUtils.isEmpty(bean.score) || isFinishing()) {//异步请求，可能界面销毁
            return;
        }

        double score = DecimalMath.parseDoubleOrDefault(bean.score, 0);
        if (score > 0.0) {//游戏赢分
            if (winDialog == null) {
                winDialog = new ScoreDialog(this, null, dialog -> {
                    onWinConfirm(dialog);
                });
            }
            if (winDialog.isShowing()) {
                return;
            }
            winDialog.showScore(bean.score);
        } else {
            if (loseDialog == null) {
                loseDialog = new TimerDialog(this, null, dialog -> {
                    onLoseConfirm(dialog);
                });
            }
            if (loseDialog.isShowing()) {
                return;
            }
            loseDialog.showTimer();
        }
    }

    //每局重置一次名称，便于区分上传文件
    public void createRecordName() {
        // %1s and %2s are minimum field widths, not positions, so longer values pass unpadded:
        // user 42 at 123456 ms gives 42_123456.
        recordName = String.format("%1s_%2s", App.getAppConfig().userId, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Called when the deposit dialog closes; showCoinDialog paused the exit countdown before
     * opening it, so an override can resume it here.
     */
    public void onDismissHook() {
    }

    /**
     * Starts the WebRTC video on surfaceView with the showAllBackground flag, the same flag
     * applySettings uses to switch stream audio, and routes upload results to onUploadResult; init
     * runs after the start call.
     */
    public void initGameService() {
        WebRtcVideoManager.getInstance().startWithOptions(App.getAppConfig().showAllBackground
                , surfaceView, this::onUploadResult);
        WebRtcVideoManager.getInstance().init(this);
    }


    public boolean isSeated() {
        // Seated state is not stored separately; it is read from disembarkView, which initData
        // leaves INVISIBLE and only the own-seat branch of updatePlayer shows.
        return disembarkView.getVisibility() == View.VISIBLE;
    }

    public void dismissPendingDialog() {
        // Used after a seat response for this device so the exit dialog does not stay open over
        // the new state.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Stops the network indicator, dismisses each dialog that exists and is showing, closes
        // nof popups and stops auto shot; onResume only restarts the network indicator, so dialogs
        // do not return on their own.
        super.onPause();

        if (wifiView != null) {
            wifiView.stop();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (coinTipDialog != null && coinTipDialog.isShowing()) {
            coinTipDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (winDialog != null && winDialog.isShowing()) {
            winDialog.dismiss();
        }
        if (loseDialog != null && loseDialog.isShowing()) {
            loseDialog.dismiss();
        }
        if (cardDialog != null && cardDialog.isShowing()) {
            cardDialog.dismiss();
        }
        if (nofLayout != null) {
            nofLayout.dismissPopups();
        }
        stopAutoShot();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (wifiView != null) {
            wifiView.start();
        }
    }

    /**
     * Two gates in order: device network, then UserManager.sendEmptyFrame. Each failure shows its
     * own toast and returns false; true means both passed.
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

    public void requestCoinRefill() {
        // coinNumView.tryRecord(10) is tried first; only when it returns false is a powder request
        // for 10 sent for roomId.
        if (!coinNumView.tryRecord(10)) {
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildPowderWithCoin(roomId
                    , String.valueOf(10)));
        }
    }

    public void onBulletFire() {

    }

    /**
     * Receives 2 or 3 with isRelease false on a left or right press and -1 with isRelease true on
     * release.
     */
    public void onBetSent(int type, boolean isRelease) {

    }

    public void onRoomLeft() {

    }

    public void hideProgress() {
        // Leaves the countdown GONE, where onProgressTimeout leaves it INVISIBLE; in both cases
        // showProgress can start it again.
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.resetCount();
            progressView.setVisibility(View.GONE);
            progressView.stop();
        }
    }

    public void onTurnEnded() {
        // Calls onAutoStop once per non-zero turnFlag; with turnFlag already 0 it returns, so
        // repeated empty-seat updates do not call onAutoStop again.
        if (turnFlag == 0) {
            return;
        }
        turnFlag = 0;
        onAutoStop();
    }

    public void handleUserResponse(DeviceUserBaseBean obj, int commandId) {
        // A null reply is ignored. ret 1 updates the seat and the score and coin counts, 1001
        // opens the deposit dialog, 1002 and 1003 show toasts, 1004 updates the seat only; other
        // codes do nothing. commandId goes into updatePlayer's ret parameter.
        if (obj == null) {
            return;
        }

        switch (obj.ret) {
            case 1:
                updatePlayer(obj, commandId);
                updateScoreAndCoin(obj.totalScore, obj.coin);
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
                updatePlayer(obj, commandId);
                break;
        }
    }

    public void handleSeatResponse(DeviceUserBaseBean obj, int commandId) {
        // ret 1 updates the seat and closes the exit dialog when mac is empty or equals this
        // device's mac, while a different mac only shows a toast. ret 1004 updates the seat
        // without the mac check; other codes do nothing.
        switch (obj.ret) {
            case 1:
                if (TextUtils.isEmpty(obj.mac)) {
                    updatePlayer(obj, commandId);
                    dismissPendingDialog();
                } else {
                    if (TextUtils.equals(obj.mac, UserManager.getInstance().getDeviceMac())) {
                        updatePlayer(obj, commandId);
                        dismissPendingDialog();
                    } else {
                        showToast(getString(R.string.game_tip2));
                    }
                }
                break;
            case 1004:
                updatePlayer(obj, commandId);
                break;
        }
    }

    /**
     * Built once and not reshown while visible; onProgressTimeout treats a showing loading dialog
     * as a start in progress and does not begin another.
     */
    private synchronized void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new SettlementDialog(this);
        }
        if (loadingDialog.isShowing()) {
            return;
        }

        loadingDialog.showResultWithAmount("1000");
    }

    /**
     * Requires network, sendEmptyFrame and VIP rank, in that order. It disables the auto-shot
     * button and manual fire and starts autoShotTimeView; autoView itself is toggled later in
     * onAutoShotTimeout. The progress count is reset as well.
     */
    private void onAutoShotClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (!checkNetworkAndOpen()) {
            return;
        }
        if (!checkVip()) {
            return;
        }

        autoShotImage.setImageResource(R.mipmap.gj_bs2);
        autoShotLayout.setEnabled(false);
        bulletView.setEnabled(false);
        autoShotTimeView.start();
        resetIdleTimer();
        progressView.resetCount();
    }

    private void onAutoShotTimeout() {
        autoView.toggle();
    }

    private void onDoubleClick(View v) {
        // Uses a 300L window for the fast-click check instead of the default one.
        if (AppUtils.isFastClickWithin(300L)) {
            return;
        }
        resetIdleTimer();
        onDoubleStart();
    }

    private void onLockClick(View v) {
        // Ignored while autoView is running; autoView's stop callback also clears the lock.
        // Otherwise it toggles: a selected lock is cleared, both icons restored and onLockRelease
        // called; an unselected one is set and onLockStart called.
        if (AppUtils.isFastClick()) {
            return;
        }
        if (!checkNetworkAndOpen()) {
            return;
        }
        if (autoView.isRunning()) {
            return;
        }

        if (lockingView.isSelected()) {
            lockingView.setSelected(false);
            lockingView.setDrawableTop(R.mipmap.gj_b4);
            autoShotImage.setImageResource(R.mipmap.gj_bs1);
            resetIdleTimer();
            onLockRelease();

        } else {
            lockingView.setSelected(true);
            lockingView.setDrawableTop(R.mipmap.gj_b41);
            resetIdleTimer();
            onLockStart();

        }
    }

    public void onLockStart() {

    }

    public void onLockRelease() {

    }

    public void onDoubleStart() {

    }

    public void onUploadResult(String result) {

    }

    public void onAutoStart() {

    }

    /**
     * Resets turnFlag without calling onAutoStop; updatePlayer uses it when another player holds
     * the seat.
     */
    public void clearTurnFlag() {
        if (turnFlag != 0) {
            turnFlag = 0;
        }
    }

    public void onAutoStop() {

    }

    /**
     * Stops autoView and lifts the progress block that autoView's start callback set; before
     * initData binds autoView it does nothing.
     */
    public void stopAutoShot() {
        if (autoView != null) {
            autoView.stop();
            progressView.setBlock(false);
        }
    }

    public void onAutoChanged(boolean isCard) {

    }

    /**
     * Built once, with roomName read only at that moment for its label; the dismiss listener is
     * attached once. Opening it pauses the exit countdown and loads deposits, and closing it runs
     * onDismissHook.
     */
    public synchronized void showCoinDialog() {
        if (coinTipDialog == null) {
            coinTipDialog = new DepositDialog(this, true, String.format("游戏_金币传说_%s", roomName));
            coinTipDialog.setOnDismissListener(this::onCoinDismiss);
        }
        if (coinTipDialog.isShowing()) {
            return;
        }

        hideCoinView();
        coinTipDialog.loadDeposits();
    }

    public void hideCoinView() {
        // Pauses the exit countdown only when its layout is visible.
        if (exitLayout.getVisibility() == View.VISIBLE) {
            exitLayout.pauseCountdown();
        }
    }

    private void onCoinDismiss(DialogInterface dialog) {
        onDismissHook();
    }

    /**
     * Applies one visibility to the six game controls together, so they appear and hide as a
     * group.
     */
    private void setGameViewsVisibility(int visibility) {
        doubleView.setVisibility(visibility);
        lockingView.setVisibility(visibility);
        autoShotLayout.setVisibility(visibility);
        bulletView.setVisibility(visibility);
        leftButton.setVisibility(visibility);
        rightButton.setVisibility(visibility);
    }

    @Override
    public void onDestroy() {
        // Releases each dialog and widget that was created; the try block means super.onDestroy
        // still runs when a release throws.
        try {
            if (exitDialog != null) {
                exitDialog.onDestroy();
            }
            if (coinTipDialog != null) {
                coinTipDialog.onDestroy();
            }
            if (loadingDialog != null) {
                loadingDialog.onDestroy();
            }
            if (winDialog != null) {
                winDialog.onDestroy();
            }
            if (loseDialog != null) {
                loseDialog.onDestroy();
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
            if (progressView != null) {
                progressView.release();
            }
            if (wifiView != null) {
                wifiView.release();
            }
            if (autoShotTimeView != null) {
                autoShotTimeView.release();
            }
            if (dateView != null) {
                dateView.release();
            }
            if (autoView != null) {
                autoView.release();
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
}
