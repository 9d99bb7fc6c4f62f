/*
 * Drives one pinball seat. initData turns the intent extras into the base's seat, machine and room
 * fields, opens the game session and registers listeners 100 ms later. Starting a game runs
 * checkCanPlay, then requestScoreCoin; its reply in showScoreCoin sends the start command.
 * Presenter replies arrive through the DzView callbacks, and socket events arrive through EventBus
 * in onMessageEvent. The activity stays registered on EventBus from initData until onDestroy,
 * while onPause and onResume stop and restart the heartbeat and video track.
 */
package com.selrivel.mwbox.ui.game.dz;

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
import com.selrivel.mwbox.bean.sh.DzMsgBean;
import com.selrivel.mwbox.ui.game.utils.WebRtcVideoManager;
import com.selrivel.mwbox.utils.AudioController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pinball (game type 4) player screen. It fills the base's hooks with game socket commands and
 * presenter requests, and maps socket events onto the base's seat, score and dialog UI.
 */
public class DzPlayerActivity extends DzPlayerBaseActivity<DzPresenter> implements DzContract.DzView {

    /**
     * What a pinball settlement message (DzMsgBean) is posted under.
     */
    public static final int DZ_MSG = 1008;

    /**
     * Read once from the "device" extra, it supplies the seat's machine address and its SDP and
     * stream URLs for the whole session.
     */
    private DeviceLitBean device;
    /**
     * Null or empty for a plain game; otherwise it is the coin sent with a dare start.
     */
    private String tzCoin;

    @Override
    public void initViews() {
        presenter = new DzPresenter();
        // Attaching makes this activity the target of DzPresenter's replies, such as showSdp and
        // showScore.
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Unregistering first keeps a repeated initData from registering twice, which EventBus
        // rejects with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        soundEffect = new AudioController(this, R.raw.bgm_key);
        // The "device" extra is required; a missing one throws on the next line.
        device = (DeviceLitBean) getIntent().getSerializableExtra("device");
        // Without gameP the device's own seat is used: no extra gives device.seat, while gameP 3
        // picks seat 3.
        int seat = getIntent().getIntExtra("gameP", -1);
        seatIndex = seat == -1 ? device.seat : seat;
        tzCoin = getIntent().getStringExtra("tzCoin");
        deviceMac = device.getPGameMac(seatIndex);
        deviceName = device.gameName;
        roomId = String.valueOf(device.roomGroup);
        roomNum = String.valueOf(seatIndex);
        gameId = device.gameType;
        binding.tvNameTip.setSafeText(String.format(getString(R.string.gd_tip15), device.gameName, device.score));
        // The session is opened with the same mac, game type, seat and room group before any
        // command is sent.
        UserManager.getInstance().initSession(deviceMac, device.gameType, seatIndex, device.roomGroup);
        // registerListeners runs 100 ms later through the surface view's message queue, after the
        // session has been opened.
        binding.surfaceView.postDelayed(this::registerListeners, 100);
    }

    @Override
    public void onGameMessage(String sdp) {
        // The local SDP goes to the presenter with this seat's URLs; the answer comes back in
        // showSdp.
        presenter.requestSdp(sdp, device.getPSdpUrl(seatIndex), device.getPStreamUrl(seatIndex));
    }

