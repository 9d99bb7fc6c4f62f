/*
 * Runs a seat on an mgc machine and turns player actions and server replies into game socket
 * commands. initData reads the launch extras, fills the tip and seat views, resolves the seat, MAC
 * and stream URLs, and stores them in UserManager's session before startGame runs. The
 * presenter-facing callbacks either update views or send a command built by GameRequestBuilder.
 * EventBus MessageBean codes drive seat, score, card and notice updates on the main thread.
 * Pausing turns the video track off, stops the heartbeat and deletes cached frames; resuming
 * reconnects and reloads score, cards and live info.
 */
package com.selrivel.mwbox.ui.game.mgc;

import android.text.TextUtils;
import android.view.View;

import app.files.BitmapSaver;
import app.game.live.GameRequestBuilder;
import app.game.live.UserManager;
import app.util2.DecimalMath;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.card.CardRetBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.GameGxBean;
import com.selrivel.mwbox.bean.game.GameNofBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.bean.game.MessageBean;
import com.selrivel.mwbox.bean.game.MessageLiveBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.bean.game.SdpBean;
import com.selrivel.mwbox.bean.sh.ShMsgBean;
import com.selrivel.mwbox.ui.game.utils.WebRtcVideoManager;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.AudioController;

import mvp.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * What the two mgc variants without buffs (Kzln, Cclxj) share: the intent extras, the game socket
 * commands behind the base's hooks, the socket events and the view callbacks of their contracts
 * (MgcContract.View2 and GameCenterContract.View2 have the same methods). Each subclass binds its
 * presenter.
 */
public abstract class MgcVariantPlayerActivity<P extends BasePresenter> extends MgcPlayerBaseActivity<P> {

    @Override
    public void initData() {
        super.initData();
        // EventBus throws if the same subscriber registers twice, so any earlier registration is
        // dropped before registering again.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        audioController = new AudioController(this, R.raw.bgm_key, 0, R.raw.bgm_score);
        // The "device" extra is required; a missing one throws on the next line.
        DeviceLitBean deviceBean = (DeviceLitBean) getIntent().getSerializableExtra("device");
        // -1 means no seat was chosen; quick defaults to 1 and tzTime to 0 when the caller leaves
        // them out.
        gamePosition = getIntent().getIntExtra("gameP", -1);
        quickMode = getIntent().getIntExtra("quick", 1);
        tzTime = getIntent().getIntExtra("tzTime", 0);
        tzCoin = getIntent().getStringExtra("tzCoin");
        gameName = deviceBean.gameName;
        score = deviceBean.score;
        roomType = deviceBean.roomType;
        // The room score is scaled by 10 with no decimals, so a score of 3 shows 30 in both places
        // of the tip.
        String gameCoin = DecimalMath.multiplyTruncated(score, "10", 0);
        tipView.setText(String.format(getString(R.string.game_mgc_tip), gameCoin, gameCoin));
        gdTipView.setText(String.format(getString(R.string.gd_tip15), deviceBean.gameName, deviceBean.score));
        // The select toggle is offered only in room type 0; INVISIBLE keeps its layout space in
        // other rooms.
        selectView.setVisibility(roomType == 0 ? View.VISIBLE : View.INVISIBLE);
        buffPanel.setVisibility(View.GONE);
        // No seat passed: the device's own seat and MAC; otherwise the chosen seat's.
        String mac = gamePosition == -1 ? deviceBean.gameMac : deviceBean.getPGameMac(gamePosition);
        // This has to come after the MAC line, which still needs the -1 to choose the device MAC;
        // from here on gamePosition is a real seat.
        if (gamePosition == -1) {
            gamePosition = deviceBean.seat;
        }
        // Both URLs are looked up by the resolved seat, so they always match the MAC chosen above.
        streamUrl = deviceBean.getPSdpUrl(gamePosition);
        serviceStreamUrl = deviceBean.getPStreamUrl(gamePosition);
        seatView.setText(String.format("%sP上机", String.valueOf(gamePosition)));
        // The session has to be set before startGame runs; posting startGame below keeps it after
        // this call.
        UserManager.getInstance().setSessionInfo(mac, deviceBean.gameType, gamePosition, deviceBean.roomGroup,
                deviceBean.teamNo, deviceBean.teamGroup, deviceBean.teamMange);
        // startGame runs 100 ms later through the handler, after initData and the view setup have
        // returned.
        handler.postDelayed(this::startGame, 100);
    }

