/*
 * Runs one game session screen: it reads a device from the intent, opens a session through
 * UserManager, and turns control callbacks from the base activity into GameRequestBuilder
 * messages. Video goes through WebRtcVideoManager: an SDP string handed to onDeviceMessage is
 * posted by the presenter, and the reply returns in onSdpReceived. Server pushes arrive as
 * MessageBean events on the main thread and are routed by their what code. Score and card data
 * come from ZwwPresenter, which calls back into showScore, showFinalScore and showCard.
 */
package com.selrivel.mwbox.ui.game.zww;

import android.text.TextUtils;
import android.view.View;

import app.game.live.GameRequestBuilder;
import app.game.live.UserManager;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.card.CardRetBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.GameNofBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.MessageBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.bean.game.SdpBean;
import com.selrivel.mwbox.ui.game.utils.WebRtcVideoManager;
import com.selrivel.mwbox.utils.AudioController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZwwPlayerActivity extends ZwwPlayerBaseActivity<ZwwPresenter> implements ZwwContract.View{

    @Override
    public void onCardVisibility(boolean visible) {
        presenter.loadCardList(visible);
    }

    @Override
    public void initViews() {
        presenter = new ZwwPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Unregistering before registering keeps a repeated initData from failing, because
        // EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        audioController = new AudioController(this, false, R.raw.bgm_key, R.raw.bgm_start, R.raw.bgm_wwd,
                R.raw.bgm_suc, R.raw.bgm_fail);
        // The intent must carry a DeviceLitBean under "device"; without it, the field reads below
        // throw.
        DeviceLitBean deviceLitBean = (DeviceLitBean) getIntent().getSerializableExtra("device");
        headImage = deviceLitBean.serviceStreamUrl;
        userInfo = deviceLitBean.streamUrl;
        feedbackInfo = deviceLitBean.gameName;
        deviceName = deviceLitBean.score;
        pendingState = getIntent().getIntExtra("quick",0);
        offView.setSafeText(String.format(getString(R.string.gt_tip3), deviceLitBean.score));
        openView.setSafeText(String.format(getString(R.string.gj_tip1), deviceLitBean.score));
        // The title is the game name alone, or the name, a "-" and the description when a
        // description exists.
        if(TextUtils.isEmpty(deviceLitBean.gameDesc)){
            titleView.setSafeText(deviceLitBean.gameName);
        }else{
            titleView.setSafeText(deviceLitBean.gameName + "-" + deviceLitBean.gameDesc);
        }
        // A seat of 0 is sent as 1; any other seat passes through unchanged.
        UserManager.getInstance()
                .initSession(deviceLitBean.gameMac, deviceLitBean.gameType,
                        deviceLitBean.seat == 0 ? 1 : deviceLitBean.seat, deviceLitBean.roomGroup);
        // Game client setup is deferred by 100 ms through the surface view's message queue.
        surfaceView.postDelayed(this::initGameClient,100);
    }

    @Override
    public void showScore(GameScoreCoinBean gameScoreCoinBean) {
        // 显示分数
        dateView.startFrom(gameScoreCoinBean.currentTime);
        updateScoreCoin(gameScoreCoinBean.gameScore, gameScoreCoinBean.gameCoin);
    }

    @Override
    public void onSdpReceived(String url, SdpBean sdpBean) {
        if(sdpBean != null){
            cameraView.setEnabled(true);
            if(!TextUtils.isEmpty(sdpBean.sdp)){
                WebRtcVideoManager.getInstance().setRemoteSdp(sdpBean.sdp);
            }
        }
    }

    @Override
    public void showCard(boolean isShowDialog, String cardId, String cardNum) {
        // Logged-out users always see a count of zero, whatever cardNum holds.
        cardNumView.setSafeText(App.getAppConfig().isLogin() ? String.format("独享卡x%s", cardNum) : "独享卡x0");
        if(isShowDialog) getCardDialog().showWithCount(cardId, cardNum);
    }

    @Override
    public void onCameraToggle(boolean isStarted) {
        WebRtcVideoManager.getInstance().scheduleClose();
    }

    @Override
    public void onControlMove(int direction, boolean isStart) {
        // A direction of -1 sends a stop command; any other value is sent as a move in that
        // direction.
        if(direction == -1){
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildStop(1));
        }else{
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildMoveCommand(direction, 1));
        }
    }

    @Override
    public synchronized void onPlayStateChanged(boolean isPlaying) {
        if(!isPlaying) timeProgress.resetCount();
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildSettleEx(1, "", isPlaying ?2:1));
    }

    @Override
    public synchronized void onStateReset() {
        // 如果存在退出布局，则隐藏自动退出布局
        hideExitLayout();
        // Score is reloaded only when canPlay allows it; that load ends in showFinalScore, which
        // sends the start command.
        if(canPlay()){
            presenter.loadScoreCoin();
        }
    }

    @Override
    public void onStartGame() {
        // canExit stays false until a what 1006 event sets it back to true.
        canExit =  false;
        timeProgress.resetCount();
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildPowder(1));
    }

    @Override
    public void showFinalScore(GameScoreCoinBean gameScoreCoinBean) {
        // Reached only through loadScoreCoin, so the start command goes out only after a score
        // fetch succeeds with a non-null body.
        showScore(gameScoreCoinBean);
        // 抓取
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildStartGame(1));
    }

    @Override
    public void onStopGame() {
        clearState();
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildOperationOne());
    }

    @Override
    public void onDeviceMessage(String base64) {
        // The presenter posts the string with userInfo as api and headImage as streamurl.
        presenter.sendSdp(base64, userInfo, headImage);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops further MessageBean delivery before the video manager is released.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WebRtcVideoManager.getInstance().release();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBean event) {
        // Code 0 logs out and closes the screen unless it is already finishing.
        if(event.what == 0){
            UserManager.getInstance().logout();
            if (!isFinishing())
                finish();
        }else if(event.what == 1){
            // While the disembark view is shown, code 1 ends play and opens the coin dialog
            // instead of only showing the message text.
            if(isDisembarkVisible()){
                onPlayStateChanged(false);
                showCoinDialog();
            }else{
                showToast((String) event.obj);
            }
        }else if(event.what == 2){
            showToast((String) event.obj);
        }else if(event.what == 1001){
            updatePlayer((DeviceUserBaseBean) event.obj);
        }else if(event.what == 1002){
            onDeviceUserResult((DeviceUserBaseBean) event.obj);
        }else if(event.what == 1003){
            onUserBaseResult((DeviceUserBaseBean) event.obj);
        }else if(event.what == 1004){
            updatePlayer((DeviceUserBaseBean) event.obj);
        }else if(event.what == 1005){
            onScoreUpdate((ScoreCoinBean) event.obj);
        }else if(event.what == 1006){
            // Code 1006 allows exit again, then both updates and shows the score.
            canExit = true;
            ScoreCoinBean scoreCoinBean = (ScoreCoinBean) event.obj;
            onScoreUpdate(scoreCoinBean);
            showScoreCoin(scoreCoinBean);
        }else if(event.what == 1009){

        }else if(event.what == 1010){
            // Notifications are shown only to logged-in users.
            if (App.getAppConfig().isLogin()) {
                nofLayout.get().showNof((GameNofBean) event.obj);
            }
        }else if(event.what == 1014){
            CardRetBean cardRetBean = (CardRetBean) event.obj;
            gameHeadView.setCardId(cardRetBean.cardIdOther);
            // For 1014 the card id is always stored on the header; the exit layout appears only
            // while the disembark view is hidden, otherwise the card list is refreshed without a
            // dialog.
            if (!isDisembarkVisible()) {
                showExitLayout(cardRetBean.cardIdOther);
            }else{
                onCardVisibility(false);
            }
        }else if(event.what == 1016){
            String s1 = (String) event.obj;
            // Empty text leaves the stop notice unchanged.
            if (!TextUtils.isEmpty(s1)) {
                nofStopView.setSafeText(s1);
                nofStopView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, which reconnects and passes true, false to the same setter.
        WebRtcVideoManager.getInstance().setTrackEnabled(false, false);
        UserManager.getInstance().stopHeartbeat();
    }

    @Override
    public void onResume() {
        super.onResume();
        UserManager.getInstance().reconnect();
        WebRtcVideoManager.getInstance().setTrackEnabled(true, false);
        // On resume, the score is refreshed through loadGameScore and the card count is refreshed
        // without a dialog.
        onDepositClosed();
        onCardVisibility(false);
    }

    @Override
    public void onDepositClosed() {
        // Also used after a deposit screen closes; the result reaches showScore, not
        // showFinalScore, so no start command is sent.
        presenter.loadGameScore();
    }

}
