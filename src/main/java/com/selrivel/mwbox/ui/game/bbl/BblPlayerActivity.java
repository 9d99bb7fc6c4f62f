/*
 * Runs the bbl player screen: it reads the chosen device and launch options from the intent, opens
 * a UserManager session on that seat's machine, and sets up the audio, WebRTC video and buff
 * views. Control buttons reset the countdown and send commands built by GameRequestBuilder through
 * UserManager. Score, card, buff and live-info loads go through GameBuffPresenter, and their
 * results come back through the View2 callbacks. Server pushes arrive as EventBus MessageBean
 * events and are routed by their what code. onResume reconnects and reloads the score, buffs, live
 * info and cards, while onPause stops the heartbeat and turns off the video tracks.
 */
package com.selrivel.mwbox.ui.game.bbl;

import android.text.TextUtils;
import android.view.View;

import dialog.BuffDialog;
import app.files.BitmapSaver;
import app.game.live.GameRequestBuilder;
import app.game.live.UserManager;
import app.util2.DecimalMath;
import app.util2.DeepLinkRouter;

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
import com.selrivel.mwbox.ui.game.mgc.GameBuffContract;
import com.selrivel.mwbox.ui.game.mgc.GameBuffPresenter;
import com.selrivel.mwbox.ui.game.utils.WebRtcVideoManager;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.AudioController;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.BuffClickListener;

/**
 * Player screen for the bbl game. It implements the contract view for GameBuffPresenter and also
 * handles MessageBean and MessageLiveBean events posted through EventBus.
 */
