/*
 * Base activity for a game screen with an embedded live stream. initData binds the views, creates
 * an AliPlayer and moves the layout between live states 0 to 3 through setLiveStateAndVideo.
 * Socket messages from LiveGameManager come in through onLiveMessage, sorted by their `what` code,
 * and feed the danmu container, the gift SVGA queue, the countdown layout and the receive dialog.
 * Click handlers ignore fast repeated taps, and the ones that reach the server first pass
 * checkLiveAvailable. initData must run before any state or message call, because every one of
 * those calls uses the bound views; dialogs are created lazily and released in onDestroy.
 */
package com.selrivel.mwbox.ui.game.mgc;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.LiveChatBean;
import com.selrivel.mwbox.bean.game.LiveMsgBean;
import com.selrivel.mwbox.bean.game.LiveMsgGiftBean;
import com.selrivel.mwbox.bean.game.LiveReceiveBean;
import com.selrivel.mwbox.bean.game.MessageLiveBean;
import com.selrivel.mwbox.dialog.live.giftex.LiveGiftExDialog;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.DragConstraintLayout;
import com.selrivel.mwbox.widget.LiveGiftLayout;
import com.selrivel.mwbox.widget.LiveGiftSvgaLayout;
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.xdanmuku.DanmuAdapter;
import com.selrivel.mwbox.widget.xdanmuku.DanmuContainerView;

import app.util2.DecimalMath;
import app.ui.dialog.LiveReceiveDialog;
import app.game.live.GameRequestBuilder;
import app.game.live.LiveGameManager;
import app.live.dialog.LiveSendWelfareDialog;
import recharge.RechargeDialog;
import app.community.dialog.CommunityConfirmDialog;
import mvp.base.BasePresenter;

/**
 * 视讯
 */
public abstract class LiveBaseActivity<P extends BasePresenter> extends BaseActivity<P> {
    /**
     * View references are set by findViewById in initData and stay null until it runs.
     */
    public View gameRootView, surfacePlaceholderView, operateView, operateOpenView, operateCloseView, tipView, sendGifView, giftOpenView;
    public View closeView, fullView, editRootView, editSendView, editCloseView;
    public SurfaceView surfaceView;
    /**
     * Created in initData and released in onDestroy; stop() is only called through stopPlayer,
     * which skips it when there is no URL.
     */
    public AliPlayer player;
    /**
     * When this is null or empty, playVideo returns before touching the player and stopPlayer does
     * nothing, so a room without a stream never starts or stops the player.
     */
    public String videoUrl;
    public DragConstraintLayout surfaceRootLayout;
    public DanmuContainerView danmuView;
    public AppCompatImageView danmuStateView;
    public LiveGiftSvgaLayout giftSvgaLayout;
    public LiveGiftLayout giftTimeLayout;
    public MyEditText editText;

    /**
     * Set to true on the first accepted tap of the tip view and never reset in this class; it only
     * decides whether that tap also selects danmuStateView.
     */
    private boolean danmuEnabled = false;

