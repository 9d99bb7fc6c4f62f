/*
 * Runs one seat on a coin pusher: inserting coins, pushing, settling and showing the round result.
 * initData binds the views, reads the device and seat from the intent, wires every button, sets
 * the UserManager session for the seat's MAC, and starts WebRTC video 100 ms later. Socket pushes
 * arrive as MessageBean events. updateSeat switches between free, own and other seat, and whether
 * the user is seated is read back from the visibility of disembarkView. Settling captures a video
 * frame, uploads it under a fresh sessionId and sends the settle command 2000 ms later; the result
 * push then closes the pending dialog and opens the score or no-score dialog.
 */
package com.selrivel.mwbox.ui.game.tbj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.common.AppConstants;
import app.files.BitmapSaver;
import app.game.live.GameRequestBuilder;
import app.game.live.UserManager;
import app.util2.DecimalMath;
import app.util2.ImageLoader;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.card.CardRetBean;
import com.selrivel.mwbox.bean.competition.BuffBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.GameGxBean;
import com.selrivel.mwbox.bean.game.GameNofBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.MessageBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.bean.game.SdpBean;
import com.selrivel.mwbox.bean.game.PraiseMsgBean;
import com.selrivel.mwbox.bean.game.TBJTaskBaseBean;
import com.selrivel.mwbox.dialog.admin.AdminDialog;
import com.selrivel.mwbox.dialog.baoji.BaoJiRecordDialog;
import com.selrivel.mwbox.dialog.card.ExclusiveCardDialog;
import com.selrivel.mwbox.dialog.deposit.DepositDialog;
import com.selrivel.mwbox.dialog.game.setting.GameSettingDialog;
import com.selrivel.mwbox.dialog.game.tbj.CoinSpeedDialog;
import com.selrivel.mwbox.dialog.game.tbj.RepairConsultDialog;
import com.selrivel.mwbox.dialog.nof.NofFrameLayout;
import com.selrivel.mwbox.dialog.other.WebDialog;
import com.selrivel.mwbox.dialog.sh.tbj.HappyDialog;
import com.selrivel.mwbox.ui.game.utils.WebRtcVideoManager;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.AudioController;
import com.selrivel.mwbox.widget.CoinLinearLayout;
import com.selrivel.mwbox.widget.DateTextView;
import com.selrivel.mwbox.widget.ExitGameLayout;
import com.selrivel.mwbox.widget.FlyNumView;
import com.selrivel.mwbox.widget.GameHeadView;
import com.selrivel.mwbox.widget.GameLongImageView;
import com.selrivel.mwbox.widget.GxGameLayout;
import com.selrivel.mwbox.widget.MyVerticalBar;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.TimeRefreshView;
import com.selrivel.mwbox.widget.buff.BuffConstraintLayout;

import java.io.File;
import java.util.ArrayList;

import dialog.BuffDialog;
import dialog.ExitDialog;
import dialog.ScoreDialog;
import dialog.SettlementDialog;
import dialog.TimerDialog;
import listener.BuffClickListener;
import top.zibin.luban.OnCompressListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.EglRenderer;
import org.webrtc.SurfaceViewRenderer;

/**
 * Coin pusher player screen (game types 3 and 8) on TbjGamePresenter. Coins go in by tapping or
 * holding the coin panel, the push button repeats the operation while held, the speed dialog sets
 * the machine's coin amount and speed, and the round is settled with a captured frame as on the
 * other player screens.
 */
