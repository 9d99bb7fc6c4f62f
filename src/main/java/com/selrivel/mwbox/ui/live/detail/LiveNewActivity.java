/*
 * Runs a live-stream room screen. It plays the stream URL from the launching intent through an
 * AliPlayer drawn on a SurfaceView, and it shows chat, viewer avatars, gift animations and
 * red-packet countdowns. Room state arrives as EventBus MessageLiveBean events, which
 * onMessageEvent sorts by their what code on the main thread. Outgoing chat, praise, mute and ping
 * requests go through the shared LiveGameManager, which initData configures from the intent's
 * LiveInfoBean. onResume starts the manager and playback and onPause stops both, so playback
 * follows the foreground state. Dialogs are built on first use and torn down in onDestroy along
 * with the player and the animation layouts.
 */
package com.selrivel.mwbox.ui.live.detail;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.bean.game.LiveMsgBean;
import com.selrivel.mwbox.bean.game.LiveMsgGiftBean;
import com.selrivel.mwbox.bean.game.LiveReceiveBean;
import com.selrivel.mwbox.bean.game.LiveUserBean;
import com.selrivel.mwbox.bean.game.MessageLiveBean;
import com.selrivel.mwbox.dialog.live.giftex.LiveGiftExDialog;
import com.selrivel.mwbox.dialog.live.rank.LiveRankDialog;
import com.selrivel.mwbox.ui.deposit.DepositActivity;
import com.selrivel.mwbox.utils.AppUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.LiveGiftLayout;
import com.selrivel.mwbox.widget.LiveGiftSvgaLayout;
import com.selrivel.mwbox.widget.LivePraiseLayout;
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

