/*
 * Runs the game home screen. It implements View2, turns clicks, refreshes and bus events into
 * calls on its GameMainPresenter, and renders results into the adapters and views inherited from
 * GameBaseMainFragment. Showing the page or pulling to refresh goes through startBrush, which
 * always requests devices; once the adapters are ready it also reloads the rest of the page
 * through loadAllData, and the first device list that arrives marks them ready. After login,
 * promptLogin starts a chain of prompts: first the limitation, then the teenager state stored
 * under user_key_teenagers (0 unset, 1 off, 2 on), then either the device to continue or the first
 * deposit. In filter mode the marquee, code strip and live view are left untouched and several
 * loads are skipped.
 */
package com.selrivel.mwbox.ui.game.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.bean.game.CodeBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.FirstDepositBean;
import com.selrivel.mwbox.bean.game.GameGxBean;
import com.selrivel.mwbox.bean.game.GameLimitationBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.bean.game.LiveRankBean;
import com.selrivel.mwbox.bean.game.TeamBean;
import com.selrivel.mwbox.bean.game.TeamPublicBean;
import com.selrivel.mwbox.bean.vip.VipInfoBean;
import com.selrivel.mwbox.dialog.game.realname.RealNameDialog;
import com.selrivel.mwbox.dialog.game.realname.TeenagersDialog;
import com.selrivel.mwbox.dialog.game.tip.GameTipDialog;
import com.selrivel.mwbox.ui.deposit.DepositActivity;
import com.selrivel.mwbox.ui.live.detail.LiveNewActivity;
import com.selrivel.mwbox.ui.team.main.TeamActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.banner.BannerFlingAdapter;

import java.util.List;

import deposit.FirstDepositDialog;

import ui.dialog.GameRoomTipDialog;
import ui.dialog.ServiceUpgradeDialog;

import app.user.CodeMessage;
import app.user.UserSession;

import rank.LiveRankDialog;

import app.util2.DeepLinkRouter;
import app.util2.ImageLoader;
import app.util2.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 游戏首页
 */