    public void showScore(GameScoreCoinBean bean) {
        // The timer resumes from the server's currentTime rather than from zero.
        timer.startFrom(bean.currentTime);
        showScoreAndCoin(bean.gameScore, bean.gameCoin);
    }

    public void onWebRtcSdp(String sdp, SdpBean bean) {
        // A null bean or an empty answer is ignored, so the video stays without a remote
        // description.
        if (bean != null && !TextUtils.isEmpty(bean.sdp)) {
            WebRtcVideoManager.getInstance().setRemoteSdp(bean.sdp);
        }
    }

    public void onCardFound(boolean isC, String cardId, String num) {
        // When logged out the label always reads x0, whatever num holds; the dialog opens only
        // when isC is set.
        cardView.setText(App.getAppConfig().isLogin() ? String.format("独享卡x%s", num) : "独享卡x0");
        if (isC) {
            getCardDialog().showWithCount(cardId, num);
        }
    }

    public void onUploadDone() {
        // The uploaded frame is no longer needed, so the compressed and saved image folders are
        // emptied.
        clearCaches();
    }

    public void onScoreStarted(GameScoreCoinBean bean) {
        showScore(bean);
        // A dare start carries the tzCoin stake from the intent; it may be null when none was
        // passed.
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildDareStart(gamePosition, tzCoin));
    }

    public void onScoreStartedWithMode(GameScoreCoinBean bean, int type) {
        showScore(bean);
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildStartGame(type));
    }

    public void onLiveStatus(boolean isL) {
        // true maps to live state 1 and false to 0, and the live session is started in both cases.
        setLiveState(isL ? 1 : 0);
        startLiveSession();
    }

    public void onLiveInfo(LiveInfoBean bean) {
        // No live info sets state 0; otherwise the live URL and gift flag are stored before state
        // 3 is set.
        if (bean == null) {
            setLiveState(0);
        } else {
            videoUrl = bean.liveUrl;
            setGiftOpenVisible(bean.giftStatus);
            setLiveState(3);
        }
    }

    private void clearCaches() {
        // Deleting is best effort: any failure is only logged, so pausing and uploads never fail
        // because of it.
        try {
            AppUtils.deleteFile(top.zibin.luban.Luban.getImageCacheDir(this));
            AppUtils.deleteFile(BitmapSaver.getSaveDir(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddMedicine() {
        // In mode 1 adding is refused with a toast and the idle progress is left as it is.
        if (mode == 1) {
            showToast("挑战模式下禁止添加火药");
            return;
        }
        progressView.resetCount();
        // The balance text is compared with the room score: for example, a balance of 5 against a
        // score of 2 starts the game, while 1 opens the coin dialog.
        if (DecimalMath.isGreaterOrEqual(inputView.getTextNull(), score)) {
            startGameWithCoin();
        } else {
            showCoinDialog();
        }
    }

    @Override
    public void onStopClick(int level, boolean forward, int speed) {
        // level -1 sends only a stop. A forward move sends a stop and then a move. While the
        // confirm dialog is showing, only the stop can go out, so level 3 with forward false sends
        // nothing.
        if (level == -1 || forward) {
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildStop(speed));
        }
        if (level != -1 && (confirmDialog == null || !confirmDialog.isShowing())) {
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildMoveCommand(level, speed));
        }
    }

    @Override
    public synchronized void onSettle(int retryTimes) {
        // The countdown is stopped before settling so it cannot trigger a second settle;
        // synchronized keeps two settles from interleaving.
        stopCountdown();
        UserManager.getInstance().sendMessage(GameRequestBuilder.buildSettleEx(gamePosition, sessionKey, retryTimes));
    }

    @Override
    public void onMultipleClick() {
        if (gamePosition != -1) {
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildMultiple(gamePosition));
        }
    }

    @Override
    public void onOperationClick(int level, int downOrUp) {
        // Only mode 0 treats a button action as activity that resets the idle progress.
        if (mode == 0) {
            progressView.resetCount();
        }
        // 0 is a press, 1 an auto launch (type 2 when selectView is selected, else 1), and 2 a
        // stop; any other value sends nothing.
        if (downOrUp == 0) {
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildOperationWithType(level));
        } else if (downOrUp == 1) {
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildAutoLaunch(level, selectView.isSelected() ? 2 : 1));
        } else if (downOrUp == 2) {
            UserManager.getInstance().sendMessage(GameRequestBuilder.buildStopEx(level));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageLiveBean event) {
        onLiveMessage(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBean bean) {
        // Codes 0 to 2 are app events (logout, low balance, toast); codes from 1001 are game
        // socket pushes whose obj type depends on the code.
        switch (bean.what) {
            case 0:
                UserManager.getInstance().logout();
                if (!isFinishing()) {
                    finish();
                }
                break;
            case 1:
                showCoinDialog();
                break;
            case 2:
                showToast((String) bean.obj);
                break;
            case 1001:
                DeviceUserBaseBean deviceBean = (DeviceUserBaseBean) bean.obj;
                updateSeatUser(deviceBean, 1001);
                // In team mode the same seat push also updates the team panel.
                if (isTeamMode()) {
                    teamManager.setTeam(deviceBean);
                }
                break;
            case 1002:
                updateSeatLeave((DeviceUserBaseBean) bean.obj, 1002);
                break;
            case 1003:
                updateSeatSwitch((DeviceUserBaseBean) bean.obj, 1003);
                break;
            case 1004:
                updateSeatUser((DeviceUserBaseBean) bean.obj, 1004);
                break;
            case 1005:
                updateScore((ScoreCoinBean) bean.obj);
                break;
            case 1006:
                ScoreCoinBean scoreBean = (ScoreCoinBean) bean.obj;
                // ret 7 means the round was stopped. If the confirm dialog is open, it is marked
                // stopped and the progress resets; mode 1 first caps the progress at 90. Every
                // other ret updates the round and the score.
                if (scoreBean.ret == 7) {
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.isStopped = true;
                        if (mode == 1) {
                            progressView.setMax(90);
                        }
                        progressView.resetCount();
                    }
                    showToast(scoreBean.msg);
                } else {
                    updateRound(scoreBean);
                    updateScore(scoreBean);
                }
                break;
            case 1007:
                updateUser((DeviceUserBaseBean) bean.obj);
                break;
            case 1010:
                // Notices are shown only to logged-in users.
                if (App.getAppConfig().isLogin()) {
                    noticeManager.get().showNof((GameNofBean) bean.obj);
                }
                break;
            case 1012:
                if (App.getAppConfig().isLogin()) {
                    updateShMsg((ShMsgBean) bean.obj);
                }
                break;
            case 1014:
                CardRetBean cardRetBean = (CardRetBean) bean.obj;
                // Outside team mode the new card is selected directly; in team mode the list is
                // reloaded without opening the dialog.
                cardManager.setCardId(cardRetBean.cardIdOther);
                if (!isTeamMode()) {
                    selectCard(cardRetBean.cardIdOther);
                } else {
                    loadCardList(false);
                }
                break;
            case 1015:
                if (bean.obj != null && App.getAppConfig().isLogin()) {
                    gxManager.show((GameGxBean) bean.obj);
                }
                break;
            case 1016:
                String combo = (String) bean.obj;
                // An empty combo text leaves msgView unchanged.
                if (!TextUtils.isEmpty(combo)) {
                    msgView.setText(combo);
                    msgView.setVisibility(View.VISIBLE);
                }
                break;
            case 1017:
                teamManager.setTeam((ShMsgBean) bean.obj);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video track is disabled, with the background-audio setting passed along.
        WebRtcVideoManager.getInstance().setTrackEnabled(false, App.getAppConfig().showAllBackground);
        UserManager.getInstance().stopHeartbeat();
        clearCaches();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnecting comes before the reloads so that their socket replies have a live
        // connection.
        UserManager.getInstance().reconnect();
        WebRtcVideoManager.getInstance().setTrackEnabled(true, App.getAppConfig().showAllBackground);
        loadGameScore();
        loadCardList(false);
        loadLiveInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity; the audio player is
        // released and nulled.
        EventBus.getDefault().unregister(this);
        WebRtcVideoManager.getInstance().release();
        if (audioController != null) {
            audioController.release();
            audioController = null;
        }
    }
}