public class BblPlayerActivity extends BblPlayerBaseActivity<GameBuffPresenter> implements
		GameBuffContract.View2, BuffClickListener {

	@Override
	public void afterRechargeDismiss() {
		// Besides its own callback, this also runs on every onResume to refresh the score.
		presenter.loadGameScore();
	}

	@Override
	public void refreshCardState(boolean muted) {
		// The flag is passed through unchanged to loadCardList.
		presenter.loadCardList(muted);
	}


	@Override
	public void openWelfareGift(BuffBean buffBean) {
		// buffBean is not used; the same welfare-gift link is opened every time.
		String buildUrl = "ddBox://mall/mall/welfareGift?login=true";
		DeepLinkRouter.openLinkOrWeb(this, buildUrl);
	}

	@Override
	public void initViews() {
		// Creates and attaches the presenter that every other method here calls.
		presenter = new GameBuffPresenter();
		presenter.attachView(this);
	}

	@Override
	public void initData() {
		super.initData();
		// Unregistering first means that a second run of initData does not register twice, which
		// EventBus would reject.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);
		audioController = new AudioController(this, R.raw.bgm_key,
				R.raw.bgm_score);
		// The device extra must be present, because its fields are read right away.
		DeviceLitBean deviceBean = (DeviceLitBean) getIntent().getSerializableExtra("device");
		gameTitle = deviceBean.score;
		// -1 means no seat was passed in the intent, which selects the fallback branch at the seat
		// check below.
		roomNo = getIntent().getIntExtra("gameP", -1);
		pendingState = getIntent().getIntExtra("quick", 0);
		pendingScore = getIntent().getIntExtra("tzTime", 0);
		pendingCoin = getIntent().getStringExtra("tzCoin");

		roomTitle = deviceBean.gameName;
		timeText.setText(String.format(getString(R.string.gd_tip15), deviceBean.gameName, deviceBean.score));
		// With a score of "5", these labels show 5 (1 × score) and the refresh label below shows
		// 50 (10 × score), both rounded to 0 decimals.
		openText.setSafeText(String.format(getString(R.string.gt_tip3), DecimalMath.multiplyRounded("1", deviceBean.score, 0)));
		offText.setSafeText(String.format(getString(R.string.gt_tip3), DecimalMath.multiplyRounded("1", deviceBean.score, 0)));
		coinRefreshView.setSafeText(String.format(getString(R.string.gj_tip5), DecimalMath.multiplyRounded("10", deviceBean.score, 0)));
		buffLayout.init(this, this);
		// Without a seat, the device's own seat number is used, with stream and SDP URLs at index
		// 1 and the device's gameMac; otherwise the per-seat URLs and MAC come from roomNo.
		if (roomNo == -1) {
			roomNo = deviceBean.seat;
			roomCode = deviceBean.getPStreamUrl(1);
			userName = deviceBean.getPSdpUrl(1);
			UserManager.getInstance().initSession(deviceBean.gameMac, deviceBean.gameType, roomNo, deviceBean.roomGroup);
		} else {
			roomCode = deviceBean.getPStreamUrl(roomNo);
			userName = deviceBean.getPSdpUrl(roomNo);
			UserManager.getInstance().initSession(deviceBean.getPGameMac(roomNo), deviceBean.gameType, roomNo, deviceBean.roomGroup);
		}
		// Posted on the renderer with a 100 ms delay, so callback setup runs after initData has
		// returned.
		surfaceRenderer.postDelayed(this::initCallbacks, 100L);
	}

	@Override
	public void showScore(GameScoreCoinBean gameScoreCoinBean) {
		// Starts the date display from the server's currentTime before updating the score and coin
		// values.
		dateText.startFrom(gameScoreCoinBean.currentTime);
		updateScoreAndCoin(gameScoreCoinBean.gameScore, gameScoreCoinBean.gameCoin);
	}

	@Override
	public void showSdp(String userName, SdpBean sdpBean) {
		// A missing or empty SDP is ignored, leaving the remote description unchanged; the
		// userName argument is not used.
		if (sdpBean == null || TextUtils.isEmpty(sdpBean.sdp)) {
			return;
		}
        WebRtcVideoManager.getInstance().setRemoteSdp(sdpBean.sdp);
	}


	@Override
	public void showBuffDialog(BuffBean buffBean) {
		new BuffDialog(this).showBuff(buffBean);
	}

	/**
	 * Synchronized with onOffAction on the activity, so a start and a stop cannot interleave. The
	 * presenter is called only when checkNetworkAndOpen returns true.
	 */
	@Override
	public synchronized void applyPendingScore() {
		if (checkNetworkAndOpen()) {
			presenter.loadGameScoreStart();
		}
	}

	@Override
	public void showCard(boolean openStatus, String cardId, String cardNum) {
		// Logged-out users always see a count of zero, whatever cardNum holds.
		cardNumText.setSafeText(App.getAppConfig().isLogin() ? String
				.format("独享卡x%s", cardNum) : "独享卡x0");
		if (openStatus) {
			getCardDialog().showWithCount(cardId, cardNum);
		}
	}


	@Override
	public void onGameStart(int gameType) {
		// The settle message carries the current sessionId together with the game type.
		UserManager.getInstance().sendMessage(GameRequestBuilder.buildSettleEx(roomNo, sessionId, gameType));
	}

	@Override
	public void onUploaded() {
		try {
			// Clears both image cache folders once the upload is done; any failure is only printed
			// and the screen carries on.
			AppUtils.deleteFile(top.zibin.luban.Luban.getImageCacheDir(this));
			AppUtils.deleteFile(BitmapSaver.getSaveDir(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCoinTick() {
		// The countdown resets only in timer mode 0; the operation message is sent in every mode.
		if (timerMode == 0) {
			timeText.resetCountdown();
		}
		UserManager.getInstance().sendMessage(GameRequestBuilder.buildOperationWithType(roomNo));
	}

	@Override
	public void showScoreStart(GameScoreCoinBean gameScoreCoinBean) {
		showScore(gameScoreCoinBean);
		// pendingCoin comes from the tzCoin intent extra read in initData.
		UserManager.getInstance().sendMessage(GameRequestBuilder.buildDareStart(roomNo, pendingCoin));
	}

	@Override
	public void onHdAction() {
		if (timerMode == 0) {
			timeText.resetCountdown();
		}
		UserManager.getInstance().sendMessage(GameRequestBuilder.buildMoveCommand(1, roomNo));
	}

	@Override
	public void onGoAction() {
		if (timerMode == 0) {
			timeText.resetCountdown();
		}
		UserManager.getInstance().sendMessage(GameRequestBuilder.buildMultiple(roomNo));
	}

	@Override
	public void showBuff(BuffBean buffBean) {
		buffLayout.bind(buffBean);
	}

	@Override
	public synchronized void onOffAction() {
		if (checkNetworkAndOpen()) {
			// Passes the seat number to the presenter's mode-based score load.
			presenter.loadScoreByMode(roomNo);
		}
	}

	@Override
	public void showLiveStatus(boolean shouldShow) {
		// true maps to live state 1 and false to 0, and the live session starts in both cases.
		setLiveState(shouldShow ? 1 : 0);
		startLiveSession();
	}

	@Override
	public void onAddAction() {
		// Timer mode 1 blocks adding coins with a toast; in other modes the countdown resets
		// first.
		if (timerMode == 1) {
			showToast("挑战模式下禁止投币");
		} else {
			timeText.resetCountdown();
			// Compares the coin display with gameTitle, which holds the device score; e.g. coins
			// 30 against a score of 10 sends the coin, while coins 5 opens the deposit dialog
			// instead.
			if (DecimalMath.isGreaterOrEqual(coinText.getTextNull(), gameTitle)) {
				sendPowder();
			} else {
				showDepositDialog();
			}
		}
	}

	@Override
	public void showScoreByMode(GameScoreCoinBean gameScoreCoinBean, int mode) {
		showScore(gameScoreCoinBean);
		// The mode from the callback is forwarded as is in the start-game command.
		UserManager.getInstance().sendMessage(GameRequestBuilder.buildStartGame(mode));
	}

	@Override
	public void uploadImage(File file) {
		// Without a session id the file is not uploaded.
		if (!TextUtils.isEmpty(sessionId)) {
			presenter.uploadGameFile(file, sessionId);
		}
	}

	@Override
	public void showLiveDetail(LiveInfoBean data) {
		// No live data sets state 0; otherwise the live URL is stored, the gift control is updated
		// and the state becomes 3.
		if (data == null) {
			setLiveState(0);
		} else {
			videoUrl = data.liveUrl;
			setGiftOpenVisible(data.giftStatus);
			setLiveState(3);
		}
	}

	@Override
	public void onWebRtcMessage(String streamName) {
		// The argument order matches the presenter's sendSdp(sdp, url, streamUrl):
		// userName holds the SDP URL and roomCode holds the stream URL.
		presenter.sendSdp(streamName, userName, roomCode);
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in initData, then releases the shared WebRTC manager and
		// the audio player.
		EventBus.getDefault().unregister(this);
		WebRtcVideoManager.getInstance().release();
        if (audioController != null){
            audioController.release();
            audioController = null;
        }
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageLiveBean messageEvent) {
		onLiveMessage(messageEvent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Video tracks are turned off while paused, with the showAllBackground setting passed
		// along, and the heartbeat stops until onResume reconnects.
		WebRtcVideoManager.getInstance().setTrackEnabled(false, App.getAppConfig().showAllBackground);
		UserManager.getInstance().stopHeartbeat();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reconnects first, then turns video back on and reloads the score, buffs, live info and
		// cards, in that order.
		UserManager.getInstance().reconnect();
		WebRtcVideoManager.getInstance().setTrackEnabled(true, App.getAppConfig().showAllBackground);
		afterRechargeDismiss();
		presenter.loadBuff(false);
		onLivePrepare();
		refreshCardState(false);

	}

	@Override
	public void onLivePrepare() {
		presenter.loadLiveInfo();
	}
	@Override
	public void onDanmuEnabled() {
		presenter.loadLiveDetail();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageBean messageEvent) {
		// Code 0 logs out and closes the screen, 1 opens the deposit dialog and 2 shows the
		// message text; codes 1010, 1013 and 1015 act only when logged in; 1009 and any unknown
		// code are ignored.
		int type = messageEvent.what;
		if (type == 0) {
			UserManager.getInstance().logout();
			if (!isFinishing()) {
				finish();
			}
		} else if (type == 1) {
			showDepositDialog();
		} else if (type == 2) {
			showToast((String) messageEvent.obj);
		} else if (type == 1001) {
			applyDeviceUser((DeviceUserBaseBean) messageEvent.obj, 1001);
		} else if (type == 1002) {
			handleDeviceUserResult((DeviceUserBaseBean) messageEvent.obj, 1002);
		} else if (type == 1003) {
			handleUserBeanResult((DeviceUserBaseBean) messageEvent.obj, 1003);
		} else if (type == 1004) {
			applyDeviceUser((DeviceUserBaseBean) messageEvent.obj, 1004);
		} else if (type == 1005) {
			applyScoreBean((ScoreCoinBean) messageEvent.obj);
		} else if (type == 1006) {
			// Code 1006 runs the result handler before applying the same bean to the display.
			ScoreCoinBean scoreCoinBean = (ScoreCoinBean) messageEvent.obj;
			handleScoreResult(scoreCoinBean);
			applyScoreBean(scoreCoinBean);
		} else if (type == 1007) {
			applyRoomInfo((DeviceUserBaseBean) messageEvent.obj);
		} else if (type == 1009) {
			// this message type needs no handling here
		} else if (type == 1010) {
			if (App.getAppConfig().isLogin()) {
				nofFrameLayout.get().showNof((GameNofBean) messageEvent.obj);
			}
		} else if (type == 1013) {
			if (App.getAppConfig().isLogin()) {
				showBblTip((ScoreCoinBean) messageEvent.obj);
			}
		} else if (type == 1014) {
			CardRetBean cardBean = (CardRetBean) messageEvent.obj;
			headView.setCardId(cardBean.cardIdOther);
			// While not disembarked, the exit layout is shown with the other card id; otherwise
			// only the card state is refreshed.
			if (!isDisembarked()) {
				showExitLayout(cardBean.cardIdOther);
			} else {
				refreshCardState(false);
			}
		} else if (type == 1015) {
			if (messageEvent.obj != null && App.getAppConfig().isLogin()) {
				gxLayout.show((GameGxBean) messageEvent.obj);
			}
		} else if (type == 1016) {
			String userName = (String) messageEvent.obj;
			// An empty name leaves the tip hidden.
			if (!TextUtils.isEmpty(userName)) {
				nameTipText.setSafeText(userName);
				nameTipText.setVisibility(View.VISIBLE);
			}
		}
	}

}