import app.community.dialog.CommunityConfirmDialog;
import app.game.live.GameRequestBuilder;
import app.game.live.LiveGameManager;
import app.ui.dialog.LiveReceiveDialog;
import recharge.RechargeDialog;
import app.util2.DateUtils;
import app.util2.DecimalMath;
import app.util2.ImageLoader;
import app.util2.StatusBarUtils;
import app.live.dialog.LiveSendWelfareDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveNewActivity extends BaseActivity<LiveNewPresenter> implements LiveContract.LiveView, View.OnClickListener {

    /**
     * Stream address copied from the intent's LiveInfoBean. When it is empty, startPlay and
     * stopPlay do nothing, so the player is never given a source.
     */
    private String liveUrl;
    public RefreshView titleView;
    public RefreshView timeView;
    public RefreshView numView;
    public RefreshView noticeView;
    public CircleImageView headView0;
    public CircleImageView headView1;
    public CircleImageView headView2;
    public View tipView;
    public LiveGiftLayout giftTimeLayout;
    public View giftView;
    public View rankView;
    public View bottomEditRoot;
    /**
     * Its selected state is the on/off switch for the chat list and gift animations. It starts
     * selected, and incoming gifts are queued only while it stays selected.
     */
    public AppCompatImageView dmIcon;
    public View editRoot;
    public MyEditText editText;
    public View editCloseView;
    public View editSendView;
    /**
     * Chat list adapter. Its RecyclerView is what the dmIcon toggle hides and shows.
     */
    public LiveMsgAdapter msgAdapter;
    public View sendGifView;

    /**
     * These dialogs stay null until their getters first build them. onDestroy only tears down the
     * ones that exist.
     */
    private LiveReceiveDialog redPacketDialog;
    private LiveSendWelfareDialog sendGiftDialog;
    private RechargeDialog rechargeDialog;
    private LiveGiftExDialog giftExDialog;
    private LiveRankDialog rankDialog;

    /**
     * Created in initData and released in onDestroy. It draws only while surfaceView's surface
     * exists.
     */
    public AliPlayer player;
    public SurfaceView surfaceView;
    public LiveGiftSvgaLayout giftSvgaLayout;
    public LivePraiseLayout praiseLayout;

    /**
     * Creates the presenter and attaches this activity to it as the view.
     */
    @Override
    public void initViews() {
        presenter = new LiveNewPresenter();
        presenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_new;
    }

    /**
     * Binds the views and listeners and creates the player, then sets up the room from the
     * LiveInfoBean passed as the "liveBean" extra. The extra must be present, because its fields
     * are read without a null check.
     */
    @Override
    public void initData() {
        // Unregistering first keeps a repeated initData from registering twice, since EventBus
        // rejects a second register of the same subscriber.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        View vLine = findViewById(R.id.v_line);
        StatusBarUtils.addStatusBarPaddingAndHeight(this, vLine);
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        numView = findViewById(R.id.tv_num);
        headView0 = findViewById(R.id.civ_head0);
        headView1 = findViewById(R.id.civ_head1);
        headView2 = findViewById(R.id.civ_head2);
        tipView = findViewById(R.id.live_tip);
        giftTimeLayout = findViewById(R.id.live_gif_time_root);
        sendGifView = findViewById(R.id.live_send_gif);
        giftView = findViewById(R.id.iv_gift);
        rankView = findViewById(R.id.tv_rank);
        bottomEditRoot = findViewById(R.id.bottom_edit_root);
        noticeView = findViewById(R.id.live_nof);
        dmIcon = findViewById(R.id.iv_dm);
        // Chat starts visible, so the toggle begins selected and gift animations are accepted.
        dmIcon.setSelected(true);
        editRoot = findViewById(R.id.live_edit_root);
        editText = findViewById(R.id.live_edit);
        editCloseView = findViewById(R.id.live_edit_close);
        editSendView = findViewById(R.id.live_edit_send);
        // Each edit re-checks whether the close or the send button should show.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEditButtons();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        msgAdapter = new LiveMsgAdapter();
        // The adapter keeps its RecyclerView so the dmIcon toggle can later hide it through
        // getRecyclerView.
        msgAdapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(msgAdapter);
        msgAdapter.setOnItemClickListener(this::onChatItemClick);

        // The player must exist before initPlayer registers the surface callbacks that use it.
        player = AliPlayerFactory.createAliPlayer(LiveNewActivity.this);
        surfaceView = findViewById(R.id.live_surface);
        initPlayer();

        giftSvgaLayout = findViewById(R.id.lgs_root);
        SVGAImageView svgaImageView = findViewById(R.id.live_svga);
        giftSvgaLayout.setSvgaImage(svgaImageView);

        praiseLayout = findViewById(R.id.live_praise);
        // Praise taps come back as a count and are forwarded to the room as a praise message.
        praiseLayout.setOnLivePraiseListener(count -> sendPraise(count));

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bottom_edit).setOnClickListener(this);
        dmIcon.setOnClickListener(this);
        editSendView.setOnClickListener(this);
        editCloseView.setOnClickListener(this);
        sendGifView.setOnClickListener(this);
        giftTimeLayout.setOnClickListener(this);
        giftView.setOnClickListener(this);
        rankView.setOnClickListener(this);

        ImageView liveBg = findViewById(R.id.iv_bg);
        ImageLoader.load(liveBg, R.mipmap.live_bg);

        Intent intent = getIntent();
        LiveInfoBean liveInfoBean = (LiveInfoBean) intent.getSerializableExtra("liveBean");
        // Configures the shared manager for this room before anything sends messages. The
        // send-gift check below reads its room key back.
        LiveGameManager.getInstance().setConfig(liveInfoBean.mLiveUserFlag, liveInfoBean.id, liveInfoBean.liveUserId);
        if (TextUtils.isEmpty(liveInfoBean.remark)) {
            noticeView.setVisibility(View.GONE);
        } else {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setSafeText(liveInfoBean.remark);
        }
        // This runs before updateLiveStatus. With status 1, the rank and gift buttons therefore
        // appear only if the surface is visible in the inflated layout.
        updateGiftStatus(liveInfoBean.giftStatus);
        // The red-packet countdown stays hidden until a room event starts it.
        giftTimeLayout.setVisibility(View.GONE);

        editRoot.setVisibility(View.GONE);
        // The send-gift button shows only when a logged-in user id equals the manager's room key.
        // An empty user id always hides it.
        if (!TextUtils.isEmpty(App.getAppConfig().userId) && TextUtils.equals(App.getAppConfig().userId, LiveGameManager.getInstance().getRoomKey())) {
            sendGifView.setVisibility(View.VISIBLE);
        } else {
            sendGifView.setVisibility(View.GONE);
        }
        liveUrl = liveInfoBean.liveUrl;
        // A liveStatus of 1 means live. Any other value shows the offline tip and hides the input
        // bar.
        updateLiveStatus(liveInfoBean.liveStatus == 1);

        titleView.setSafeText(liveInfoBean.gameName);
        // Times are parsed as yyyy-MM-dd HH:mm:ss and shown as HH:mm, so a value ending in
        // 20:30:00 becomes 20:30.
        String liveTime = DateUtils.reformatDate(liveInfoBean.liveTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
        String liveEndTime = DateUtils.reformatDate(liveInfoBean.liveEndTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
        // %1s and %2s are plain %s with a minimum width of 1, not positional indexes. Both times
        // print unpadded around the full-width tilde.
        String timeStr = String.format("%1s～%2s", liveTime, liveEndTime);
        timeView.setSafeText(timeStr);
    }

    /**
     * Ties the player's output to the SurfaceView's life cycle and sets network and error
     * behaviour. It does not start playback.
     */
    private void initPlayer() {
        // The surface is handed to the player on creation, resized on change and cleared on
        // destruction, so the player only draws to a live surface.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                player.setSurface(surfaceHolder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
                player.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                player.setSurface(null);
            }
        });
        // The config is read, edited and written back with setConfig: a network timeout of 5000
        // and 5 retries.
        PlayerConfig playerConfig = player.getConfig();
        playerConfig.mNetworkTimeout = 5000;
        playerConfig.mNetworkRetryCount = 5;
        player.setConfig(playerConfig);
        // 设置画面填充模式
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);

        // 设置错误回调
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            // On any error, playback simply stops and is not retried here. It resumes only when
            // startPlay runs again on the next onResume.
            @Override
            public void onError(ErrorInfo errorInfo) {
                errorInfo.getCode(); // 错误码
                errorInfo.getMsg(); // 错误信息

                // 停止播放
                player.stop();
            }
        });
    }

    /**
     * Sets the URL source and prepares it with auto-play on, so playback begins once preparation
     * completes. Because onResume calls this, each return to the foreground prepares the source
     * again.
     */
    private void startPlay() {
        if (!TextUtils.isEmpty(liveUrl)) {
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(liveUrl);
            player.setDataSource(urlSource);
            player.setAutoPlay(true);
            player.prepare();
        }
    }

    /**
     * Guarded like startPlay, so a room without a URL never touches the player.
     */
    private void stopPlay() {
        if (!TextUtils.isEmpty(liveUrl)) {
            player.stop();
        }
    }

    /**
     * Switches between the playing layout and the offline tip. Going offline also hides the
     * keyboard and the input row and turns off double-tap praise. INVISIBLE rather than GONE keeps
     * the surface's and bottom bar's space in the layout.
     */
    public void updateLiveStatus(boolean isLive) {
        if (isLive) {
            surfaceView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            bottomEditRoot.setVisibility(View.VISIBLE);
            praiseLayout.setDoubleTap(true);
        } else {
            surfaceView.setVisibility(View.INVISIBLE);
            tipView.setVisibility(View.VISIBLE);
            bottomEditRoot.setVisibility(View.INVISIBLE);
            AppUtils.hideKeyboard(this);
            editRoot.setVisibility(View.GONE);
            praiseLayout.setDoubleTap(false);
        }
    }

    /**
     * Shows close when the text is empty and send otherwise. Each branch flips the pair only when
     * the button it wants is GONE, so repeated calls in the same state change nothing.
     */
    private void updateEditButtons() {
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
     * Built once and reused. Its callback opens the deposit screen.
     */
    private synchronized LiveGiftExDialog getGiftExDialog() {
        if (giftExDialog == null) {
            giftExDialog = new LiveGiftExDialog(this, true, () -> {
                goDeposit();
            });
        }
        return giftExDialog;
    }

    /**
     * Built once. Its callback opens deposit and dismisses the dialog unless the tap is a rapid
     * repeat.
     */
    public synchronized RechargeDialog getRechargeDialog() {
        if (rechargeDialog == null) {
            rechargeDialog = new RechargeDialog(this, dialog -> {
                goDepositIfNotLogin(dialog);
            });
        }
        return rechargeDialog;
    }

    public synchronized LiveRankDialog getRankDialog() {
        if (rankDialog == null) {
            rankDialog = new LiveRankDialog(this);
        }
        return rankDialog;
    }

    public synchronized LiveReceiveDialog getRedPacketDialog() {
        if (redPacketDialog == null) {
            redPacketDialog = new LiveReceiveDialog(this);
        }
        return redPacketDialog;
    }

    public LiveSendWelfareDialog getSendGiftDialog() {
        if (sendGiftDialog == null) {
            sendGiftDialog = new LiveSendWelfareDialog(this, true);
        }
        return sendGiftDialog;
    }

    private void goDeposit() {
        startActivity(new Intent(this, DepositActivity.class));
    }

    /**
     * Ignores taps that isFastClick marks as rapid repeats. Otherwise it opens deposit and
     * dismisses the dialog that called it.
     */
    private void goDepositIfNotLogin(Dialog dialog) {
        if (!AppUtils.isFastClick()) {
            startActivity(new Intent(this, DepositActivity.class));
            dialog.dismiss();
        }
    }

    /**
     * Static because it uses only the shared manager. The count is sent as its decimal string, so
     * 3 becomes "3".
     */
    private static void sendPraise(int count) {
        LiveGameManager.getInstance().sendMessage(GameRequestBuilder.buildPraise(String.valueOf(count)));
    }

    /**
     * Dispatches by view id. Most actions are debounced with isFastClick. Actions that talk to the
     * room first pass checkNetworkAndGame, which shows a toast when it fails.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_rank) {
            if (!AppUtils.isFastClick()) {
                getRankDialog().refreshDayRank();
            }
        } else if (id == R.id.iv_dm) {
            // Turning chat off hides the list, hides the gift layout and calls reset on it.
            // Turning chat on shows only the list; the gift layout is not made visible here.
            if (dmIcon.isSelected()) {
                dmIcon.setSelected(false);
                dmIcon.setImageResource(R.mipmap.live_dm_n);
                msgAdapter.getRecyclerView().setVisibility(View.INVISIBLE);
                giftSvgaLayout.setVisibility(View.GONE);
                giftSvgaLayout.reset();
            } else {
                dmIcon.setSelected(true);
                dmIcon.setImageResource(R.mipmap.live_dm_p);
                msgAdapter.getRecyclerView().setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.bottom_edit) {
            if (!AppUtils.isFastClick()) {
                // Chat input opens only for admins or users with rankId 4 or higher. Anyone else,
                // for example rankId 3, gets the recharge dialog instead.
                if (App.getAppConfig().isAdmin || App.getAppConfig().rankId >= 4) {
                    updateEditButtons();
                    editRoot.setVisibility(View.VISIBLE);
                    AppUtils.showSoftInput(editText, false);
                } else {
                    getRechargeDialog().showDialog(0);
                }
            }
        } else if (id == R.id.live_edit_close) {
            AppUtils.hideKeyboard(this);
            editRoot.setVisibility(View.GONE);
        } else if (id == R.id.live_edit_send) {
            if (!AppUtils.isFastClick()) {
                String text = editText.getTextString();
                // An empty send closes the input with a toast rather than sending.
                if (TextUtils.isEmpty(text)) {
                    showToast(this.getString(R.string.live_send_empty));
                    AppUtils.hideKeyboard(this);
                    editRoot.setVisibility(View.GONE);
                } else {
                    // The text is cleared and the input closed only after the check passes, so a
                    // failed check keeps what was typed.
                    if (checkNetworkAndGame()) {
                        LiveGameManager.getInstance().sendMessage(GameRequestBuilder.buildChatRoom(text));
                        editText.setText("");
                        AppUtils.hideKeyboard(this);
                        editRoot.setVisibility(View.GONE);
                    }
                }
            }
        } else if (id == R.id.live_gif_time_root) {
            // msgBean is whatever the countdown layout was last started with. Without one, the tap
            // does nothing.
            LiveMsgBean msgBean = giftTimeLayout.msgBean;
            if (msgBean != null && checkNetworkAndGame()) {
                // Opens the red-packet dialog for that welfare id, then stops and hides the
                // countdown.
                getRedPacketDialog().showOpenState(msgBean.welfareId);
                if (giftTimeLayout.getVisibility() == View.VISIBLE) {
                    giftTimeLayout.clearAnimation();
                    giftTimeLayout.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.live_send_gif) {
            if (!AppUtils.isFastClick()) {
                if (checkNetworkAndGame()) {
                    getSendGiftDialog().reset();
                }
            }
        } else if (id == R.id.iv_gift) {
            if (!AppUtils.isFastClick()) {
                getGiftExDialog().refreshGiftList();
            }
        }
    }

    /**
     * Returns false with a network toast when offline. Otherwise it returns false with a game
     * toast when sendPing fails. Only the first failing check is reported, and sendPing is called
     * whenever the network is available.
     */
    public boolean checkNetworkAndGame() {
        boolean isOpen = true;
        if (!AppUtils.isNetworkAvailable()) {
            showToast(this.getString(R.string.network_error));
            isOpen = false;
        } else if (!LiveGameManager.getInstance().sendPing()) {
            showToast(this.getString(R.string.game_open));
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * Releases the player and each lazily built dialog or layout that exists, which is why each
     * field is null-checked.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops room events from reaching the views of a finished activity.
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.release();
        }
        if (redPacketDialog != null) {
            redPacketDialog.onDestroy();
        }
        if (sendGiftDialog != null) {
            sendGiftDialog.onDestroy();
        }
        if (sendGiftDialog != null) {
            sendGiftDialog.onDestroy();
        }
        if (rankDialog != null) {
            rankDialog.onDestroy();
        }
        if (giftTimeLayout != null) {
            giftTimeLayout.stopCountdown();
        }
        if (giftSvgaLayout != null) {
            giftSvgaLayout.release();
        }
        if (praiseLayout != null) {
            praiseLayout.release();
        }
    }

    /**
     * Events arrive on the main thread and are told apart by what. Each code expects a specific
     * obj type and casts it without checking. A ret of 2 marks a failed reply, whose msg is
     * toasted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageLiveBean event) {
        // Room snapshot: top users, gift status and viewer count ("0" when blank). A countdown
        // starts when welfareId is set and checkFlag is false.
        if (event.what == 10001) {
            LiveMsgBean msgBean = (LiveMsgBean) event.obj;
            showTopUsers(msgBean.roomUser);
            updateGiftStatus(msgBean.giftStatus);
            numView.setSafeText(!TextUtils.isEmpty(msgBean.totalNum) ? msgBean.totalNum : "0");
            if (!TextUtils.isEmpty(msgBean.welfareId) && !msgBean.checkFlag) {
                giftTimeLayout.startCountdown(msgBean);
            }
        } else if (event.what == 10002) {
            LiveMsgBean liveMsg = (LiveMsgBean) event.obj;
            if (liveMsg.ret == 2) {
                showToast(liveMsg.msg);
            } else {
                LiveChatBean userRoom = liveMsg.userRoom;
                if (userRoom != null) {
                    msgAdapter.addMessage(userRoom);
                }
                showTopUsers(liveMsg.roomUser);
                numView.setSafeText(!TextUtils.isEmpty(liveMsg.totalNum) ? liveMsg.totalNum : "0");
            }
        } else if (event.what == 10003) {
            LiveMsgBean liveMsg = (LiveMsgBean) event.obj;
            if (liveMsg.ret == 2) {
                showToast(liveMsg.msg);
            } else {
                giftTimeLayout.startCountdown(liveMsg);
            }
        } else if (event.what == 10004) {
            LiveReceiveBean liveMsg = (LiveReceiveBean) event.obj;
            // A failed reply, or a score that is zero or unparsable, shows the closed state. For
            // example, "abc" parses to 0 and closes, while "20" shows the received state with 20.
            if (liveMsg.ret == 2 || DecimalMath.parseIntOrDefault(liveMsg.score, 0) == 0) {
                getRedPacketDialog().showCloseState(liveMsg.msg);
            } else {
                getRedPacketDialog().showReceiveState(liveMsg.score);
            }
        } else if (event.what == 10005) {
            LiveMsgBean liveMsg = (LiveMsgBean) event.obj;
            if (liveMsg.ret == 2) {
                if (!TextUtils.isEmpty(liveMsg.msg)) {
                    showToast(liveMsg.msg);
                }
            } else {
                if (!TextUtils.isEmpty(liveMsg.userId)) {
                    msgAdapter.setUserLiveStatus(liveMsg.userId, liveMsg.liveStatus);
                }
            }
        } else if (event.what == 10006) {
            LiveMsgGiftBean liveMsg = (LiveMsgGiftBean) event.obj;
            if (liveMsg.ret == 2) {
                if (!TextUtils.isEmpty(liveMsg.msg)) {
                    showToast(liveMsg.msg);
                }
            } else {
                if (dmIcon.isSelected()) {
                    giftSvgaLayout.enqueueGift(liveMsg);
                }
            }
        } else if (event.what == 10007) {
            // obj is a boxed int here. Only 2 closes the room, and passing that same 2 to
            // updateGiftStatus hides the gift and rank buttons.
            int closeStatus = (int) event.obj;
            if (closeStatus == 2) {
                updateLiveStatus(false);
                updateGiftStatus(closeStatus);
            }
        } else if (event.what == 10008) {
            LiveMsgGiftBean liveMsg = (LiveMsgGiftBean) event.obj;
            if (liveMsg.ret == 1 && dmIcon.isSelected()) {
                giftSvgaLayout.enqueueGift(liveMsg);
            }
        }
    }

    /**
     * When an admin taps a chat entry that has a user id, a confirm dialog opens for that user.
     * handleRankResult sends the dialog's result.
     */
    public void onChatItemClick(BaseQuickAdapter adapter, View view, int position) {
        LiveChatBean chatBean = msgAdapter.getItem(position);
        if (!AppUtils.isFastClick() && chatBean != null && !TextUtils.isEmpty(chatBean.userId)
                && App.getAppConfig().isAdmin && checkNetworkAndGame()) {
            CommunityConfirmDialog confirmDialog = new CommunityConfirmDialog(LiveNewActivity.this, (key, value) -> handleRankResult(key, value));
            confirmDialog.showBanOrUnban(chatBean.userId, chatBean.liveStatus);
        }
    }

    /**
     * Key 0 sends buildMushin with 1, and key 1 sends it with 0. Any other key, or one that fails
     * to parse and becomes -1, sends nothing.
     */
    private static void handleRankResult(String key, String userId) {
        int result = DecimalMath.parseIntOrDefault(key, -1);
        if (result == 0) {
            LiveGameManager.getInstance().sendMessage(GameRequestBuilder.buildMushin(userId, 1));
        } else if (result == 1) {
            LiveGameManager.getInstance().sendMessage(GameRequestBuilder.buildMushin(userId, 0));
        }
    }

    /**
     * Shows up to three avatars and hides the slots past the list size, or all three when users is
     * null or empty. With two users, for example, head0 and head1 show and head2 hides.
     */
    private void showTopUsers(List<LiveUserBean> users) {
        LiveUserBean user0 = null;
        LiveUserBean user1 = null;
        LiveUserBean user2 = null;
        if (users != null && users.size() > 0) {
            user0 = users.get(0);
        }
        if (users != null && users.size() > 1) {
            user1 = users.get(1);
        }
        if (users != null && users.size() > 2) {
            user2 = users.get(2);
        }
        if (user0 == null) {
            headView0.setVisibility(View.GONE);
        } else {
            headView0.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(headView0, user0.userImage, R.mipmap.user_head, R.mipmap.user_head);
        }
        if (user1 == null) {
            headView1.setVisibility(View.GONE);
        } else {
            headView1.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(headView1, user1.userImage, R.mipmap.user_head, R.mipmap.user_head);
        }
        if (user2 == null) {
            headView2.setVisibility(View.GONE);
        } else {
            headView2.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(headView2, user2.userImage, R.mipmap.user_head, R.mipmap.user_head);
        }
    }

    /**
     * Status 1 shows the rank and gift buttons only while the video surface is visible. Any other
     * value hides them, keeping rank INVISIBLE so it holds its space and setting gift to GONE.
     */
    public void updateGiftStatus(int value) {
        if (value == 1) {
            if (surfaceView.getVisibility() == View.VISIBLE) {
                rankView.setVisibility(View.VISIBLE);
                giftView.setVisibility(View.VISIBLE);
            }
        } else {
            rankView.setVisibility(View.INVISIBLE);
            giftView.setVisibility(View.GONE);
        }
    }

    /**
     * The manager's scheduler is stopped only if its instance field is already set. Playback stops
     * as well.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (LiveGameManager.instance != null) {
            LiveGameManager.getInstance().stopScheduler();
        }
        stopPlay();
    }

    /**
     * Starts the manager and re-prepares the stream each time the screen returns. getInstance is
     * called here without the instance check that onPause uses.
     */
    @Override
    public void onResume() {
        super.onResume();
        LiveGameManager.getInstance().start();
        startPlay();
    }
}