    /**
     * Needs player and surfaceView to be set already, which is why initData calls it after both.
     * The surface callbacks attach the SurfaceHolder's surface to the player while the surface
     * exists and detach it on destroy.
     */
    private void initPlayer() {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                player.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setSurface(null);
            }
        });

        // Reading the current config, changing two fields and writing it back leaves every other
        // player setting as it was.
        PlayerConfig config = player.getConfig();
        config.mNetworkTimeout = 5000;
        config.mNetworkRetryCount = 5;
        player.setConfig(config);
        // 画面铺满模式
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        // On any playback error the player is stopped, and the placeholder is left as it is, so it
        // stays visible if the error came before onPrepared.
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                errorInfo.getCode();
                errorInfo.getMsg();

                player.stop();
            }
        });
        // Hides the placeholder that playVideo shows just before prepare(), so the placeholder
        // covers the gap until the first frames are ready.
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                surfacePlaceholderView.setVisibility(View.GONE);
            }
        });
    }

    public void onLivePrepare() {

    }

    /**
     * Empty hook, called on every accepted tap of the tip view, including taps after danmu is
     * already enabled.
     */
    public void onDanmuEnabled() {
    }

    /**
     * Always asks for playback, so moving into state 3 this way restarts the stream from its URL.
     */
    public void setLiveState(int openCode) {
        setLiveStateAndVideo(openCode, true);
    }

    /**
     * Code 0 hides everything, stops the countdown, danmu and gift animations, and stops the
     * player. Code 1 shows the tip and stops the player. Code 2 shows the operate panel and leaves
     * playback running. Code 3 shows the floating surface and goes on to playVideo. Any other code
     * changes nothing. In states 1 to 3 the danmu view follows danmuStateView's selection.
     */
    public void setLiveStateAndVideo(int openCode, boolean needPlay) {
        if (openCode == 0) {
            // 未开播
            operateView.setVisibility(View.GONE);
            operateOpenView.setVisibility(View.GONE);
            operateCloseView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            sendGifView.setVisibility(View.GONE);
            surfaceRootLayout.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
            giftTimeLayout.setVisibility(View.GONE);
            giftTimeLayout.stop();
            editRootView.setVisibility(View.GONE);

            danmuView.setVisibility(View.GONE);
            danmuView.stop();
            giftSvgaLayout.setVisibility(View.GONE);
            giftSvgaLayout.reset();

            stopPlayer();
        } else if (openCode == 1) {
            operateView.setVisibility(View.GONE);
            operateOpenView.setVisibility(View.GONE);
            operateCloseView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            // The isEmpty check stops an unset user id from matching an unset room key; only when
            // the logged-in user id equals the room key does the send-gift button show.
            if (!TextUtils.isEmpty(App.getAppConfig().userId) && TextUtils.equals(App.getAppConfig().userId, LiveGameManager.getInstance().getRoomKey())) {
                // 主播
                sendGifView.setVisibility(View.VISIBLE);
            } else {
                sendGifView.setVisibility(View.GONE);
            }
            surfaceRootLayout.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
            giftTimeLayout.setVisibility(View.GONE);
            giftTimeLayout.stop();
            editRootView.setVisibility(View.GONE);

            // With danmu off, state 1 hides the view as GONE and stops it. States 2 and 3 use
            // INVISIBLE without stop(), so the danmu queue keeps its place in the layout.
            if (danmuStateView.isSelected()) {
                danmuView.setVisibility(View.VISIBLE);
            } else {
                danmuView.setVisibility(View.GONE);
                danmuView.stop();
                giftSvgaLayout.setVisibility(View.GONE);
                giftSvgaLayout.reset();
            }

            stopPlayer();
        } else if (openCode == 2) {
            // State 2 neither stops the player nor calls playVideo, so a stream that is already
            // playing keeps running behind the operate panel.
            operateView.setVisibility(View.VISIBLE);
            operateOpenView.setVisibility(View.VISIBLE);
            operateCloseView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            sendGifView.setVisibility(View.GONE);
            surfaceRootLayout.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
            giftTimeLayout.setVisibility(View.GONE);
            giftTimeLayout.stop();
            editRootView.setVisibility(View.GONE);

            if (danmuStateView.isSelected()) {
                danmuView.setVisibility(View.VISIBLE);
            } else {
                danmuView.setVisibility(View.INVISIBLE);
                giftSvgaLayout.setVisibility(View.GONE);
                giftSvgaLayout.reset();
            }
        } else if (openCode == 3) {
            operateView.setVisibility(View.GONE);
            operateOpenView.setVisibility(View.GONE);
            operateCloseView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            sendGifView.setVisibility(View.GONE);
            surfaceRootLayout.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
            giftTimeLayout.setVisibility(View.GONE);
            editRootView.setVisibility(View.GONE);

            if (danmuStateView.isSelected()) {
                danmuView.setVisibility(View.VISIBLE);
            } else {
                danmuView.setVisibility(View.INVISIBLE);
                giftSvgaLayout.setVisibility(View.GONE);
                giftSvgaLayout.reset();
            }

            // 播放视频
            playVideo(needPlay);
        }
    }


    /**
     * Prepares the stream only when needPlay is set and the surface or operate panel is visible.
     * For example, onOperateOpenClick passes false after state 2: the stream that state 2 left
     * running carries on, and only the danmu start below runs.
     */
    private void playVideo(boolean needPlay) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        boolean surfaceVisible = surfaceRootLayout != null && surfaceRootLayout.getVisibility() == View.VISIBLE;
        boolean operateVisible = operateView != null && operateView.getVisibility() == View.VISIBLE;
        if ((operateVisible || surfaceVisible) && needPlay) {
            // Shown before prepare() and hidden by the onPrepared listener; setAutoPlay(true) lets
            // playback start without a separate start() call.
            surfacePlaceholderView.setVisibility(View.VISIBLE);
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(videoUrl);
            player.setDataSource(urlSource);
            player.setAutoPlay(true);
            player.prepare();
        }

        // Danmu scrolling starts only with the floating surface, which is always visible when this
        // runs from state 3.
        if (surfaceVisible) {
            danmuView.start();
        }
    }

    /**
     * closeKeyboard is true from the IME send action and false from the send button. Empty input
     * shows a toast and closes the panel. Non-empty input is sent and cleared only when
     * checkLiveAvailable passes; if it fails, the text is kept for a later attempt, but the panel
     * still closes.
     */
    private void sendEditText(boolean closeKeyboard) {
        String str = editText.getTextString();
        if (TextUtils.isEmpty(str)) {
            showToast(getString(R.string.live_send_empty));
            if (closeKeyboard) {
                AppUtils.hideKeyboard(this);
            }
            editRootView.setVisibility(View.GONE);
        } else {
            if (checkLiveAvailable()) {
                LiveGameManager.getInstance().sendMessage(GameRequestBuilder.buildChatRoom(str));
                editText.setText("");
            }
            if (closeKeyboard) {
                AppUtils.hideKeyboard(this);
            }
            editRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the close button while the input is empty and the send button once it has text.
     * Visibility is only written when the target button is GONE, so typing a second character into
     * "a" makes no view calls.
     */
    private void updateEditViews() {
        if (TextUtils.isEmpty(editText.getTextString())) {
            if (editCloseView.getVisibility() == View.GONE) {
                editCloseView.setVisibility(View.VISIBLE);
                editSendView.setVisibility(View.GONE);
            }
        } else {
            if (editSendView.getVisibility() == View.GONE) {
                editCloseView.setVisibility(View.GONE);
                editSendView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Built once with showDepositDialog as its callback and reused; synchronized on the activity,
     * like the other dialog getters.
     */
    private synchronized LiveGiftExDialog getGiftExDialog() {
        if (giftExDialog == null) {
            giftExDialog = new LiveGiftExDialog(this, false, this::showDepositDialog);
        }
        return giftExDialog;
    }

    /**
     * Empty here; the gift-exchange dialog callback and an accepted prompt confirm both land here.
     */
    public synchronized void showDepositDialog() {

    }

    /**
     * Built once and reused; its confirm action goes through onPromptConfirm, which ignores fast
     * repeated taps.
     */
    public synchronized RechargeDialog getPromptDialog() {
        if (promptDialog == null) {
            promptDialog = new RechargeDialog(this, (dialog) -> onPromptConfirm(dialog));
        }
        return promptDialog;
    }

    /**
     * Fast repeated taps are ignored, so showDepositDialog runs at most once per accepted click.
     */
    private void onPromptConfirm(Dialog dialog) {
        if (!AppUtils.isFastClick()) {
            showDepositDialog();
            // The dialog is dismissed only when the click is accepted, so a rejected fast tap
            // leaves it open.
            dialog.dismiss();
        }
    }


    /**
     * Starts the live room's socket when the live tip or the floating surface shows.
     */
    public synchronized void startLiveSession() {
        // The tip view and floating surface are visible only in states 1 and 3. The socket is
        // started only from those states.
        if (tipView.getVisibility() == View.VISIBLE || surfaceRootLayout.getVisibility() == View.VISIBLE) {
            LiveGameManager.getInstance().start();
        }
    }

    /**
     * Guarded by the same URL check as playVideo; called when entering states 0 and 1 and from
     * onPause.
     */
    public void stopPlayer() {
        if (!TextUtils.isEmpty(videoUrl)) {
            player.stop();
        }
    }

    @Override
    public void initData() {
        // Must come first: initPlayer and the setLiveState(0) call below both reach the player.
        player = AliPlayerFactory.createAliPlayer(this);

        gameRootView = findViewById(R.id.game_root);
        operateView = findViewById(R.id.live_operate);
        operateOpenView = findViewById(R.id.live_operate_open);
        operateCloseView = findViewById(R.id.live_operate_close);
        tipView = findViewById(R.id.live_tip);
        sendGifView = findViewById(R.id.live_send_gif);
        giftOpenView = findViewById(R.id.live_gift_open);

        surfaceView = findViewById(R.id.live_surface);
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        surfacePlaceholderView = findViewById(R.id.live_surface_zw);
        surfaceRootLayout = findViewById(R.id.live_surface_root);
        // When a drag of the floating surface ends, the layout snaps to one horizontal side
        // through applySurfaceGravity.
        surfaceRootLayout.setChangeStopListener(leftBottom -> applySurfaceGravity(leftBottom));
        danmuStateView = findViewById(R.id.live_dm_state);
        danmuStateView.setSelected(false);
        danmuStateView.setImageResource(R.mipmap.live_dm_p);
        View chatButton = findViewById(R.id.live_send_btn);
        fullView = findViewById(R.id.live_full);
        closeView = findViewById(R.id.live_close);
        danmuView = findViewById(R.id.live_dm);
        danmuView.setSpeed(5);
        danmuView.setGravity(DanmuContainerView.GRAVITY_ALL);
        danmuView.setAdapter(new DanmuAdapter(this));
        giftSvgaLayout = findViewById(R.id.lgs_root);
        giftSvgaLayout.setSvgaImage(findViewById(R.id.live_svga));
        giftTimeLayout = findViewById(R.id.live_gif_time_root);
        editRootView = findViewById(R.id.live_edit_root);
        editText = findViewById(R.id.live_edit);
        editSendView = findViewById(R.id.live_edit_send);
        editCloseView = findViewById(R.id.live_edit_close);

        // Runs after the surface, placeholder and surface root are bound, because the player
        // callbacks use them.
        initPlayer();

        // Starts in state 0 with everything hidden, before any listener can change the state.
        setLiveState(0);
        danmuStateView.setOnClickListener(v -> onDanmuStateClick(v));
        chatButton.setOnClickListener(v -> onChatClick(v));
        sendGifView.setOnClickListener(v -> showSendGiftDialog(v));
        tipView.setOnClickListener(v -> enableDanmu(v));
        closeView.setOnClickListener(v -> onCloseClick(v));
        operateCloseView.setOnClickListener(v -> onOperateCloseClick(v));
        operateOpenView.setOnClickListener(v -> onOperateOpenClick(v));
        fullView.setOnClickListener(v -> onFullClick(v));
        editSendView.setOnClickListener(v -> onSendClick(v));
        editCloseView.setOnClickListener(v -> onEditCloseClick(v));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the send/close buttons in step with the input after every edit.
                LiveBaseActivity.updateEditViews(LiveBaseActivity.this);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int action, KeyEvent event) {
                // Only the IME send action is consumed; any other action returns false so the
                // default editor handling runs.
                if (action == EditorInfo.IME_ACTION_SEND) {
                    LiveBaseActivity.sendEditText(LiveBaseActivity.this, true);
                    return true;
                } else {
                    return false;
                }
            }
        });
        giftOpenView.setOnClickListener(v -> onGiftExClick(v));
        danmuView.setOnItemClickListener(v -> showUserDialog(v));
        // Opens the receive dialog for the welfareId of the layout's current msgBean, then hides
        // the countdown. Nothing happens when msgBean is null or the live check fails.
        giftTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveMsgBean requestBean = giftTimeLayout.msgBean;
                if (requestBean != null && checkLiveAvailable()) {
                    getReceiveDialog().showOpenState(requestBean.welfareId);
                    if (giftTimeLayout.getVisibility() == View.VISIBLE) {
                        giftTimeLayout.clearAnimation();
                        giftTimeLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Static bridges that call the private instance methods on the given activity; the anonymous
     * listeners in initData use them.
     */
    public static void sendEditText(LiveBaseActivity liveActivity, boolean closeKeyboard) {
        liveActivity.sendEditText(closeKeyboard);
    }

    public static void updateEditViews(LiveBaseActivity liveActivity) {
        liveActivity.updateEditViews();
    }

    /**
     * Replaces the whole gravity with START or END, so only the horizontal side is set. Needs a
     * FrameLayout parent, because the cast fails with any other LayoutParams.
     */
    private void applySurfaceGravity(boolean leftBottom) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceRootLayout.getLayoutParams();
        layoutParams.gravity = leftBottom ? Gravity.START : Gravity.END;
        surfaceRootLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sends without hiding the keyboard; the panel still closes inside sendEditText.
     */
    private void onSendClick(View v) {
        if (!AppUtils.isFastClick()) {
            sendEditText(false);
        }
    }

    /**
     * Full-screen goes to state 2, showing the operate panel without restarting playback.
     */
    private void onFullClick(View v) {
        if (!AppUtils.isFastClick()) {
            setLiveState(2);
        }
    }

    /**
     * Back to the floating surface with needPlay false, so the running stream is not prepared
     * again.
     */
    private void onOperateOpenClick(View v) {
        if (!AppUtils.isFastClick()) {
            setLiveStateAndVideo(3, false);
        }
    }

    /**
     * Closing the operate panel goes to state 1, which stops the player.
     */
    private void onOperateCloseClick(View v) {
        if (!AppUtils.isFastClick()) {
            setLiveState(1);
        }
    }

    private void onChatClick(View v) {
        if (!AppUtils.isFastClick()) {
            // 无发言权限时弹出提示框，否则打开输入框
            if (!App.getAppConfig().chargeFlag && App.getAppConfig().rankId < 4) {
                // For example, with chargeFlag false a rankId of 3 opens the prompt, while rankId
                // 4 or chargeFlag true opens the input.
                getPromptDialog().showDialog(0);
            } else {
                // Refreshes the buttons first, so text kept from a failed send shows the send
                // button at once.
                updateEditViews();
                editRootView.setVisibility(View.VISIBLE);
                AppUtils.showSoftInput(editText, false);
            }
        }
    }


    /**
     * Opens a ban/unban confirmation for the tapped chat entry; the confirmation hands the user id
     * and status back to sendUserAction.
     */
    private void showUserDialog(LiveChatBean bean) {
        if (!AppUtils.isFastClick()) {
            if (checkLiveAvailable()) {
                new CommunityConfirmDialog(this, (userId, liveStatus) -> sendUserAction(userId, liveStatus)).showBanOrUnban(bean.userId, bean.liveStatus);
            }
        }
    }


    private void onGiftExClick(View v) {
        if (!AppUtils.isFastClick()) {
            getGiftExDialog().refreshGiftList();
        }
    }


    /**
     * No fast-tap guard here: closing the input any number of times has the same result.
     */
    private void onEditCloseClick(View v) {
        AppUtils.hideKeyboard(LiveBaseActivity.this);
        editRootView.setVisibility(View.GONE);
    }

    /**
     * The first accepted tap selects danmuStateView without changing its image; onDanmuEnabled
     * runs on every accepted tap.
     */
    private void enableDanmu(View v) {
        if (!AppUtils.isFastClick()) {
            if (!danmuEnabled) {
                danmuEnabled = true;
                danmuStateView.setSelected(true);
            }

            onDanmuEnabled();
        }
    }

    /**
     * Resets the welfare-sending dialog only after the network and ping checks pass.
     */
    private void showSendGiftDialog(View v) {
        if (!AppUtils.isFastClick()) {
            if (checkLiveAvailable()) {
                getSendGiftDialog().reset();
            }
        }
    }

    /**
     * Status 0 sends a mute request with flag 1, and status 1 sends one with flag 0. Text that
     * does not parse becomes -1, so for example "x" sends nothing.
     */
    private static void sendUserAction(String userId, String liveStatus) {
        int type = DecimalMath.parseIntOrDefault(liveStatus, -1);
        if (type == 0) {
            //禁言
            LiveGameManager.getInstance().sendMessage(GameRequestBuilder.buildMushin(userId, 1));
        } else if (type == 1) {
            //取消禁言
            LiveGameManager.getInstance().sendMessage(GameRequestBuilder.buildMushin(userId, 0));
        }
    }

    private void onCloseClick(View v) {
        if (!AppUtils.isFastClick()) {
            setLiveState(1);
        }
    }


    /**
     * Flips the selection, the icon and the visibility together. The danmu queue is not stopped,
     * but onLiveMessage checks this selection before queueing gift animations, so turning it off
     * also stops new gifts.
     */
    private void onDanmuStateClick(View v) {
        if (!AppUtils.isFastClick()) {
            if (danmuStateView.isSelected()) {
                // 关闭
                danmuStateView.setSelected(false);
                danmuStateView.setImageResource(R.mipmap.live_dm_n);
                danmuView.setVisibility(View.INVISIBLE);
            } else {
                // 打开
                danmuStateView.setSelected(true);
                danmuStateView.setImageResource(R.mipmap.live_dm_p);
                danmuView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only a status of 1 shows the gift-exchange entry; any other value hides it.
     */
    public void setGiftOpenVisible(int giftStatus) {
        giftOpenView.setVisibility(giftStatus == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Each branch casts obj to the type that its code carries; a different type throws
     * ClassCastException, and codes not listed here are ignored. A ret of 2 means an error and
     * shows its message.
     */
    public void onLiveMessage(MessageLiveBean messageBean) {
        if (messageBean.what == 10001) {
            LiveMsgBean data = (LiveMsgBean) messageBean.obj;
            setGiftOpenVisible(data.giftStatus);
            // A countdown starts only for a welfare with an id that has not been checked yet.
            if (!TextUtils.isEmpty(data.welfareId)) {
                if (!data.checkFlag) {
                    giftTimeLayout.startCountdown(data);
                }
            }
        } else if (messageBean.what == 10002) {
            //直播间聊天内容接收
            LiveMsgBean chatData = (LiveMsgBean) messageBean.obj;
            if (chatData.ret == 2) {
                showToast(chatData.msg);
            } else {
                LiveChatBean liveChatData = chatData.userRoom;
                if (liveChatData != null) {
                    danmuView.enqueue(liveChatData);
                }
            }
        } else if (messageBean.what == 10003) {
            LiveMsgBean liveMsgBean = (LiveMsgBean) messageBean.obj;
            if (liveMsgBean.ret == 2) {
                showToast(liveMsgBean.msg);
            } else {
                giftTimeLayout.startCountdown(liveMsgBean);
            }
        } else if (messageBean.what == 10004) {
            LiveReceiveBean liveMsgBean = (LiveReceiveBean) messageBean.obj;
            // A score that does not parse counts as 0, so for example "abc" shows the close state
            // with msg rather than a received score.
            if (liveMsgBean.ret == 2 || DecimalMath.parseIntOrDefault(liveMsgBean.score, 0) == 0) {
                getReceiveDialog().showCloseState(liveMsgBean.msg);
            } else {
                getReceiveDialog().showReceiveState(liveMsgBean.score);
            }
        } else if (messageBean.what == 10005) {
            LiveMsgBean sendGift = (LiveMsgBean) messageBean.obj;
            if (sendGift.ret == 2) {
                if (!TextUtils.isEmpty(sendGift.msg)) {
                    showToast(sendGift.msg);
                }
            }
        } else if (messageBean.what == 10006) {
            LiveMsgGiftBean giftBean = (LiveMsgGiftBean) messageBean.obj;
            if (giftBean.ret == 2) {
                if (!TextUtils.isEmpty(giftBean.msg)) {
                    showToast(giftBean.msg);
                }
            } else {
                if (danmuStateView.isSelected()) {
                    giftSvgaLayout.enqueueGift(giftBean);
                }
            }
        } else if (messageBean.what == 10007) {
            // Unboxes an Integer, so a null obj would throw; only type 2 ends the live view.
            int type = (int) messageBean.obj;
            if (type == 2) {
                setLiveState(0);
                showToast("本场直播已结束");
            }
        } else if (messageBean.what == 10008) {
            LiveMsgGiftBean giftBean = (LiveMsgGiftBean) messageBean.obj;
            // Here success is ret 1, and the gift animation is queued only while danmu is
            // selected.
            if (giftBean.ret == 1) {
                if (danmuStateView.isSelected()) {
                    giftSvgaLayout.enqueueGift(giftBean);
                }
            }
        }
    }

    /**
     * Built once and reused for both the open state from the countdown click and the results of
     * code 10004.
     */
    public synchronized LiveReceiveDialog getReceiveDialog() {
        if (receiveDialog == null) {
            receiveDialog = new LiveReceiveDialog(this);
        }
        return receiveDialog;
    }

    /**
     * Built once and reused; reset() is called on it on each accepted send-gift tap.
     */
    public LiveSendWelfareDialog getSendGiftDialog() {
        if (sendGiftDialog == null) {
            sendGiftDialog = new LiveSendWelfareDialog(this, false);
        }
        return sendGiftDialog;
    }

    @Override
    public void onDestroy() {
        // Every release below is checked for null, because views and dialogs may never have been
        // bound or created. They share one try block, so an exception from one release skips the
        // releases after it.
        super.onDestroy();

        try {
            if (giftTimeLayout != null) {
                giftTimeLayout.stop();
            }
            if (danmuView != null) {
                danmuView.stop();
            }
            if (giftSvgaLayout != null) {
                giftSvgaLayout.release();
            }
            if (player != null) {
                player.release();
            }
            if (sendGiftDialog != null) {
                sendGiftDialog.onDestroy();
            }
            if (receiveDialog != null) {
                receiveDialog.onDestroy();
            }
            if (promptDialog != null) {
                promptDialog.onDestroy();
            }
            if (giftExDialog != null) {
                giftExDialog.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops playback and the manager's scheduler whenever the activity leaves the foreground;
     * errors are printed and do not stop the pause.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            stopPlayer();
            LiveGameManager.getInstance().stopScheduler();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks the network first and then a ping to the live socket, and returns false at the first
     * failure with a toast naming that reason; for example, with no network the ping is never
     * sent.
     */
    public boolean checkLiveAvailable() {
        if (!AppUtils.isNetworkAvailable()) {
            showToast(getString(R.string.network_error));
            return false;
        } else if (!LiveGameManager.getInstance().sendPing()) {
            showToast(getString(R.string.game_open));
            return false;
        }
        return true;
    }


    /**
     * Created on first use by the getters above, and released in onDestroy only if they were
     * created.
     */
    private RechargeDialog promptDialog;
    private LiveSendWelfareDialog sendGiftDialog;
    private LiveReceiveDialog receiveDialog;
    private LiveGiftExDialog giftExDialog;
}