    /**
     * Both synchronized methods lock on the activity, so a settle action and a game start never
     * run at the same time.
     */
    @Override
    public synchronized void sendAction(int type) {
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildSettleEx(seatIndex, "", type));
    }

    @Override
    public void leaveRoom() {
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildGameExitRoom());
        // The screen closes right after the exit command is handed over, without waiting for a
        // reply.
        finish();
    }

    @Override
    public synchronized void onStartGame() {
        if (checkCanPlay()) {
            // The start command is sent only after the score-coin reply reaches showScoreCoin.
            presenter.requestScoreCoin();
        }
    }

    @Override
    public void onLongImageFinish() {
        binding.tvTime.reset();
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildOperationWithType(seatIndex));
    }

    @Override
    public void moveSeat(int type) {
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildMoveCommand(type, seatIndex));
    }

    @Override
    public void onCoinDialogClosed() {
        presenter.requestScore();
    }

    @Override
    public void showCardSelect(boolean select) {
        presenter.requestCardList(select);
    }

    @Override
    public void showSdp(String sdp, SdpBean data) {
        // A missing or empty answer SDP is ignored, and the remote description stays unset.
        if (data != null && !TextUtils.isEmpty(data.sdp)) {
            WebRtcVideoManager.getInstance().setRemoteSdp(data.sdp);
        }
    }

    @Override
    public void showScore(GameScoreCoinBean data) {
        updateScores(data.gameScore, data.gameCoin);
    }

    @Override
    public void showCard(boolean running, String cardId, String cardNum) {
        // A logged-out user always sees a count of zero, whatever cardNum holds.
        binding.cardNum.setSafeText(App.getAppConfig().isLogin() ? String.format("独享卡x%s", cardNum) : "独享卡x0");
        if (running) {
            getCardDialog().showWithCount(cardId, cardNum);
        }
    }

    /**
     * A dare (tzCoin from the lobby) starts with its coin; otherwise a plain start for the seat.
     */
    @Override
    public void showScoreCoin(GameScoreCoinBean data) {
        showScore(data);
        String request = TextUtils.isEmpty(tzCoin) ? GameRequestBuilder.buildStartGame(seatIndex)
                : GameRequestBuilder.buildDareStart(seatIndex, tzCoin);
        UserManager.getInstance().sendMessage(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBean event) {
        // Each case casts event.obj to the type it expects, so a posted object of another type
        // throws ClassCastException; values not listed are ignored.
        switch (event.what) {
            case 0:
                UserManager.getInstance().logout();
                // The isFinishing check avoids calling finish twice when this event repeats.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case 1:
                showCoinDialog();
                break;
            case 2:
                showToast((String) event.obj);
                break;
            case 1001:
            case 1004:
                updateSeat((DeviceUserBaseBean) event.obj);
                break;
            case 1002:
                handleResult((DeviceUserBaseBean) event.obj);
                break;
            case 1003:
                handleEnterResult((DeviceUserBaseBean) event.obj);
                break;
            case 1005:
            case 1006:
                ScoreCoinBean scoreBean = (ScoreCoinBean) event.obj;
                updateScores(scoreBean.totalScore, scoreBean.coin);
                break;
            case 1007:
                updateRoomInfo((DeviceUserBaseBean) event.obj);
                break;
            case DZ_MSG:
                showMessageDialog((DzMsgBean) event.obj);
                break;
            case 1010:
                if (App.getAppConfig().isLogin()) {
                    binding.nofRoot.showNof((GameNofBean) event.obj);
                }
                break;
            case 1014:
                CardRetBean cardRetBean = (CardRetBean) event.obj;
                binding.clHead.setCardId(cardRetBean.cardIdOther);
                // Outside a seat the card id starts a timer; when seated, the card count is
                // refreshed without opening the dialog.
                if (!isSeated()) {
                    startTimer(cardRetBean.cardIdOther);
                } else {
                    showCardSelect(false);
                }
                break;
            case 1016:
                String text = (String) event.obj;
                if (!TextUtils.isEmpty(text)) {
                    binding.tvNofStop.setSafeText(text);
                    binding.tvNofStop.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video track is disabled and the heartbeat stopped while the screen is hidden;
        // onResume undoes both.
        WebRtcVideoManager.getInstance().setTrackEnabled(false, App.getAppConfig().showAllBackground);
        UserManager.getInstance().stopHeartbeat();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The socket is reconnected before video is enabled, and then the score and card count are
        // fetched again.
        UserManager.getInstance().reconnect();
        WebRtcVideoManager.getInstance().setTrackEnabled(true, App.getAppConfig().showAllBackground);
        presenter.requestScore();
        showCardSelect(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WebRtcVideoManager.getInstance().release();
        if (soundEffect != null) {
            soundEffect.release();
            // Clearing the field keeps a second release from running on the same controller.
            soundEffect = null;
        }
    }
}