public class GameMainFragment extends GameBaseMainFragment<GameMainPresenter> implements GameMainContract.View2, OnRefreshListener,
        BannerFlingAdapter.OnShowPicListener, BannerFlingAdapter.OnClickBannerListener {

    /**
     * Shared instance created by the first getInstance call; nothing in this class clears it.
     */
    public static GameMainFragment instance;

    /**
     * False until the first startBrush, so the marquee is not loaded on the very first show.
     */
    private boolean isLivePlaying;

    /**
     * The null check is repeated inside the lock so that two threads that both saw null still
     * create one fragment.
     */
    public static GameMainFragment getInstance() {
        if (instance == null) {
            synchronized (GameMainFragment.class) {
                if (instance == null) {
                    instance = new GameMainFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public void initViews() {
        // Every later presenter call depends on this attach having happened.
        presenter = new GameMainPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Unregistering first lets initData run again on the same fragment, since EventBus throws
        // when a subscriber registers twice.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        bannerAdapter.setOnShowPicBannerListener(this);
        bannerAdapter.setOnClickBannerListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshUserInfo();
        // When the login flag is set, the open path runs: a non-empty service notice may be shown
        // instead of loading the limitation.
        if (App.getAppConfig().isLogin()) {
            promptLogin(true);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // In filter mode the marquee and code strip are left as they are.
        if (!isFilterMode) {
            marqueeView.setMarqueeEnable(true);
            codeAdapter.setScrollEnabled(true);
        }
        startBrush(true);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (!isFilterMode) {
            marqueeView.setMarqueeEnable(false);
            codeAdapter.setScrollEnabled(false);
            // The live view is stopped only outside filter mode, while the gifs, banner auto-play
            // and flying contributions stop in every mode.
            stopLiveView(true);
        }
        // 清理列表动画
        userAdapter.stopGifs();
        banner.stopAutoPlay();
        flyGxView.hide();
        refreshDzAdapter();
    }

    /**
     * Called when the page is shown and on pull-to-refresh. The game limit is loaded from the second
     * call onwards, because the first call only sets isLivePlaying.
     */
    @Override
    public void startBrush(boolean isHintNetState) {
        if (!isFilterMode) {
            if (isLivePlaying) {
                presenter.loadGameLimit();
            }
            isLivePlaying = true;
        }
        // Both branches request the device list. Before the adapters are ready, loadAllData is
        // held back; refreshDeviceList runs it when the first device list arrives.
        if (isAdapterReady()) {
            refreshGameList(false);
            loadAllData();
        } else {
            refreshGameList(false);
        }
    }

    /**
     * 刷新游戏数据
     */
    @Override
    public void refreshGameList(boolean isRefresh) {
        // With isRefresh true and ready adapters, devices load with all set and the whole page
        // reloads. Otherwise all just follows isRefresh, so startBrush's false call loads devices
        // with all false and reloads nothing else here.
        String gameType = getGameType();
        if (isRefresh && isAdapterReady()) {
            presenter.loadDevices(gameType, true, getEliteMode(gameType));
            // 刷新所有数据
            loadAllData();
        } else {
            presenter.loadDevices(gameType, isRefresh, getEliteMode(gameType));
        }
    }

    @Override
    public void switchRoom(int gameType) {
        presenter.loadTabContent(gameType);
    }

    @Override
    public void onLiveEnter() {
        presenter.enterLive();
    }

    @Override
    public void onVerificationClick() {
        presenter.checkRealName();
    }

    @Override
    public void onSignClick() {
        presenter.signIn();
    }

    @Override
    public void onDepositClick() {
        startActivity(new Intent(activity, DepositActivity.class));
    }


    @Override
    public void onTeamSelected(TeamPublicBean team) {
        // The team is searched for the current user's id. A team without this user is joined with
        // the fixed arguments 1 and 1 and its teamNo; a team that has the user opens TeamActivity
        // for its game type.
        if (team.getUserBean(App.getAppConfig().userId) == null) {
            presenter.joinTeam(1, team.gameType, 1, team.teamNo);
        } else {
            // 跳转到我的团队
            Intent intent = new Intent(activity, TeamActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("gameType", team.gameType);
            startActivity(intent);
        }
    }

    @Override
    public void onTeenagersClick() {
        presenter.loadTeenagerMode();
    }

    @Override
    public void openTeam(TeamBean bean) {
        // 跳转到团队详情
        Intent intent = new Intent(activity, TeamActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("gameType", bean.gameType);
        startActivity(intent);
    }

    @Override
    public void openLive(LiveInfoBean bean) {
        Intent intent = new Intent(activity, LiveNewActivity.class);
        intent.putExtra("liveBean", bean);
        startActivity(intent);
    }

    @Override
    public void loadFirstDeposit(boolean popup) {
        presenter.loadFirstDeposit(popup);
    }

    @Override
    public void setTeenagerMode(boolean isEnter) {
        // Stores 2 for on and 1 for off, the values onLimitationLoaded reads back; 0, the default,
        // means no answer is stored yet.
        PreferenceUtils.putInt("user_key_teenagers", isEnter ? 2 : 1);
        new TeenagersDialog(activity).showWithMode(isEnter);
    }

    @Override
    public void showGx(List<GameGxBean> gxList) {
        flyGxView.showList(gxList);
    }

    @Override
    public void showVipInfo(VipInfoBean bean) {
        // A null bean clears the level image and shows "--" in place of the rank name.
        if (bean == null) {
            levelImage.setImageResource(0);
            levelView.setSafeText("--");
        } else {
            ImageLoader.load(levelImage, bean.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
            levelView.setSafeText(bean.rankName);
        }
    }

    @Override
    public void showFirstDeposit(boolean popup, FirstDepositBean bean) {
        if (bean == null) {
            welfareImage.setVisibility(View.GONE);
        } else {
            welfareImage.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(welfareImage, R.mipmap.gm_welfare);
            // The entry icon shows whenever a bean exists. The popup only shows when asked for
            // while the fragment is not hidden.
            if (popup && !isHidden()) {
                FirstDepositDialog dialog = new FirstDepositDialog(activity);
                dialog.setOnDismissListener(this::onFirstDepositDismiss);
                dialog.showDeposit(bean);
            }
        }
    }

    /**
     * Used as the dismiss handler of the first-deposit dialog; it reloads the first deposit,
     * without the popup, through loadFirstDeposit(false).
     */
    private void onFirstDepositDismiss(DialogInterface dialog) {
        loadFirstDeposit(false);
    }

    @Override
    public void showGameLimit(GameLimitationBean bean) {
        // A null bean only calls hideLoading; any other bean opens the limit dialog.
        if (bean == null) {
            hideLoading();
        } else {
            showLimitDialog(bean);
        }
    }

    @Override
    public void onLimitationLoaded(boolean refresh, GameLimitationBean limitation) {
        // A limit takes priority. Without one, the stored teenager answer decides: unset asks for
        // the teenager state, 2 reopens teenager mode, and any other value falls back.
        if (limitation != null) {
            showLimitDialog(limitation);
        } else {
            int teenagers = PreferenceUtils.getIntWithDefault("user_key_teenagers", 0);
            if (teenagers == 0) {
                presenter.loadTeenagerState(refresh);
            } else if (teenagers == 2) {
                new TeenagersDialog(activity).showWithMode(true);
            } else {
                handleTeenagerFallback(refresh);
            }
        }
    }

    @Override
    public void showBannersSecond(List<BannerBean> list) {
        setBanners(list);
    }

    @Override
    public void showCodeList(List<CodeBean> list) {
        // The list still goes to codeAdapter even when it is null; only the strip's visibility
        // depends on emptiness.
        if (list == null || list.size() == 0) {
            codeRoot.setVisibility(View.GONE);
        } else {
            codeRoot.setVisibility(View.VISIBLE);
        }
        codeAdapter.setCodeList(list);
    }

    @Override
    public void showTopBanners(List<BannerBean> list) {
        tabAdapter.notifyDataChangedEm(true, list);
    }

    @Override
    public void showSideBanners(List<BannerBean> list) {
        setActivityBanners(list);
    }

    @Override
    public void showUserList(List<DeviceUserBean> data) {
        // A list of fewer than 10 users hides the row and leaves the adapter's old data in place;
        // for example, 9 users keep the previous list hidden.
        if (data == null || data.size() < 10) {
            if (userAdapter.getRecyclerView() != null) {
                userAdapter.getRecyclerView().setVisibility(View.GONE);
            }
            return;
        }
        if (userAdapter.getRecyclerView() != null) {
            userAdapter.getRecyclerView().setVisibility(View.VISIBLE);
        }
        userAdapter.notifyDataChanged(true, data);
    }

    @Override
    public void showDeviceList(boolean refresh, int selected, int messageGameType, List<DeviceLitBean> list) {
        if (activity != null) {
            // The list is rendered on the UI thread; with no activity attached it is dropped.
            activity.runOnUiThread(() -> showDeviceListUi(refresh, selected, messageGameType, list));
        }
    }

    @Override
    public void showTeams(List<TeamPublicBean> list) {
        teamListView.setData(list);
        // The team list gets the data in every case, but this call makes the section visible only
        // when the game type string is exactly "1".
        if (TextUtils.equals("1", getGameType())) {
            setTeamVisibility(true);
        }
    }

    @Override
    public void openLiveInfo(LiveInfoBean bean, int position) {
        showLiveInfo(bean, position);
    }

    @Override
    public void showRealNameDialog(boolean isEnter) {
        // The dialog is skipped while the fragment is hidden or the activity is in the background.
        if (isHidden() || isActivityBackgrounded()) {
            return;
        }
        new RealNameDialog(activity, true, true).showWithState(isEnter);
    }

    @Override
    public void showScoreCoin(GameScoreCoinBean bean) {
        setScoreCoin(bean);
    }

    @Override
    public void onDeviceClick(DeviceLitBean deviceBeanChild, int position) {
        if (isHidden()) {
            return;
        }
        // Game type 3 needs chargeFlag; without it a deposit tip is shown instead. Otherwise the
        // game starts with state 1, messageType -1 and queue 0.
        if (!App.getAppConfig().chargeFlag && deviceBeanChild.gameType == 3) {
            showToast(getString(R.string.deposit_tip));
        } else {
            startGame(deviceBeanChild, 1, -1, 0, position);
        }
    }

    @Override
    public void onDeviceClick(DeviceLitBean deviceBeanChild) {
        // Same start as the positional overload, but with position -1 and without the hidden or
        // charge checks.
        startGame(deviceBeanChild, 1, -1, 0, -1);
    }

    @Override
    public void onEliteRankClick(DeviceLitBean deviceBeanChild) {
        presenter.getEliteRankList(deviceBeanChild.gameType, deviceBeanChild.gameName);
    }

    @Override
    public void showLiveRank(String title, List<LiveRankBean> list) {
        LiveRankDialog dialog = new LiveRankDialog(activity);
        dialog.showRank(title, list);
    }

    @Override
    public void onStateClick(DeviceLitBean deviceBeanChild, int state) {
        // The clicked state is passed both as gameState and as messageType. Types 1, 9 and 10
        // start with queue type 1, and all others with 0.
        switch (deviceBeanChild.gameType) {
            case 1:
            case 9:
            case 10:
                startGame(deviceBeanChild, state, state, 1, -1);
                break;
            default:
                startGame(deviceBeanChild, state, state, 0, -1);
                break;
        }
    }

    private void showDeviceListUi(boolean refresh, int devicePos, int messageGameType, List<DeviceLitBean> list) {
        refreshDeviceList(refresh, devicePos, messageGameType, list);
    }

    public void refreshDeviceList(boolean refresh, int state, int messageGameType, List<DeviceLitBean> list) {
        // The first device list to arrive, whether or not it passes the filter below, marks the
        // adapters ready and loads the rest of the page.
        if (!isAdapterReady()) {
            markAdapterLoaded();
            loadAllData();
        }
        String gameType = getGameType();
        int messageEliteMode = getEliteMode(gameType);
        // A list is dropped unless messageGameType is non-zero, appears in the current game type
        // string, and the current elite mode equals state. For gameType "2" with elite mode 0, a
        // list with messageGameType 2 and state 0 is shown, while one with state 1 is not.
        if (messageGameType == 0
                || TextUtils.isEmpty(gameType) || !gameType.contains(String.valueOf(messageGameType))
                || messageEliteMode != state) {
            return;
        }
        // Each game type feeds its own adapter, and a list scrolls to the top only on a refresh
        // with at least one item; types not listed are ignored.
        switch (messageGameType) {
            case 1:
            case 9:
            case 10: {
                // Type 1 also reloads the public teams.
                if (messageGameType == 1) {
                    presenter.loadPublicTeams();
                }
                // Only the 1/9/10 and 3/8 groups hide an empty-state view before showing data.
                setMgcEmptyVisibility(View.GONE);
                mgcAdapter.notifyDataChanged(true, list);
                if (refresh && list != null && list.size() > 0) {
                    mgcAdapter.getRecyclerView().smoothScrollToPosition(0);
                }
            }
            break;
            case 2: {
                zwwAdapter.notifyDataChanged(true, list);
                if (refresh && list != null && list.size() > 0) {
                    zwwAdapter.getRecyclerView().smoothScrollToPosition(0);
                }
            }
            break;
            case 8:
            case 3: {
                setTbjEmptyVisibility(View.GONE);
                tbjAdapter.notifyDataChanged(true, list);
                if (refresh && list != null && list.size() > 0) {
                    tbjAdapter.getRecyclerView().smoothScrollToPosition(0);
                }
            }
            break;
            case 5: {
                bblAdapter.notifyDataChanged(true, list);
                if (refresh && list != null && list.size() > 0) {
                    bblAdapter.getRecyclerView().smoothScrollToPosition(0);
                }
            }
            break;
            case 4: {
                dzAdapter.notifyDataChanged(true, list);
                if (refresh && list != null && list.size() > 0) {
                    dzAdapter.getRecyclerView().smoothScrollToPosition(0);
                }
            }
            break;
            case 6:
            case 7: {
                coinAdapter.notifyDataChanged(true, list);
                if (refresh && list != null && list.size() > 0) {
                    coinAdapter.getRecyclerView().smoothScrollToPosition(0);
                }
            }
            break;
        }
    }

    private void startGame(DeviceLitBean bean, int gameState, int messageType, int queueType, int position) {
        // Admins and privileged users skip the toasts. An eligible device (no gameTime, usable and
        // no ent flag for this state) enters with the given queue type; any other device still
        // enters with queue 0. Both paths pass the login check first.
        if (App.getAppConfig().isAdmin || App.getAppConfig().isPrivilegedUser()) {
            if (TextUtils.isEmpty(bean.gameTime) && bean.isGameUsable(gameState) && !bean.isGameEntFlag(gameState)) {
                if (ensureLoggedIn()) {
                    presenter.enterGameRoom(messageType, queueType, position, bean);
                }
            } else {
                if (ensureLoggedIn()) {
                    presenter.enterGameRoom(messageType, 0, position, bean);
                }
            }
        } else {
            // Regular users meet the checks in this order and stop at the first failing one:
            // closed by gameTime, not usable, ent flag set, non-zero card id for the state, then
            // login. A device with gameTime set shows only the closing-time toast, even if later
            // checks would also fail.
            if (!TextUtils.isEmpty(bean.gameTime)) {
                showToast(String.format(getString(R.string.game_time_close), bean.gameTime));
            } else if (!bean.isGameUsable(gameState)) {
                showToast(getString(R.string.game_tip7));
            } else if (bean.isGameEntFlag(gameState)) {
                showToast(getString(R.string.game_tip8));
            } else if (bean.getCardId(gameState) != 0) {
                showToast(getString(R.string.game_tip14));
            } else if (ensureLoggedIn()) {
                presenter.enterGameRoom(messageType, queueType, position, bean);
            }
        }
    }

    /**
     * Callback declared by OnRefreshListener. It runs the same reload as becoming visible, then
     * calls finishRefresh on the refresh layout.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        startBrush(true);
        // finishRefresh runs right after startBrush returns, without waiting for any result
        // callback.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onBannerClick(String s, String s1, int i, int i1, int i2) {
        // Only the last index is used; it is checked against the adapter's count before the banner
        // is looked up and routed.
        if (bannerAdapter.getDataCount() > i2) {
            DeepLinkRouter.openBanner(bannerAdapter.getItem(i2), activity);
        }
    }

    @Override
    public void onUserItemClick(BaseQuickAdapter adapter, View view, int position) {
        DeviceUserBean bean = (DeviceUserBean) adapter.getItem(position);
        // Fast repeated clicks are ignored before anything else; a null item or a failed login
        // check ends the click.
        if (!AppUtils.isFastClick()) {
            if (bean == null || !ensureLoggedIn()) {
                return;
            }
            presenter.connectUser(bean.gameMac, bean.cardId);
        }
    }

    @Override
    public void onShowPic(ImageView imageView, String imagePicUrl) {
        ImageLoader.load(imageView, imagePicUrl, R.mipmap.home_default, R.mipmap.home_default);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initData, so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.release();
        }
        codeAdapter.setCodeList(null); // stops the strip's tick
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserSession event) {
        // Status 1 runs the non-open login path, which always loads the limitation. Other
        // statuses go through ensureLoggedIn. The user info refreshes in both cases.
        if (event.status == 1) {
            promptLogin(false);
        } else {
            ensureLoggedIn();
        }
        refreshUserInfo();
    }

    public void promptLogin(boolean isOpen) {
        // The service notice replaces the limitation load only on the open path and only when the
        // notice is non-empty. Privileged users then get neither the notice nor the load.
        if (!isOpen || TextUtils.isEmpty(App.getAppConfig().promulgate)) {
            presenter.loadLimitation(isOpen);
        } else {
            if (!App.getAppConfig().isAdmin && !App.getAppConfig().isPrivilegedUser()) {
                ServiceUpgradeDialog dialog = new ServiceUpgradeDialog(activity);
                dialog.showContent(App.getAppConfig().promulgate);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadNameEvent(CodeMessage event) {
        // Code 3 reloads the head wear. Code 4 shows the grade layout, with the event message as
        // its text and the event count as an image resource. Any other code refreshes the user
        // info.
        if (event.code == 3) {
            updateHeadWear();
        } else if (event.code == 4) {
            // 层级修改
            gradeLayout.setVisibility(View.VISIBLE);
            gradeView.setSafeText(event.message);
            ImageLoader.loadResource(gradeImage, event.count);
        } else {
            refreshUserInfo();
        }
    }

    @Override
    public void showDeviceTip(DeviceLitBean deviceLit) {
        // A device tip wins over the real-name prompt. The first deposit may pop up
        // (loadFirstDeposit(true)) only when neither dialog is shown.
        if (deviceLit != null) {
            new GameTipDialog(activity).showForDevice(deviceLit);
            loadFirstDeposit(false);
        } else if (!PreferenceUtils.getBoolean("user_key_real") && App.getAppConfig().isEnabled(2)) {
            new RealNameDialog(activity, true, true).showNonCancelable();
            loadFirstDeposit(false);
        } else {
            loadFirstDeposit(true);
        }
    }

    @Override
    public void enterGameWithRank(DeviceLitBean deviceLit, int state, int messageType, int rankId) {
        if (isHidden()) {
            return;
        }
        // Devices without a gameRankName skip the rank check. For example, rankId 2 against
        // gameRankId 3 shows the room tip to a regular user; levelRatio loses its "+" signs and
        // defaults to "1" when empty.
        if (!TextUtils.isEmpty(deviceLit.gameRankName)) {
            if (rankId < deviceLit.gameRankId && !App.getAppConfig().isAdmin && !App.getAppConfig().isPrivilegedUser()) {
                new GameRoomTipDialog(activity).showTip(deviceLit.mLevelRoom, deviceLit.gameRankName,
                        !TextUtils.isEmpty(deviceLit.levelRatio) ? deviceLit.levelRatio.replace("+", "") : "1");
                return;
            }
        }
        enterGameQuick(deviceLit, state, messageType);
    }

    @Override
    public void onTeenagerResult(boolean refresh, boolean enter) {
        // Storing the answer means the next onLimitationLoaded reads 1 or 2 and does not ask for
        // the teenager state again.
        if (enter) {
            // 进入未成年人模式
            PreferenceUtils.putInt("user_key_teenagers", 2);
            new TeenagersDialog(activity).showWithMode(true);
        } else {
            PreferenceUtils.putInt("user_key_teenagers", 1);
            handleTeenagerFallback(refresh);
        }
    }

    /**
     * On a refresh, the device to continue is loaded next. Otherwise the first deposit is reloaded
     * without the popup.
     */
    private void handleTeenagerFallback(boolean isEnter) {
        // The isEnter parameter receives the refresh flag from onLimitationLoaded and
        // onTeenagerResult.
        if (isEnter) {
            presenter.loadContinueDevice();
        } else {
            loadFirstDeposit(false);
        }
    }

    /**
     * Filter mode skips the contribution feed, the code exchange and the tab content. loadGxList
     * gets the items already flying, and switchRoom(0) loads tab 0.
     */
    private void loadAllData() {
        // These five loads run in every mode, filter mode included.
        presenter.loadScoreCoin();
        presenter.loadTopBanners();
        presenter.loadSecondBanners();
        presenter.getVipInfo();
        presenter.loadActivityBanners();
        if (!isFilterMode) {
            presenter.loadHotUsers();
            presenter.getCodeExchange();
            presenter.loadGxList(flyGxView.getGxList());
            switchRoom(0);
        }
    }
}
