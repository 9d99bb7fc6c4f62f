/*
 * Runs the screen for playing a remote game machine. initData reads the device from the intent,
 * registers for EventBus messages, stores the seat's session in UserManager, and starts the game
 * 100 ms later. Button handlers turn user actions into command strings from GameRequestBuilder and
 * send them through UserManager. Server pushes arrive as MessageBean or MessageLiveBean events on
 * the main thread. Presenter requests for score, cards, buff and live data come back through the
 * show* callbacks. onResume reconnects and reloads that data, onPause stops the heartbeat and the
 * video track, and onDestroy unregisters and releases WebRTC and audio.
 */
package com.selrivel.mwbox.ui.game.mgc;

import android.text.TextUtils;
import android.view.View;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.card.CardRetBean;
import com.selrivel.mwbox.bean.competition.BuffBean;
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

import dialog.BuffDialog;
import app.files.BitmapSaver;
import listener.BuffClickListener;
import app.game.live.GameRequestBuilder;
import app.game.live.UserManager;
import app.util2.DecimalMath;
import app.util2.DeepLinkRouter;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MgcPlayerActivity extends MgcPlayerBaseActivity<GameBuffPresenter> implements GameBuffContract.View2, BuffClickListener {

    /**
     * 打开福利页面
     */
    @Override
    public void openWelfareGift(BuffBean buffBean) {
        DeepLinkRouter.openLinkOrWeb(this, "ddBox://mall/mall/welfareGift?login=true");
    }

    /**
     * 加载分数
     */
    @Override
    public void loadGameScore() {
        presenter.loadGameScore();
    }

    /**
     * 加载卡列表
     */
    @Override
    public void loadCardList(boolean show) {
        presenter.loadCardList(show);
    }

    /**
     * 初始化presenter
     */
    @Override
    public void initViews() {
        // initData and onResume both call presenter, so it has to be created and attached here
        // before they run.
        presenter = new GameBuffPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Unregistering first lets initData run again without EventBus throwing for an already
        // registered subscriber.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

        audioController = new AudioController(this, R.raw.bgm_key, 0, R.raw.bgm_score);
        // The "device" extra is required; without it deviceBean is null and the field reads below
        // throw.
        DeviceLitBean deviceBean = (DeviceLitBean) getIntent().getSerializableExtra("device");
        serviceStreamUrl = deviceBean.serviceStreamUrl;
        streamUrl = deviceBean.streamUrl;

        // -1 means the intent chose no seat; quick mode defaults to 1 and tzTime to 0.
        gamePosition = getIntent().getIntExtra("gameP", -1);
        quickMode = getIntent().getIntExtra("quick", 1);
        gameName = deviceBean.gameName;

        tzTime = getIntent().getIntExtra("tzTime", 0);
        tzCoin = getIntent().getStringExtra("tzCoin");

        score = deviceBean.score;
        roomType = deviceBean.roomType;
        // Coin text is score multiplied by 10 with zero decimals, so a score of "3" shows "30" in
        // both slots of the tip.
        String gameCoin = DecimalMath.multiplyTruncated(score, "10", 0);

        tipView.setText(String.format(getString(R.string.game_mgc_tip),gameCoin, gameCoin));
        gdTipView.setText(String.format(getString(R.string.gd_tip15), deviceBean.gameName, deviceBean.score));
        // INVISIBLE rather than GONE keeps the selector's space in the layout for rooms other than
        // type 0.
        selectView.setVisibility(roomType == 0 ? View.VISIBLE : View.INVISIBLE);
        buffPanel.init(this, this);

        // With no seat from the intent, the device's own seat and gameMac are used. Otherwise
        // getPGameMac looks up the mac for the chosen seat, so the session targets that seat's
        // machine.
        if(gamePosition == -1){
            gamePosition = deviceBean.seat;
            seatView.setText(String.format("%sP上机", String.valueOf(gamePosition)));
            UserManager.getInstance().setSessionInfo(deviceBean.gameMac, deviceBean.gameType,
                    gamePosition, deviceBean.roomGroup, deviceBean.teamNo, deviceBean.teamGroup, deviceBean.teamMange);
        }else {
            seatView.setText(String.format("%sP上机", String.valueOf(gamePosition)));
            UserManager.getInstance().setSessionInfo(deviceBean.getPGameMac(gamePosition), deviceBean.gameType,
                    gamePosition, deviceBean.roomGroup, deviceBean.teamNo, deviceBean.teamGroup, deviceBean.teamMange);
        }

        // Deferring startGame through the handler lets initData and the base setup finish before
        // the game starts.
        handler.postDelayed(this::startGame, 100);
    }

    /**
     * 显示分数和余额
     */
    @Override
    public void showScore(GameScoreCoinBean bean) {
        // The timer continues from the server's currentTime instead of restarting at zero.
        timer.startFrom(bean.currentTime);
        showScoreAndCoin(bean.gameScore, bean.gameCoin);
    }

    /**
     * 设置远端sdp
     */
    @Override
    public void showSdp(String sdp, SdpBean bean) {
        // A failed or empty WebRTC answer leaves the remote description unset.
        if (bean == null || TextUtils.isEmpty(bean.sdp)) {
            return;
        }
        WebRtcVideoManager.getInstance().setRemoteSdp(bean.sdp);
    }

    /**
     * 显示福利弹窗
     */
    @Override
    public void showBuffDialog(BuffBean buffBean) {
        new BuffDialog(this).showBuff(buffBean);
    }

    /**
     * 显示卡
     */
    @Override
    public void showCard(boolean isC, String cardId, String num) {
        // A logged-out user always sees a count of 0 whatever num says. Only an explicit request
        // (isC) opens the card dialog.
        String text = App.getAppConfig().isLogin() ? String.format("独享卡x%s", num) : "独享卡x0";
        cardView.setText(text);
        if (isC) {
            getCardDialog().showWithCount(cardId, num);
        }
    }

    /**
     * 上传完成后清理缓存目录
     */
    @Override
    public void onUploaded() {
        // A failure while deleting is only logged, so the upload callback never throws.
        try {
            AppUtils.deleteFile(top.zibin.luban.Luban.getImageCacheDir(this));
            AppUtils.deleteFile(BitmapSaver.getSaveDir(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始游戏
     */
    @Override
    public void showScoreStart(GameScoreCoinBean bean) {
        // The score is refreshed before the start command, which carries the seat and the
        // challenge coin read from the intent.
        showScore(bean);
        String request = GameRequestBuilder.buildDareStart(gamePosition,tzCoin);
        UserManager.getInstance().sendMessage(request);
    }

    /**
     * 按模式开始游戏
     */
    @Override
    public void showScoreByMode(GameScoreCoinBean bean, int type) {
        showScore(bean);
        String request = GameRequestBuilder.buildStartGame(type);
        UserManager.getInstance().sendMessage(request);
    }

    /**
     * 显示福利
     */
    @Override
    public void showBuff(BuffBean buffBean) {
        buffPanel.bind(buffBean);
    }

    /**
     * 显示直播状态
     */
    @Override
    public void showLiveStatus(boolean isL) {
        // startLiveSession runs for both states; only the state value differs.
        setLiveState(isL ? 1 : 0);
        startLiveSession();
    }

    /**
     * 显示直播信息
     */
    @Override
    public void showLiveDetail(LiveInfoBean bean) {
        // No live info means state 0. Otherwise the stream URL and gift visibility are stored
        // before switching to state 3.
        if (bean == null) {
            setLiveState(0);
        } else {
            videoUrl = bean.liveUrl;
            setGiftOpenVisible(bean.giftStatus);
            setLiveState(3);
        }
    }

    /**
     * 添加火药
     */
    @Override
    public void onAddMedicine() {
        // Mode 1 is the challenge mode named in the toast, and there the action stops before
        // touching the progress count.
        if (mode == 1) {
            showToast("挑战模式下禁止添加火药");
            return;
        }
        progressView.resetCount();
        // Start only when the entered amount is at least the room score; otherwise offer the coin
        // dialog.
        boolean isGreaterOrEqual = DecimalMath.isGreaterOrEqual(inputView.getTextNull(), score);
        if (isGreaterOrEqual) {
            startGameWithCoin();
        } else {
            showCoinDialog();
        }
    }

    /**
     * 开始查询游戏得分
     */
    @Override
    public void onStartScore() {
        // canOperate gates the request, so nothing is sent when it refuses.
        if(canOperate()) {
            presenter.loadGameScoreStart();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops EventBus from delivering to a destroyed activity. The WebRTC
        // and audio resources are freed last.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WebRtcVideoManager.getInstance().release();
        if(audioController != null){
            audioController.release();
            audioController = null;
        }
    }

    /**
     * 接收直播消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageLiveBean event) {
        onLiveMessage(event);
    }

    /**
     * 接收游戏消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBean bean) {
        // Dispatches on the server message code. Any code not listed is ignored.
        switch (bean.what) {
            case 0:
                UserManager.getInstance().logout();
                // The isFinishing check avoids calling finish again when the activity is already
                // closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case 1:
                showCoinDialog();
                break;
            case 2:
                // For code 2 the payload is the message text itself.
                showToast((String) bean.obj);
                break;
            case 1001:
                DeviceUserBaseBean deviceBean = (DeviceUserBaseBean) bean.obj;
                updateSeatUser(deviceBean, 1001);
                // A seat-join update also refreshes the team display when team mode is on.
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
                // ret 7 stops an open confirm dialog and resets its progress, with the maximum set
                // to 90 in mode 1, then shows the server message. Other results update the round
                // and then the score.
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
                DeviceUserBaseBean userBean = (DeviceUserBaseBean) bean.obj;
                updateUser(userBean);
                break;
            case 1010:
                // Notices and messages for codes 1010 and 1012 are only shown to logged-in users.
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
                cardManager.setCardId(cardRetBean.cardIdOther);
                // Outside team mode the returned card is selected directly; in team mode the card
                // list is reloaded without a loading indicator.
                if (!isTeamMode()) {
                    selectCard(cardRetBean.cardIdOther);
                } else {
                    loadCardList(false);
                }
                break;
            case 1015:
                // Code 1015 needs both a payload and a login before gxManager shows anything.
                if (bean.obj != null && App.getAppConfig().isLogin()) {
                    gxManager.show((GameGxBean) bean.obj);
                }
                break;
            case 1016:
                String combo = (String) bean.obj;
                // An empty combo string leaves msgView unchanged.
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
        // Disables the video track while paused, passing the showAllBackground setting, and stops
        // the heartbeat until onResume reconnects.
        WebRtcVideoManager.getInstance().setTrackEnabled(false, App.getAppConfig().showAllBackground);
        UserManager.getInstance().stopHeartbeat();

        try {
            AppUtils.deleteFile(top.zibin.luban.Luban.getImageCacheDir(this));
            AppUtils.deleteFile(BitmapSaver.getSaveDir(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects before anything else so later commands have a live connection. Score, buff,
        // cards and live info are reloaded on every resume; buff and cards pass false and so load
        // quietly.
        UserManager.getInstance().reconnect();
        WebRtcVideoManager.getInstance().setTrackEnabled(true, App.getAppConfig().showAllBackground);

        loadGameScore();
        presenter.loadBuff(false);
        loadCardList(false);
        loadLiveInfo();
    }

    /**
     * 发送停止指令；对话框未显示时再发送层级指令
     */
    @Override
    public void onStopClick(int level, boolean forward, int speed) {
        // Level -1 sends only the stop command. For other levels a forward stop is sent first,
        // followed by the move command unless the confirm dialog is showing. For example, level 2
        // with forward true and no dialog sends two messages.
        if (level == -1) {
            String request = GameRequestBuilder.buildStop(speed);
            UserManager.getInstance().sendMessage(request);
        } else {
            if (forward) {
                String request = GameRequestBuilder.buildStop(speed);
                UserManager.getInstance().sendMessage(request);
            }
            if (confirmDialog == null || !confirmDialog.isShowing()) {
                String controlRequest = GameRequestBuilder.buildMoveCommand(level, speed);
                UserManager.getInstance().sendMessage(controlRequest);
            }
        }
    }

    /**
     * 直播信息
     */
    @Override
    public void loadLiveInfo() {
        presenter.loadLiveInfo();
    }

    /**
     * 游戏结算
     */
    @Override
    public synchronized void onSettle(int retryTimes) {
        // synchronized keeps two settle calls from interleaving. The countdown is stopped before
        // the settle request, which carries the seat, sessionKey and retry count.
        stopCountdown();
        String request = GameRequestBuilder.buildSettleEx(gamePosition, sessionKey, retryTimes);
        UserManager.getInstance().sendMessage(request);
    }

    @Override
    public void onMultipleClick() {
        // Without a seat no multiple command is sent.
        if (gamePosition != -1) {
            String request = GameRequestBuilder.buildMultiple(gamePosition);
            UserManager.getInstance().sendMessage(request);
        }
    }

    /**
     * 统一游戏操作
     * @param level     层级
     * @param downOrUp  0、1、2 分别发送不同的操作指令
     */
    @Override
    public void onOperationClick(int level, int downOrUp) {
        // In mode 0 every operation resets the progress count.
        if(mode == 0){
            progressView.resetCount();
        }
        if(downOrUp == 0){
            String request = GameRequestBuilder.buildOperationWithType(level);
            UserManager.getInstance().sendMessage(request);
        }else if(downOrUp == 1){
            // The auto-launch value is 2 when selectView is selected and 1 otherwise. downOrUp
            // values other than 0, 1 and 2 send nothing.
            int rawValue = selectView.isSelected() ? 2 : 1;
            String request = GameRequestBuilder.buildAutoLaunch(level, rawValue);
            UserManager.getInstance().sendMessage(request);
        }else if(downOrUp == 2){
            String request = GameRequestBuilder.buildStopEx(level);
            UserManager.getInstance().sendMessage(request);
        }
    }

    /**
     * 加载直播信息
     */
    @Override
    public void loadLiveDetail() {
        presenter.loadLiveDetail();
    }

    @Override
    public void onScoreModeClick() {
        // The selection is reset even when canOperate refuses the request.
        resetSelection();
        if (canOperate()) {
            presenter.loadScoreByMode(gamePosition);
        }
    }

    /**
     * 上传文件
     * @param file
     */
    @Override
    public void uploadFile(File file) {
        // Without a session key the file is not uploaded, so onUploaded and its cache cleanup do
        // not run.
        if(!TextUtils.isEmpty(sessionKey)){
            presenter.uploadGameFile(file,sessionKey);
        }
    }

    /**
     * 发送sdp信息
     *
     * @param sdp 本地sdp
     */
    @Override
    public void sendSdp(String sdp) {
        // The stream URL goes before the service stream URL in this call; both were read from the
        // device bean in initData.
        presenter.sendSdp(sdp, streamUrl, serviceStreamUrl);
    }

}
