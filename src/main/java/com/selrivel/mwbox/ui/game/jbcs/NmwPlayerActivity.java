/*
 * Runs the in-game screen for one device seat, with an added timed-challenge mode. initData reads
 * the device bean and intent extras, including challenge time and a coin string, starts the
 * UserManager session and schedules registerGameCallback 100 ms later. Controls send
 * GameRequestBuilder messages keyed by deviceId. When timerMode is 1, adding coins is refused and
 * the countdown is not reset. Presenter replies fill the score, card and buff views. EventBus
 * codes drive player, seat and score updates. The lifecycle hooks pause and resume video and the
 * connection, and release them on destroy.
 */
package com.selrivel.mwbox.ui.game.jbcs;

import android.text.TextUtils;
import android.view.View;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.card.CardRetBean;
import com.selrivel.mwbox.bean.competition.BuffBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.GameNofBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.bean.game.MessageBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.bean.game.SdpBean;
import com.selrivel.mwbox.ui.game.mgc.GameBuffContract;
import com.selrivel.mwbox.ui.game.mgc.GameBuffPresenter;
import com.selrivel.mwbox.ui.game.utils.WebRtcVideoManager;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.AudioController;

import dialog.BuffDialog;
import app.files.BitmapSaver;
import listener.BuffClickListener;
import app.game.live.GameRequestBuilder;
import app.game.live.UserManager;
import app.util2.AppLogger;
import app.util2.DecimalMath;
import app.util2.DeepLinkRouter;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NmwPlayerActivity extends NmwPlayerBaseActivity<GameBuffPresenter> implements GameBuffContract.View2, BuffClickListener {

    @Override
    public void onDepositClosed() {
        // Reloads the score through the presenter; onResume calls this on every resume.
        presenter.loadGameScore();
    }

    @Override
    public void showCardDialog(boolean selected) {
        // Forwards the flag to loadCardList; onResume and event 1014 (while playing) pass false.
        presenter.loadCardList(selected);
    }

    @Override
    public void openWelfareGift(BuffBean buffBean){
        // Fixed deep link; the buff argument is unused.
        String linkContent = "ddBox://mall/mall/welfareGift?login=true";
        DeepLinkRouter.openLinkOrWeb(this, linkContent);
    }

    @Override
    public void initViews() {
        presenter = new GameBuffPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Unregistering before registering keeps a repeated initData from registering twice, which
        // EventBus rejects.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

        audioController = new AudioController(this, R.raw.bgm_key);

        // A missing "device" extra throws at the next line.
        DeviceLitBean dataBean = (DeviceLitBean) getIntent().getSerializableExtra("device");
        // gameName holds the device score string that onAddCoin compares with the coin balance.
        gameName = dataBean.score;
        deviceId = getIntent().getIntExtra("gameP", -1);
        pendingState = getIntent().getIntExtra("quick", 0);
        // savedDuration defaults to 0; pendingUrl is null when "tzCoin" is absent and is later
        // passed to buildDareStart.
        savedDuration = getIntent().getIntExtra("tzTime", 0);
        pendingUrl = getIntent().getStringExtra("tzCoin");
        titleView.setSafeText(String.format(getString(R.string.gd_tip15), dataBean.gameName, dataBean.score));
        offView.setSafeText(String.format(getString(R.string.gt_tip3), dataBean.score));
        openView.setSafeText(String.format(getString(R.string.gj_tip1), dataBean.score));
        coinRefreshView.setSafeText(String.format(getString(R.string.gj_tip5), DecimalMath.multiplyRounded("10", dataBean.score, 0)));
        buffLayout.init(this, this);
        // Without "gameP", the seat comes from the bean, the URLs use index 1 and the session uses
        // gameMac; otherwise deviceId indexes each lookup.
        if (deviceId == -1) {
            deviceId = dataBean.seat;
            streamUrl = dataBean.getPStreamUrl(1);
            sdpUrl = dataBean.getPSdpUrl(1);
            UserManager.getInstance().initSession(dataBean.gameMac, dataBean.gameType, deviceId, dataBean.roomGroup);
        } else {
            streamUrl = dataBean.getPStreamUrl(deviceId);
            sdpUrl = dataBean.getPSdpUrl(deviceId);
            UserManager.getInstance().initSession(dataBean.getPGameMac(deviceId), dataBean.gameType, deviceId, dataBean.roomGroup);
        }
        // Callback registration is deferred by 100 ms, after the session has been set
        // above.
        surfaceRenderer.postDelayed(this::registerGameCallback, 100);
    }

    @Override
    public void showScore(GameScoreCoinBean scoreCoinBean) {
        // The timer starts from server time before the score and coin are set.
        dateView.startFrom(scoreCoinBean.currentTime);
        setScoreCoin(scoreCoinBean.gameScore, scoreCoinBean.gameCoin);
    }

    @Override
    public void showSdp(String uid, SdpBean data) {
        // Only a non-null bean with a non-empty SDP reaches the WebRTC manager.
        if ((data != null) && (!TextUtils.isEmpty(data.sdp))) {
            AppLogger.logVerbose("zab", "===bindWebRtc======");
            WebRtcVideoManager.getInstance().setRemoteSdp(data.sdp);
        }
    }

    @Override
    public void showBuffDialog(BuffBean buffBean) {
        new BuffDialog(this).showBuff(buffBean);
    }

    @Override
    public void showCard(boolean openDialog, String giftName, String totalAmount) {
        // Logged-out users always see zero cards.
        cardNumView.setSafeText(App.getAppConfig().isLogin() ? String.format("独享卡x%s", totalAmount) : "独享卡x0");
        if (openDialog) {
            getCardDialog().showWithCount(giftName, totalAmount);
        }
    }

    @Override
    public void onUploaded() {
        try {
            // Both image folders are cleared after upload; exceptions are printed and swallowed.
            AppUtils.deleteFile(top.zibin.luban.Luban.getImageCacheDir(this));
            AppUtils.deleteFile(BitmapSaver.getSaveDir(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showScoreStart(GameScoreCoinBean scoreCoinBean) {
        showScore(scoreCoinBean);
        // After the score is shown, the challenge start is sent with deviceId and the "tzCoin"
        // string.
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildDareStart(this.deviceId, this.pendingUrl));
    }

    @Override
    public void showScoreByMode(GameScoreCoinBean scoreCoinBean, int playType) {
        showScore(scoreCoinBean);
        // Normal start: the score is shown, then start-game is sent with playType.
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildStartGame(playType));
    }

    @Override
    public void showBuff(BuffBean buffBean) {
        buffLayout.bind(buffBean);
    }

    //<editor-fold desc="=====================用户操作======================">
    @Override
    public void onAddCoin() {
        // Challenge mode (timerMode 1) refuses coins with a toast. Otherwise coins "5" against
        // gameName "2" trigger addCoins, and "1" opens the coin dialog.
        if (timerMode == 1) {
            showToast("挑战模式下禁止投币");
        } else {
            timeProgress.resetCount();
            if (DecimalMath.isGreaterOrEqual(coinView.getTextNull(), gameName)) {
                addCoins();
            } else {
                showCoinDialog();
            }
        }
    }
    @Override
    public void onAutoShotStarted() {
        // Move type 1; startLock sends type 0.
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildMoveCommand(1, deviceId));

    }

    @Override
    public synchronized void startTimedGame() {
        if (checkNetworkAndAccount()) {
            presenter.loadGameScoreStart();
        }
    }

    @Override
    public void sendDirection(int type, boolean boo) {
        // Only timerMode 0 resets the countdown, so input during a challenge never extends it; -1
        // sends stop, and any other type a move.
        if (timerMode == 0) {
            timeProgress.resetCount();
        }
        if (type == -1) {
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildStop(deviceId));
        } else {
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildMoveCommand(type, deviceId));
        }
    }

    @Override
    public void exitGame(int action) {
        // clearPendingState runs before the settle request is sent with the current session id.
        clearPendingState();
        // The settle request carries the session id and the exit action.
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildSettleEx(deviceId, sessionId, action));
    }

    @Override
    public void onRoomReady() {
        // The countdown resets only in timerMode 0, as in shoot and startLock.
        if (timerMode == 0) {
            timeProgress.resetCount();
        }
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildMultiple(deviceId));
    }

    @Override
    public void shoot() {
        if (timerMode == 0) {
            timeProgress.resetCount();
        }
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildOperationWithType(deviceId));
    }

    @Override
    public void startLock() {
        if (timerMode == 0) {
            timeProgress.resetCount();
        }
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildMoveCommand(0, deviceId));
    }
    //</editor-fold>

    //<editor-fold desc="=====================生命周期======================">
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WebRtcVideoManager.getInstance().release();
        if (audioController != null) {
            audioController.release();
            audioController = null;
        }
    }

    /**
     * Main-thread delivery lets handlers update views; each cast expects the obj type that matches
     * its what code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBean event) {
        // Code 0 logs out and finishes unless already finishing; 1 opens the coin dialog; 2 toasts
        // the string.
        if (event.what == 0) {
            UserManager.getInstance().logout();
            if (!isFinishing()) {
                finish();
            }
        } else if (event.what == 1) {
            showCoinDialog();
        } else if (event.what == 2) {
            showToast((String) event.obj);
        } else if (event.what == 1001) {
            updateDeviceUser((DeviceUserBaseBean) event.obj, event.what);
        } else if (event.what == 1002) {
            handleEnterResult((DeviceUserBaseBean) event.obj, event.what);
        } else if (event.what == 1003) {
            handleLeaveResult((DeviceUserBaseBean) event.obj, event.what);
        } else if (event.what == 1004) {
            updateDeviceUser((DeviceUserBaseBean) event.obj, event.what);
        } else if (event.what == 1005) {
            ScoreCoinBean scoreCoinBean = (ScoreCoinBean) event.obj;
            updateScoreCoin(scoreCoinBean);
        } else if (event.what == 1006) {
            ScoreCoinBean scoreCoinBean = (ScoreCoinBean) event.obj;
            // The settlement is shown before the score text is updated from the same bean.
            showSettlement(scoreCoinBean);
            updateScoreCoin(scoreCoinBean);
        } else if (event.what == 1007) {
            updateHeadInfo((DeviceUserBaseBean) event.obj);
        } else if (event.what == 1010) {// 通知消息
            // Notices appear only when logged in.
            if (App.getAppConfig().isLogin()) {
                GameNofBean nofBean = (GameNofBean) event.obj;
                nofLayout.get().showNof(nofBean);
            }
        } else if (event.what == 1014) { // 刷新独享卡
            CardRetBean cardBean = (CardRetBean) event.obj;
            headView.setCardId(cardBean.cardIdOther);
            // If not playing, the exit layout shows the new card id; if playing, the card list
            // reloads without a dialog.
            if (!isPlaying()) {
                showExitLayout(cardBean.cardIdOther);
            } else {
                showCardDialog(false);
            }
        } else if (event.what == 1016) {
            String content = (String) event.obj;
            // Empty notice content leaves the stop view untouched.
            if (!TextUtils.isEmpty(content)) {
                nofStopView.setSafeText(content);
                nofStopView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disables the video track, then stops the heartbeat; onResume reverses both.
        WebRtcVideoManager.getInstance().setTrackEnabled(false, App.getAppConfig().showAllBackground);
        UserManager.getInstance().stopHeartbeat();
    }

    @Override
    public void onResume() {
        // The connection resumes before video playback, the reverse of onPause. Every resume also
        // reloads the score and turns auto-bet and sound off.
        super.onResume();
        UserManager.getInstance().reconnect();
        WebRtcVideoManager.getInstance().setTrackEnabled(true, App.getAppConfig().showAllBackground);
        onDepositClosed();
        presenter.loadBuff(false);
        showCardDialog(false);
    }
    //</editor-fold>

    //<editor-fold desc="=====================ui回调======================">
    @Override
    public void startPlay() {
        // The exit layout is paused even when the network check fails and no score load follows.
        pauseExitLayout();
        // The exit layout always hides. The bet amount is set with the seat number once the
        // network and the game socket are up (as Jbcs's start does).
        if (checkNetworkAndAccount()) {
            presenter.loadScoreByMode(deviceId);
        }
    }

    @Override
    public void stopLock() {
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildStopEx(deviceId));
    }

    @Override
    public void uploadImage(File file) {
        // Without a session id, the captured image is not uploaded.
        if (!TextUtils.isEmpty(sessionId)) {
            presenter.uploadGameFile(file, sessionId);
        }
    }

    @Override
    public void onRecordChanged(String sessionId) {
        // The session id shadows the field; the SDP URL precedes the stream URL in the arguments.
        presenter.sendSdp(sessionId, sdpUrl, streamUrl);
    }
    //</editor-fold>


    @Override
    public void showLiveStatus(boolean isLiving) {
    }

    /**
     * Live detail is ignored, as is live status.
     */
    @Override
    public void showLiveDetail(LiveInfoBean bean) {
    }
}
