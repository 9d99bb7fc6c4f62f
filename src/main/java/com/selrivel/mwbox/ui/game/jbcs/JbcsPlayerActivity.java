/*
 * Runs the in-game screen for one seat of a remote game device. initData reads the "device" extra
 * and intent integers, picks the seat, stream URL and SDP URL, starts a UserManager session, and
 * schedules initGameService 100 ms later. User actions build requests with GameRequestBuilder and
 * send them through the UserManager singleton, keyed by roomId. GameBuffPresenter replies come
 * back through the View2 callbacks, which fill the score, card and buff views. EventBus messages
 * are dispatched by their what code. The pause, resume and destroy hooks switch the video track,
 * heartbeat and connection, and release them at the end.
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

public class JbcsPlayerActivity extends JbcsPlayerBaseActivity<GameBuffPresenter> implements GameBuffContract.View2, BuffClickListener {

    @Override
    public void onDismissHook() {
        // Reloads the game score through the presenter; onResume calls this too, so every resume
        // refreshes the score.
        presenter.loadGameScore();
    }

    @Override
    public void onAutoChanged(boolean selected) {
        // Passes the flag straight to loadCardList; onResume and event 1014 (while seated) call
        // this with false.
        presenter.loadCardList(selected);
    }

    @Override
    public void openWelfareGift(BuffBean buffBean){
        // Opens a fixed deep link regardless of the buff passed in; DeepLinkRouter decides between
        // link and web.
        String linkContent = "ddBox://mall/mall/welfareGift?login=true";
        DeepLinkRouter.openLinkOrWeb(this, linkContent);
    }

    @Override
    public void initViews() {
        // The presenter is created and attached here, and every later presenter call in this class
        // dereferences it.
        presenter = new GameBuffPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Unregistering first keeps a repeated initData from registering twice, which EventBus
        // rejects with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        audioController = new AudioController(this, R.raw.bgm_key);
        // The "device" extra must be present; a missing one makes the next line throw a
        // NullPointerException.
        DeviceLitBean dataBean = (DeviceLitBean) getIntent().getSerializableExtra("device");
        // roomName keeps the device's score string; onRoomLeft compares the coin text against it.
        roomName = dataBean.score;
        // A default of -1 means no "gameP" extra, which selects the seat-from-bean branch below.
        roomId = getIntent().getIntExtra("gameP", -1);
        turnFlag = getIntent().getIntExtra("quick", 0);
        titleView.setSafeText(String.format(getString(R.string.gd_tip15), dataBean.gameName, dataBean.score));
        offView.setSafeText(String.format(getString(R.string.gt_tip3), dataBean.score));
        openView.setSafeText(String.format(getString(R.string.gj_tip1), dataBean.score));
        // The coin label shows DecimalMath.multiplyRounded applied to "10" and the device score at
        // scale 0.
        coinNumView.setSafeText(String.format(getString(R.string.gj_tip5), DecimalMath.multiplyRounded("10", dataBean.score, 0)));
        buffLayout.init(this, this);
        // Without "gameP", the seat comes from the bean, both URLs use index 1 and the session
        // uses gameMac; otherwise roomId indexes the URL and MAC lookups.
        if (roomId == -1) {
            roomId = dataBean.seat;
            tagOne = dataBean.getPStreamUrl(1);
            tagTwo = dataBean.getPSdpUrl(1);
            UserManager.getInstance().initSession(dataBean.gameMac, dataBean.gameType, roomId, dataBean.roomGroup);
        } else {
            tagOne = dataBean.getPStreamUrl(roomId);
            tagTwo = dataBean.getPSdpUrl(roomId);
            UserManager.getInstance().initSession(dataBean.getPGameMac(roomId), dataBean.gameType, roomId, dataBean.roomGroup);
        }
        // Callback registration is deferred by 100 ms, after the session has been set
        // above.
        surfaceView.postDelayed(this::initGameService, 100);
    }

    @Override
    public void showScore(GameScoreCoinBean scoreCoinBean) {
        // The timer starts from the server's current time before the score and coin text are
        // updated.
        dateView.startFrom(scoreCoinBean.currentTime);
        updateScoreAndCoin(scoreCoinBean.gameScore, scoreCoinBean.gameCoin);
    }

    @Override
    public void showSdp(String uid, SdpBean data) {
        // A null bean or an empty SDP is ignored, so only a non-empty SDP reaches the WebRTC
        // manager.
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
        // When logged out, the label shows zero cards whatever totalAmount holds.
        cardNumView.setSafeText(App.getAppConfig().isLogin() ? String.format("独享卡x%s", totalAmount) : "独享卡x0");
        if (openDialog) {
            getCardDialog().showWithCount(giftName, totalAmount);
        }
    }

    @Override
    public void onUploaded() {
        // After an upload, both the Luban image cache and the BitmapSaver folder are deleted; a
        // failed delete is only printed, so it never reaches the caller.
        try {
            AppUtils.deleteFile(top.zibin.luban.Luban.getImageCacheDir(this));
            AppUtils.deleteFile(BitmapSaver.getSaveDir(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showScoreByMode(GameScoreCoinBean scoreCoinBean, int playType) {
        // Views are updated first, then the start-game message carries playType.
        showScore(scoreCoinBean);
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildStartGame(playType));
    }
    @Override
    public void showBuff(BuffBean buffBean) {
        buffLayout.bind(buffBean);
    }

    //<editor-fold desc="=====================用户操作======================">
    @Override
    public void onRoomLeft() {
        // Resets the countdown, then compares coins with roomName: coins "5" against "2" requests
        // a refill, while "1" against "2" opens the coin dialog.
        progressView.resetCount();
        if (DecimalMath.isGreaterOrEqual(coinView.getTextNull(), roomName)) {
            requestCoinRefill();
        } else {
            showCoinDialog();
        }
    }
    @Override
    public void onAutoStart() {
        // Move command type 1 here; onLockStart sends type 0.
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildMoveCommand(1, roomId));
    }

    @Override
    public void onBetSent(int playType, boolean simpleBet) {
        progressView.resetCount();
        // -1 means stop; any other value is sent as a move command of that type.
        if (playType == -1) {
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildStop(roomId));
        } else {
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildMoveCommand(playType, roomId));
        }
    }

    @Override
    public void onStartCommand(int type) {
        // The turn flag is cleared before the settle request, which carries recordName and the
        // exit type.
        clearTurnFlag();
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildSettleEx(roomId, recordName, type));
    }

    @Override
    public void onDoubleStart() {
        progressView.resetCount();
        // Like onBulletFire and onLockStart, this resets the countdown before sending.
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildMultiple(roomId));
    }

    @Override
    public void onBulletFire() {
        progressView.resetCount();
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildOperationWithType(roomId));
    }

    @Override
    public void onLockStart() {
        progressView.resetCount();
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildMoveCommand(0, roomId));
    }
    //</editor-fold>

    //<editor-fold desc="=====================生命周期======================">
    @Override
    public void onAutoStop() {
        // Hides the coin view, then loads the score by mode only if checkNetworkAndOpen passes;
        // showScoreByMode is the matching view callback that sends start-game.
        hideCoinView();
        if (checkNetworkAndOpen()) {
            presenter.loadScoreByMode(roomId);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops bus events from reaching a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WebRtcVideoManager.getInstance().release();
        // Nulling after release makes a second onDestroy pass skip the release.
        if (audioController != null) {
            audioController.release();
            audioController = null;
        }
    }

    /**
     * Runs on the main thread, so every branch may touch views; each cast assumes obj matches the
     * what code and throws ClassCastException if it does not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBean event) {
        // Code 0 logs out and finishes, unless the activity is already finishing.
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
            // Codes 1001 and 1004 share updatePlayer and pass the code along to tell them apart.
            updatePlayer((DeviceUserBaseBean) event.obj, event.what);
        } else if (event.what == 1002) {
            handleUserResponse((DeviceUserBaseBean) event.obj, event.what);
        } else if (event.what == 1003) {
            handleSeatResponse((DeviceUserBaseBean) event.obj, event.what);
        } else if (event.what == 1004) {
            updatePlayer((DeviceUserBaseBean) event.obj, event.what);
        } else if (event.what == 1005) {
            ScoreCoinBean scoreCoinBean = (ScoreCoinBean) event.obj;
            updateScoreCoin(scoreCoinBean);
        } else if (event.what == 1006) {
            ScoreCoinBean scoreCoinBean = (ScoreCoinBean) event.obj;
            // The result dialog shows before the score and coin text are updated from the same
            // bean.
            showResultDialog(scoreCoinBean);
            updateScoreCoin(scoreCoinBean);
        } else if (event.what == 1007) {
            updateAvatarInfo((DeviceUserBaseBean) event.obj);
        } else if (event.what == 1010) {// 通知消息
            // Notifications are shown only to logged-in users.
            if (App.getAppConfig().isLogin()) {
                GameNofBean nofBean = (GameNofBean) event.obj;
                nofLayout.get().showNof(nofBean);
            }
        } else if (event.what == 1014) { // 刷新独享卡
            CardRetBean cardBean = (CardRetBean) event.obj;
            headView.setCardId(cardBean.cardIdOther);
            // After the card id is set, an unseated player sees the exit layout, while a seated
            // one gets the card list reloaded without a dialog.
            if (!isSeated()) {
                showExitLayout(cardBean.cardIdOther);
            } else {
                onAutoChanged(false);
            }
        } else if (event.what == 1016) {
            String content = (String) event.obj;
            // Empty content leaves the stop view unchanged and hidden.
            if (!TextUtils.isEmpty(content)) {
                stopView.setSafeText(content);
                stopView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The heartbeat stops after the track is disabled; onResume restarts the connection.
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
        onDismissHook();
        presenter.loadBuff(false);
        onAutoChanged(false);
    }
    //</editor-fold>

    //<editor-fold desc="=====================ui回调======================">
    @Override
    public void onLockRelease() {
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildStopEx(roomId));
    }

    @Override
    public void onImageSaved(File file) {
        // Nothing is uploaded until a record name exists.
        if (!TextUtils.isEmpty(recordName)) {
            presenter.uploadGameFile(file, recordName);
        }
    }

    @Override
    public void onUploadResult(String recordName) {
        // The parameter shadows the field; the SDP URL (tagTwo) is passed before the stream URL
        // (tagOne).
        presenter.sendSdp(recordName, tagTwo, tagOne);
    }
    //</editor-fold>

    @Override
    public void showScoreStart(GameScoreCoinBean bean) {
    }

    /**
     * This screen ignores live status and live detail, so both callbacks do nothing.
     */
    @Override
    public void showLiveStatus(boolean isLiving) {
    }

    @Override
    public void showLiveDetail(LiveInfoBean bean) {
    }
}