public class TbjPlayerActivity extends BaseActivity<TbjGamePresenter> implements TbjContract.View,
        BuffClickListener, EglRenderer.FrameListener {

    /**
     * Video target, and also the source of the frame captured when a round is settled.
     */
    private SurfaceViewRenderer surfaceRenderer;
    private AudioController audioController;
    private DateTextView dateView;
    private ImageView headView;
    private RefreshView nameView;
    private RefreshView stateView;
    private RefreshView coinView;
    private RefreshView scoreView;
    private RefreshView cardNumView;
    private RefreshView tipView;
    private RefreshView stopView;
    private View disembarkView;
    private View openView;
    private View controlLayout;
    private GameHeadView gameHeadView;
    private ExitGameLayout exitLayout;
    private NofFrameLayout nofLayout;
    private GxGameLayout gxLayout;
    private BuffConstraintLayout buffLayout;
    private CoinLinearLayout coinLayout;
    private GameLongImageView pushView;
    private FlyNumView flyView;
    private TimeRefreshView timeView;
    private MyVerticalBar coinBar;

    /**
     * Launch device, read throughout for the room score, game type, name and per-seat URLs and
     * MAC.
     */
    private DeviceLitBean device;
    private int seat;
    /**
     * When nonzero, the next free-seat push starts a round by itself; it is cleared after that
     * start or once another user holds the seat.
     */
    private int quick;
    /**
     * A non-empty value makes the round start as a dare with this stake.
     */
    private String tzCoin;
    /**
     * Fresh for each settle; it names the saved frame and the upload, and the delayed settle
     * command reads it when it fires.
     */
    private String sessionId;
    /**
     * Coins per insert, set by the speed dialog.
     */
    private int coinCount = 1;

    private DepositDialog depositDialog;
    private ExitDialog exitDialog;
    private ScoreDialog scoreDialog;
    /**
     * Shown instead of the score dialog when a round ends with no score.
     */
    private TimerDialog noScoreDialog;
    /**
     * Pending-settlement dialog; while it is showing, the idle countdown does not start another
     * settle.
     */
    private SettlementDialog loadingDialog;
    private ExclusiveCardDialog cardDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_tbj_player;
    }

    @Override
    public void initViews() {
        // The presenter is created and attached here, before initData and its click handlers use
        // it.
        presenter = new TbjGamePresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        // Volume keys adjust the music stream that the button and tip sounds play on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // EventBus throws when the same subscriber registers twice, so any earlier registration is
        // removed first.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        // The first sound is played for button presses and the second for pusher tips.
        audioController = new AudioController(this, R.raw.bgm_key, R.raw.bgm_score);
        surfaceRenderer = findViewById(R.id.surfaceView);
        dateView = findViewById(R.id.tv_date);
        headView = findViewById(R.id.civ_head);
        nameView = findViewById(R.id.tv_name);
        stateView = findViewById(R.id.tv_state);
        coinView = findViewById(R.id.tv_coin);
        scoreView = findViewById(R.id.tv_score);
        cardNumView = findViewById(R.id.card_num);
        tipView = findViewById(R.id.sh_tip);
        // Tips, messages, seat controls, the exit panel and the idle timer all start hidden until
        // a seat push decides what to show.
        tipView.setVisibility(View.GONE);
        stopView = findViewById(R.id.nof_stop);
        stopView.setVisibility(View.GONE);
        disembarkView = findViewById(R.id.tv_disembark);
        disembarkView.setVisibility(View.INVISIBLE);
        openView = findViewById(R.id.bt_open);
        controlLayout = findViewById(R.id.cl_right);
        controlLayout.setVisibility(View.INVISIBLE);
        gameHeadView = findViewById(R.id.cl_head);
        gameHeadView.setCardView(findViewById(R.id.card_zj_root));
        exitLayout = findViewById(R.id.exit_root);
        exitLayout.setVisibility(View.GONE);
        // When the exit panel's countdown runs out, onExitTimeout may close the screen.
        exitLayout.setStopTimerListener(this::onExitTimeout);
        nofLayout = findViewById(R.id.nof_root);
        nofLayout.setBaseActivity(this);
        gxLayout = findViewById(R.id.gx_root);
        gxLayout.setVisibility(View.GONE);
        buffLayout = findViewById(R.id.buff_root);
        buffLayout.init(this, this);
        coinLayout = findViewById(R.id.tbj_coin);
        pushView = findViewById(R.id.tbj_push);
        flyView = findViewById(R.id.tbj_fly);
        timeView = findViewById(R.id.tv_time);
        timeView.setVisibility(View.INVISIBLE);
        // When the idle countdown runs out, onTimeStop settles the round.
        timeView.setStopTimerListener(this::onTimeStop);
        coinBar = findViewById(R.id.tbj_bar);
        // The admin button is visible only to admins, and a click also needs the game to be
        // reachable.
        findViewById(R.id.iv_admin).setVisibility(App.getAppConfig().isAdmin ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.iv_admin).setOnClickListener(v -> {
            if (!AppUtils.isFastClick() && checkGame()) {
                new AdminDialog(this).showForUser();
            }
        });

        // The "device" extra is required; a missing one throws on the next line.
        device = (DeviceLitBean) getIntent().getSerializableExtra("device");
        // -1 means no seat was chosen, and the device's own seat is used.
        seat = getIntent().getIntExtra("gameP", -1);
        if (seat == -1) {
            seat = device.seat;
        }
        quick = getIntent().getIntExtra("quick", 0);
        tzCoin = getIntent().getStringExtra("tzCoin");
        ((RefreshView) findViewById(R.id.tv_name_tip)).setSafeText(String.format(getString(R.string.gd_tip15), device.gameName, device.score));
        // Room type 0 is passed on as 0; every other room type becomes 1.
        coinLayout.setRoomType(device.roomType == 0 ? 0 : 1);

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            if (!AppUtils.isFastClick()) {
                onBackPressed();
            }
        });
        findViewById(R.id.iv_setting).setOnClickListener(v -> {
            if (!AppUtils.isFastClick()) {
                // The repair request carries the session MAC, the seat, the user id and the game
                // name.
                new RepairConsultDialog(this).showWithInfo(UserManager.getInstance().getDeviceMac(),
                        String.valueOf(seat), App.getAppConfig().userId, device.gameName);
            }
        });
        findViewById(R.id.iv_tip).setOnClickListener(v -> {
            if (!AppUtils.isFastClick()) {
                // The rules page is picked by appending the device's game type to the rule URL.
                new WebDialog(this).loadUrl(AppConstants.RULE_URL + device.gameType);
            }
        });
        findViewById(R.id.tv_music).setOnClickListener(v -> {
            if (!AppUtils.isFastClick()) {
                new GameSettingDialog(this, false).allShow(this::onSettingApplied);
            }
        });
        findViewById(R.id.card_root).setOnClickListener(v -> {
            // Cards are loaded with the dialog only while this user holds the seat.
            if (!AppUtils.isFastClick() && isSeated()) {
                presenter.loadCardList(true);
            }
        });
        coinView.setOnClickListener(v -> {
            if (!AppUtils.isFastClick()) {
                showDeposit();
            }
        });
        disembarkView.setOnClickListener(v -> {
            if (!AppUtils.isFastClick()) {
                showExitDialog();
            }
        });
        openView.setOnClickListener(v -> {
            if (!AppUtils.isFastClick()) {
                // The sound plays before the start request, even if checkGame then refuses.
                playButton();
                startPlay();
            }
        });
        // Tapping the message hides it.
        stopView.setOnClickListener(v -> stopView.setVisibility(View.GONE));
        findViewById(R.id.tbj_speed).setOnClickListener(v -> {
            if (!AppUtils.isFastClick() && isSeated()) {
                // Only a seated user can change speed; the dialog offers at most 10 coins per
                // insert.
                new CoinSpeedDialog(this, this::onCoinSpeedSet).showWithMaxCoin(10);
            }
        });
        findViewById(R.id.tbj_give).setOnClickListener(v -> {
            if (!AppUtils.isFastClick() && ensureLoggedIn()) {
                // The statistics request carries the current coins-per-insert.
                presenter.loadCoinStatistics(String.valueOf(coinCount));
            }
        });
        findViewById(R.id.tbj_task).setOnClickListener(v -> {
            if (!AppUtils.isFastClick() && ensureLoggedIn()) {
                presenter.getTbjCoinTask();
            }
        });
        findViewById(R.id.tbj_baoji).setOnClickListener(v -> {
            if (!AppUtils.isFastClick() && ensureLoggedIn()) {
                new BaoJiRecordDialog(this).showRecordDialog();
            }
        });
        findViewById(R.id.tbj_happy).setOnClickListener(v -> {
            if (!AppUtils.isFastClick() && ensureLoggedIn()) {
                new HappyDialog(this).showDialog();
            }
        });
        View favourView = findViewById(R.id.tbj_favour);
        favourView.setOnClickListener(v -> {
            // Favour needs login, a reachable game and an active session key. The selection is
            // flipped first, so the command sends 1 for selected and 0 for cleared.
            if (!AppUtils.isFastClick() && ensureLoggedIn() && checkGame()
                    && !TextUtils.isEmpty(UserManager.getInstance().sessionKey)) {
                favourView.setSelected(!favourView.isSelected());
                UserManager.getInstance().sendMessage(GameRequestBuilder.buildFavour(favourView.isSelected() ? 1 : 0,
                        UserManager.getInstance().sessionKey, device.getPStreamUrl(seat), device.roomGroup));
            }
        });
        // Both the first press and every tick insert coins; releasing does nothing beyond what the
        // layout itself does.
        coinLayout.configure(500, new CoinLinearLayout.CoinLinearListener() {
            @Override
            public void onTick(int code) {
                insertCoin();
            }

            @Override
            public void onPress(int code) {
                insertCoin();
            }

            @Override
            public void onRelease() {
            }
        });
        // Only the start of a press plays the button sound; repeats while held push silently.
        pushView.setPressListener(300, new GameLongImageView.LongPressListener() {
            @Override
            public void onRepeat() {
                push();
            }

            @Override
            public void onPressStart() {
                playButton();
                push();
            }

            @Override
            public void onPressEnd() {
            }
        });

        // The session is bound to the seat's MAC before video and seat events arrive.
        UserManager.getInstance().initSession(device.getPGameMac(seat), device.gameType, seat, device.roomGroup);
        // Video starts 100 ms later through the renderer's message queue.
        surfaceRenderer.postDelayed(this::startVideo, 100);
    }

    private void startVideo() {
        // Each local offer goes to sendSdp, and the server's answer comes back in onWebRtcSdp.
        WebRtcVideoManager.getInstance().startWithOptions(App.getAppConfig().showAllBackground, surfaceRenderer, this::sendSdp);
        WebRtcVideoManager.getInstance().init(this);
    }

    private void sendSdp(String sdp) {
        // The offer is sent with the seat's SDP and stream URLs.
        presenter.requestWebRtc(sdp, device.getPSdpUrl(seat), device.getPStreamUrl(seat));
    }

    /**
     * Both checks must pass: there must be a network, and an empty frame must reach the game
     * socket; each failure shows its own toast.
     */
    private boolean checkGame() {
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
     * Seat ownership is not stored anywhere else; updateSeat makes this view VISIBLE only for the
     * user's own seat.
     */
    private boolean isSeated() {
        return disembarkView.getVisibility() == View.VISIBLE;
    }

    private void startPlay() {
        if (checkGame()) {
            // The score reply arrives in showStartScore, which sends the start command.
            presenter.startGameScore();
        }
    }

    /**
     * Inserts coinCount coins when the balance covers the room's score, else offers a recharge.
     */
    private void insertCoin() {
        // Every insert attempt restarts the idle countdown. A balance of 5 against a score of 2
        // sends coinCount coins; a balance of 1 stops the coin layout so a held press cannot keep
        // firing, and opens the deposit dialog.
        timeView.resetCountdown();
        if (DecimalMath.isGreaterOrEqual(coinView.getTextNull(), device.score)) {
            playButton();
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildPowderWithCoin(seat, String.valueOf(coinCount)));
        } else {
            coinLayout.stop();
            showDeposit();
        }
    }

    private void push() {
        // Each push also counts as activity and restarts the idle countdown.
        timeView.resetCountdown();
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildOperationWithType(seat));
    }

    /**
     * The dialog's coin amount is used for later inserts and sent to the machine with the speed.
     */
    private void onCoinSpeedSet(int coin, int speed) {
        coinCount = coin;
        // Speed and coin amount go to the machine as strings in this order.
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildBeans(String.valueOf(speed), String.valueOf(coin)));
    }

    private void onSettingApplied(Dialog dialog, boolean bg, boolean game, boolean btn) {
        // Audio is switched only when the background flag actually changes.
        App.getAppConfig().showAllGames = game;
        App.getAppConfig().showAllButton = btn;
        if (App.getAppConfig().showAllBackground != bg) {
            App.getAppConfig().showAllBackground = bg;
            WebRtcVideoManager.getInstance().setAudioEnabled(bg);
        }
        dialog.dismiss();
    }

    private void playButton() {
        // The sound plays only when button sounds are on and the player has not been released.
        if (App.getAppConfig().showAllButton && audioController != null) {
            audioController.playFirst();
        }
    }

    private synchronized void showDeposit() {
        // The dialog is created once and reused; each time it closes, the game score is refreshed
        // from the presenter.
        if (depositDialog == null) {
            depositDialog = new DepositDialog(this, false, String.format("游戏_马戏团_%s", device.gameName));
            depositDialog.setOnDismissListener(dialog -> presenter.refreshGameScore());
        }
        if (!depositDialog.isShowing()) {
            // While another user's exit countdown is running, it restarts so it does not expire
            // during a recharge.
            if (exitLayout.getVisibility() == View.VISIBLE) {
                exitLayout.resetCountdown();
            }
            depositDialog.loadDeposits();
        }
    }

    private synchronized void showExitDialog() {
        if (exitDialog == null) {
            // Confirm settles with reason 1 only when the game is reachable, otherwise the dialog
            // stays open. Cancel resumes the idle timer.
            exitDialog = new ExitDialog(this, dialog -> {
                if (checkGame()) {
                    settleDelayed(1);
                    dialog.dismiss();
                }
            }, dialog -> {
                timeView.startTimer();
                dialog.dismiss();
            });
        }
        if (!exitDialog.isShowing()) {
            // The idle timer is paused while the exit prompt is open.
            timeView.stopTimer();
            exitDialog.showPromptA();
        }
    }

    /**
     * The idle countdown ran out: the round is settled when the game can be reached, else the
     * countdown starts over.
     */
    private void onTimeStop() {
        // Settles with reason 2 only when the timer is visible, the game is reachable and no
        // settlement is pending. Hiding the timer first stops this from running again.
        if (timeView.getVisibility() == View.VISIBLE && AppUtils.isNetworkAvailable()
                && UserManager.getInstance().sendEmptyFrame()
                && (loadingDialog == null || !loadingDialog.isShowing())) {
            timeView.setVisibility(View.INVISIBLE);
            settleDelayed(2);
        } else {
            // In any other case the countdown starts over instead of settling.
            timeView.resetCountdown();
        }
    }

    /**
     * The frame is captured under a new session id; the settle command follows 2000 ms later.
     */
    private synchronized void settleDelayed(int reason) {
        if (loadingDialog == null) {
            loadingDialog = new SettlementDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showPending();
        }
        // Coin insertion stops before the frame is captured and the settle command goes out.
        coinLayout.stop();
        // The id is the user id and the current millis joined by an underscore, for example 42 at
        // 123456 gives "42_123456".
        sessionId = String.format("%1s_%2s", App.getAppConfig().userId, String.valueOf(System.currentTimeMillis()));
        try {
            // Removing first means a repeated settle does not leave two listeners; a failure is
            // only logged.
            surfaceRenderer.removeFrameListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // EglRenderer calls a frame listener once for the next frame and then drops it. Scale 1f
        // captures the frame at full size.
        surfaceRenderer.addFrameListener(this, 1f);
        // The settle command reads sessionId when it fires, so a second settle within 2000 ms
        // sends the newer id.
        surfaceRenderer.postDelayed(() -> UserManager.getInstance().sendMessage(
                GameRequestBuilder.buildSettleEx(seat, sessionId, reason)), 2000);
    }

    @Override
    public void onFrame(Bitmap bitmap) {
        try {
            // If the frame could not be saved, nothing is uploaded for this session.
            String path = AppUtils.saveFrame(this, sessionId, bitmap, surfaceRenderer);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // Luban leaves files under 100 KB uncompressed. The compressed file is uploaded, and
            // on a compression error the saved original is uploaded instead.
            top.zibin.luban.Luban.with(this).ignoreBy(100).load(path).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    presenter.uploadGameFile(file, sessionId);
                }

                @Override
                public void onError(Throwable e) {
                    presenter.uploadGameFile(new File(path), sessionId);
                }
            }).launch();
        } catch (Exception e) {
            // Any failure while saving or compressing is only logged, and the settle command is
            // still sent.
            e.printStackTrace();
        }
    }

    /**
     * Seat push: free seat, this user's seat (controls and idle countdown) or someone else's
     * (exit countdown).
     */
    private void updateSeat(DeviceUserBaseBean bean) {
        // No user on this seat means the seat is free.
        DeviceUserBean user = bean.getPlayUserBean(seat);
        if (user == null) {
            // The session's user details are cleared while the seat is free.
            UserManager.getInstance().setSessionExtras(null, null, null);
            nameView.setSafeText(getString(R.string.gt_tip15));
            stateView.setSafeText(getString(R.string.gt_tip16));
            headView.setImageResource(R.mipmap.ge_head);
            disembarkView.setVisibility(View.INVISIBLE);
            openView.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.INVISIBLE);
            gameHeadView.setCardId(0);
            showExitLayout(0);
            hideTime();
            // A pending quick start runs only once; quick is cleared before startPlay.
            if (quick != 0) {
                quick = 0;
                startPlay();
            }
            return;
        }
        UserManager.getInstance().setSessionExtras(user.userId, user.userNick, user.userImage);
        // Outside normal mode the nickname is masked.
        nameView.setSafeText(App.getAppConfig().isNormalMode() ? user.userNick : "***");
        stateView.setSafeText(getString(R.string.gt_tip17));
        ImageLoader.load(headView, user.userImage, R.mipmap.user_head, R.mipmap.user_head);
        gameHeadView.setCardId(user.cardIdOther);
        openView.setVisibility(View.GONE);
        // An empty user id never counts as this user's seat.
        if (!TextUtils.isEmpty(user.userId) && TextUtils.equals(user.userId, App.getAppConfig().userId)) {
            disembarkView.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            hideExitLayout();
            // The idle timer starts at 360 only when it is not already shown, so repeated seat
            // pushes do not restart it.
            if (timeView.getVisibility() != View.VISIBLE) {
                timeView.setMax(360);
                timeView.resetCountdown();
                timeView.setVisibility(View.VISIBLE);
                timeView.startTimer();
            }
        } else {
            // GONE rather than INVISIBLE; isSeated still reads false.
            disembarkView.setVisibility(View.GONE);
            controlLayout.setVisibility(View.INVISIBLE);
            showExitLayout(user.cardIdOther);
            hideTime();
            quick = 0;
        }
    }

    private void hideTime() {
        // Coins stop whenever the timer is hidden, even if the timer was not visible.
        coinLayout.stop();
        if (timeView.getVisibility() == View.VISIBLE) {
            timeView.stopTimer();
            timeView.setVisibility(View.GONE);
        }
    }

    private void showExitLayout(int cardId) {
        // The countdown starts only when the panel goes from GONE to visible, so repeated calls do
        // not restart it.
        if (exitLayout.getVisibility() == View.GONE) {
            exitLayout.setVisibility(View.VISIBLE);
            exitLayout.startCountdown();
        }
        // A nonzero card id also shows the card tip.
        if (cardId != 0) {
            exitLayout.showCardTip();
        }
    }

    private void hideExitLayout() {
        if (exitLayout.getVisibility() == View.VISIBLE) {
            exitLayout.setVisibility(View.GONE);
            exitLayout.stopCountdown();
        }
    }

    private void onExitTimeout() {
        hideExitLayout();
        // Only a logged-in, non-admin user who is not seated is sent away when the exit countdown
        // expires.
        if (!isSeated() && !App.getAppConfig().isAdmin && App.getAppConfig().isLogin()) {
            finish();
        }
    }

    private void setScoreCoin(String score, String coin) {
        scoreView.setSafeText(score);
        coinView.setSafeText(coin);
    }

    /**
     * Round result: closes the settling dialog and shows the score or no-score dialog; both offer
     * another round.
     */
    private synchronized void showRoundResult(ScoreCoinBean bean) {
        // A result for another MAC only shows a toast; an empty MAC is treated as this machine.
        if (!TextUtils.isEmpty(bean.mac) && !TextUtils.equals(bean.mac, UserManager.getInstance().getDeviceMac())) {
            showToast(getString(R.string.game_tip2));
            return;
        }
        // The pending dialog is closed before the score check, so it also closes for an empty
        // score.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (isFinishing() || TextUtils.isEmpty(bean.score)) {
            return;
        }
        // Unparsable scores count as 0: "12.5" opens the score dialog, and "0" or "abc" opens the
        // no-score dialog.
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

    private void onPlayAgain(Dialog dialog) {
        startPlay();
        dialog.dismiss();
    }

    /**
     * A tip (jackpot, line ...) flies its recovered coins up over the video.
     */
    private void showTbjTip(ScoreCoinBean bean) {
        // An empty tip shows nothing and plays no sound.
        String tip = bean.getTbjTip();
        if (!TextUtils.isEmpty(tip)) {
            tipView.setSafeText(tip);
            tipView.setVisibility(View.VISIBLE);
            // The flying text is the recovered amount with a plus sign.
            flyView.show("+" + bean.recoveryNum);
            // The tip sound depends on the showAllGames setting.
            if (App.getAppConfig().showAllGames && audioController != null) {
                audioController.playSecond();
            }
        }
    }

    @Override
    public void showTbjTask(TBJTaskBaseBean taskBean) {
        // Each coin task with its progress and reward; the first finished one not yet received is
        // received from here, and onTaskReceived then shows the list again.
        StringBuilder text = new StringBuilder();
        TBJTaskBaseBean.Task ready = null;
        // A null task list is treated as empty, and the dialog then offers only the close button.
        for (TBJTaskBaseBean.Task task : taskBean.taskList == null ? new ArrayList<TBJTaskBaseBean.Task>() : taskBean.taskList) {
            text.append(String.format("%s  %s/%s  +%s积分%s\n", task.taskName, task.finishNum, task.taskNum, task.score, task.receive ? "  已领取" : ""));
            if (ready == null && task.finish && !task.receive) {
                ready = task;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("任务").setMessage(text.toString().trim())
                .setNegativeButton("关闭", null);
        if (ready != null) {
            int taskId = ready.taskId;
            // The id is copied into a local so the click lambda receives the chosen task.
            builder.setPositiveButton("领取", (dialog, which) -> presenter.receiveTask(taskId));
        }
        builder.show();
    }

    @Override
    public void showStartScore(GameScoreCoinBean data) {
        showGameScore(data);
        // An empty tzCoin starts a normal round on the seat; otherwise a dare with that stake.
        String request = TextUtils.isEmpty(tzCoin) ? GameRequestBuilder.buildStartGame(seat)
                : GameRequestBuilder.buildDareStart(seat, tzCoin);
        UserManager.getInstance().sendMessage(request);
    }

    @Override
    public void showGameScore(GameScoreCoinBean data) {
        // The clock starts from the server's currentTime.
        dateView.startFrom(data.currentTime);
        setScoreCoin(data.gameScore, data.gameCoin);
    }

    @Override
    public void showScoreCoins(GameScoreCoinBean data) {
        setScoreCoin(data.gameScore, data.gameCoin);
    }

    /**
     * The coin count given so far, drawn on the bar against a scale of 100.
     */
    @Override
    public void showCoinCount(String score) {
        int count = DecimalMath.parseIntOrDefault(score, 0);
        // The scale is at least 100: a count of 40 fills 40 of 100, while 250 sets the scale to
        // 250 and fills the bar.
        coinBar.setBarData(true, Math.max(count, 100), count, Color.parseColor("#FCCF44"), score);
        presenter.refreshGameScore();
    }

    @Override
    public void onWebRtcSdp(String sdp, SdpBean data) {
        // A null bean or an empty answer is ignored.
        if (data != null && !TextUtils.isEmpty(data.sdp)) {
            WebRtcVideoManager.getInstance().setRemoteSdp(data.sdp);
        }
    }

    @Override
    public void showCardInfo(boolean isShowDialog, String cardId, String cardNum) {
        // Logged-out users always see x0; the dialog is created once and reused.
        cardNumView.setSafeText(App.getAppConfig().isLogin() ? String.format("独享卡x%s", cardNum) : "独享卡x0");
        if (isShowDialog) {
            if (cardDialog == null) {
                cardDialog = new ExclusiveCardDialog(this);
            }
            cardDialog.showWithCount(cardId, cardNum);
        }
    }

    @Override
    public void showBuff(BuffBean data) {
        buffLayout.bind(data);
    }

    @Override
    public void onFileUploaded() {
        // After the upload, the compressed and saved frame folders are emptied; a failure is only
        // logged.
        try {
            AppUtils.deleteFile(top.zibin.luban.Luban.getImageCacheDir(this));
            AppUtils.deleteFile(BitmapSaver.getSaveDir(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskReceived(int taskId) {
        // The balance is refreshed, and reloading the tasks opens the task dialog again.
        presenter.refreshGameScore();
        presenter.getTbjCoinTask();
    }

    @Override
    public void openWelfareGift(BuffBean buffBean) {
        app.util2.DeepLinkRouter.openLinkOrWeb(this, "ddBox://mall/mall/welfareGift?login=true");
    }

    @Override
    public void showBuffDialog(BuffBean buffBean) {
        new BuffDialog(this).showBuff(buffBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBean event) {
        // Codes 0 to 2 are app events; codes from 1001 are socket pushes, and each code fixes the
        // type of obj.
        switch (event.what) {
            case 0:
                UserManager.getInstance().logout();
                if (!isFinishing()) {
                    finish();
                }
                break;
            case 1:
                showDeposit();
                break;
            case 2:
                showToast((String) event.obj);
                break;
            case 1001:
            // Seat and user pushes both go through the same seat update.
            case 1004:
                updateSeat((DeviceUserBaseBean) event.obj);
                break;
            case 1002:
                DeviceUserBaseBean start = (DeviceUserBaseBean) event.obj;
                // Start reply: 1001 opens the deposit, 1002 and 1003 show toasts, and 1 or 1004
                // updates the seat. Only ret 1 also carries the new score and coin. Other rets are
                // ignored.
                if (start.ret == 1001) {
                    showDeposit();
                } else if (start.ret == 1002) {
                    showToast(getString(R.string.game_tip9));
                } else if (start.ret == 1003) {
                    showToast(getString(R.string.game_tip10));
                } else if (start.ret == 1 || start.ret == 1004) {
                    updateSeat(start);
                    if (start.ret == 1) {
                        setScoreCoin(start.totalScore, start.coin);
                    }
                }
                break;
            case 1003:
                DeviceUserBaseBean leave = (DeviceUserBaseBean) event.obj;
                // Leave reply: ret 1 for another MAC only shows a toast. ret 1 or 1004 for this
                // machine updates the seat and closes an open exit prompt.
                if (leave.ret == 1 && !TextUtils.isEmpty(leave.mac)
                        && !TextUtils.equals(leave.mac, UserManager.getInstance().getDeviceMac())) {
                    showToast(getString(R.string.game_tip2));
                } else if (leave.ret == 1 || leave.ret == 1004) {
                    updateSeat(leave);
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                }
                break;
            case 1005:
                ScoreCoinBean coinBean = (ScoreCoinBean) event.obj;
                setScoreCoin(coinBean.totalScore, coinBean.coin);
                break;
            case 1006:
                ScoreCoinBean roundBean = (ScoreCoinBean) event.obj;
                // The result dialog comes first, then the totals from the same push.
                showRoundResult(roundBean);
                setScoreCoin(roundBean.totalScore, roundBean.coin);
                break;
            case 1007:
                gameHeadView.showUsers(((DeviceUserBaseBean) event.obj).roomInfo, ((DeviceUserBaseBean) event.obj).roomNum);
                break;
            case 1010:
                if (App.getAppConfig().isLogin()) {
                    nofLayout.showNof((GameNofBean) event.obj);
                }
                break;
            case 1011:
                showToast(((PraiseMsgBean) event.obj).msg);
                break;
            case 1013:
                if (App.getAppConfig().isLogin()) {
                    showTbjTip((ScoreCoinBean) event.obj);
                }
                break;
            case 1014:
                CardRetBean cardRetBean = (CardRetBean) event.obj;
                gameHeadView.setCardId(cardRetBean.cardIdOther);
                // While not seated, a card change shows the card tip on the exit panel, which also
                // starts its countdown if the panel was hidden. While seated, the card list
                // reloads quietly.
                if (!isSeated()) {
                    showExitLayout(cardRetBean.cardIdOther);
                } else {
                    presenter.loadCardList(false);
                }
                break;
            case 1015:
                if (event.obj != null && App.getAppConfig().isLogin()) {
                    gxLayout.show((GameGxBean) event.obj);
                }
                break;
            case 1016:
                String text = (String) event.obj;
                if (!TextUtils.isEmpty(text)) {
                    stopView.setSafeText(text);
                    stopView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A seated user is asked before leaving, and the exit prompt handles settling.
        if (isSeated()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        WebRtcVideoManager.getInstance().setTrackEnabled(false, App.getAppConfig().showAllBackground);
        UserManager.getInstance().stopHeartbeat();
        // Held coin and push presses are stopped so no commands repeat while paused.
        coinLayout.stop();
        pushView.stopPressing();
        // The settlement dialog is not in this list, so a pending settlement stays visible.
        Dialog[] dialogs = {depositDialog, exitDialog, scoreDialog, noScoreDialog, cardDialog};
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        nofLayout.dismissPopups();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnecting comes before the reloads so that their socket replies can arrive.
        UserManager.getInstance().reconnect();
        WebRtcVideoManager.getInstance().setTrackEnabled(true, App.getAppConfig().showAllBackground);
        presenter.loadGameScore();
        presenter.loadBuff(false);
        presenter.loadCardList(false);
    }

    @Override
    public void onDestroy() {
        // Every dialog that was created gets its own onDestroy, and the audio player is released
        // and nulled so playButton skips it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WebRtcVideoManager.getInstance().release();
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
        if (loadingDialog != null) {
            loadingDialog.onDestroy();
        }
        if (cardDialog != null) {
            cardDialog.onDestroy();
        }
        if (audioController != null) {
            audioController.release();
            audioController = null;
        }
        // The views are released only if initData got far enough to bind timeView.
        if (timeView != null) {
            timeView.release();
            dateView.release();
            exitLayout.release();
            nofLayout.release();
            gxLayout.reset();
            buffLayout.release();
            coinLayout.release();
            pushView.release();
            flyView.clearViews();
        }
    }
}
