/*
 * Builds the game home screen: it binds a header (avatar, name, coin and score, marquee, banner,
 * shortcut grid, community codes, user strip), a floating live-stream window and a paged set of
 * game-type lists. bindViews wires the views, then builds the tab pages from app config. The
 * channel restriction string and the configured game types decide which pages are inflated, and
 * each page stores its adapter and header controls in fields that later methods read. Most clicks
 * are debounced by AppUtils.isFastClick and gated by ensureLoggedIn before they reach empty hook
 * methods that subclasses override, such as refreshGameList, onDeviceClick and onDepositClick. The
 * current game type comes from the selected tab plus the header radio groups, and it drives tip
 * visibility, rule pages and team screens, while live playback uses a lazily created AliPlayer
 * drawn into a SurfaceView.
 */
package com.selrivel.mwbox.ui.game.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mvp.base.BasePresenter;

import ui.dialog.GameRoomTipDialog;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseMainFragment;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.bean.base.TitleBean;
import com.selrivel.mwbox.bean.game.CodeBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.GameLimitationBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.bean.game.TeamPublicBean;
import com.selrivel.mwbox.dialog.dz.DzRankDialog;
import com.selrivel.mwbox.dialog.sh.bbl.BblCollectActivity;
import com.selrivel.mwbox.dialog.sh.bbl.BblScoreDialog;
import com.selrivel.mwbox.dialog.sh.mgc.MgcPumpkinDialog;
import com.selrivel.mwbox.dialog.sh.mgc.MgcRankNewActivity;
import com.selrivel.mwbox.dialog.sh.tbj.TbjClownDialog;
import com.selrivel.mwbox.dialog.sh.tbj.TbjHappyActivity;
import com.selrivel.mwbox.ui.game.bbl.BblPlayerActivity;
import com.selrivel.mwbox.ui.game.dz.DzPlayerActivity;
import com.selrivel.mwbox.ui.game.jbcs.JbcsPlayerActivity;
import com.selrivel.mwbox.ui.game.jbcs.NmwPlayerActivity;
import com.selrivel.mwbox.ui.game.mgc.CclxjPlayerActivity;
import com.selrivel.mwbox.ui.game.mgc.KzlnPlayerActivity;
import com.selrivel.mwbox.ui.game.mgc.MgcPlayerActivity;
import com.selrivel.mwbox.ui.game.tbj.TbjPlayerActivity;
import com.selrivel.mwbox.ui.game.zww.ZwwPlayerActivity;
import com.selrivel.mwbox.ui.team.main.TeamActivity;
import com.selrivel.mwbox.ui.user.setting.main.SettingActivity;
import com.selrivel.mwbox.ui.web.WebActivity;
import com.selrivel.mwbox.utils.AppUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selrivel.mwbox.widget.DragConstraintLayout;
import com.selrivel.mwbox.widget.FixRefreshLayout;
import com.selrivel.mwbox.widget.FlyGxView;
import com.selrivel.mwbox.widget.MarqueeTextView;
import com.selrivel.mwbox.widget.MyRecyclerView;
import com.selrivel.mwbox.widget.MyViewPager;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.TeamListView;
import com.selrivel.mwbox.widget.TipRadioButton;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.appbar.MyAppBarLayout;
import com.selrivel.mwbox.widget.banner.Banner;
import com.selrivel.mwbox.widget.banner.BannerFlingAdapter;
import com.selrivel.mwbox.widget.tab.SlidingPageBeanLineLayout;

import app.community.dialog.CommunityConfirmDialog;

import app.common.AppConstants;

import limit.LimitDialog;

import java.util.ArrayList;
import java.util.List;

import app.util2.DateUtils;
import app.util2.DecimalMath;
import app.util2.DeepLinkRouter;
import app.util2.ImageLoader;
import app.util2.PreferenceUtils;
import app.util2.StatusBarUtils;

/**
 * 游戏列表
 */
public abstract class GameBaseMainFragment<P extends BasePresenter> extends BaseMainFragment<P> {
    /**
     * Outer container; bindViews gives it status-bar top padding and applyThemeColors may recolour
     * it, so it must be bound before both.
     */
    public View rootLayout;
    public View levelLayout;
    public View gradeLayout;
    public View commTabLayout;
    public View brushLayout;
    /**
     * Icon spun one full turn by getRotateAnimation each time the brush area is tapped with a
     * network available.
     */
    public View brushImage;
    /**
     * Rule entry icon; updateTipVisibility shows it only when getGameType returns "5" or "6,7",
     * and tapping it opens the matching rule page.
     */
    public View tipImage;

    /**
     * Visible only when config isEnabled(0) is true, together with the banner and the shortcut
     * grid.
     */
    public MarqueeTextView marqueeView;
    /**
     * 顶部banner
     */
    public Banner banner;

    /**
     * 用户列表
     */
    public GameUserAdapter userAdapter;

    /**
     * Shows the stored nickname when logged in, otherwise the login/register label; a tap opens
     * settings once logged in.
     */
    public RefreshView nameView;
    public RefreshView levelView;
    public AppCompatImageView levelImage;
    public AppCompatImageView gradeImage;
    public RefreshView gradeView;
    public RefreshView scoreView;
    /**
     * Shows gameCoin from setScoreCoin, or "0" when no data; a tap routes to onDepositClick after
     * the login check.
     */
    public RefreshView coinView;
    /**
     * Hidden in bindViews and never shown here; a tap calls loadFirstDeposit(true) after the login
     * check.
     */
    public AppCompatImageView welfareImage;
    public CircleImageView headImage;
    /**
     * Frame drawn over the avatar; visible only when logged in and the config level icon is
     * non-zero.
     */
    public CircleImageView headWearImage;

    /**
     * 刷新加载控件
     */
    public FixRefreshLayout refreshLayout;
    /**
     * 社区展开控件
     */
    public RefreshView codeExpandView;
    /**
     * Container of the community code strip; hidden when bound and recoloured for channel codes 6
     * and 7.
     */
    public View codeRoot;
    /**
     * 社区code兑换
     */
    public GameCodeAdapter codeAdapter;

    /**
     * Hidden in bindViews; nothing else here changes it.
     */
    public FlyGxView flyGxView;

    /**
     * 直播
     */
    public DragConstraintLayout liveDragLayout;
    /**
     * Render target for the live player; createPlayer attaches and detaches the player's surface
     * through this view's holder callbacks.
     */
    public SurfaceView liveSurfaceView;
    /**
     * Small icon shown after the live window is closed; tapping it calls switchRoom(1) and it
     * carries the animated GIF from setLiveGifPlaying.
     */
    public View liveStateView;
    public AppCompatImageView liveImage;
    /**
     * Created lazily by createPlayer on the first playLive and reused for later streams.
     */
    public AliPlayer player;
    public boolean liveFlag;

    /**
     * 底部游戏列表
     */
    public SlidingPageBeanLineLayout tabLayout;
    /**
     * Holds one page per game type, built by initTabs and paired with the titles in tabLayout.
     */
    public MyViewPager viewPager;

    //banner广告适配器
    public BannerFlingAdapter bannerAdapter;
    //游戏section适配器
    public GameTabAdapter tabAdapter;

    /**
     * 是否按配置的游戏类型筛选tab
     */
    public boolean isFilterMode;

    /**
     * Built once by getRotateAnimation and reused for every brush tap.
     */
    private RotateAnimation rotateAnimation;

    //封号限制弹窗
    private LimitDialog loadingDialog;

    //魔鬼城
    public GameListAdapter mgcAdapter;
    /**
     * Header radio group of the 魔鬼城 page; its checked button turns tab type "1" into "9" or "10"
     * in getGameType and gates getEliteMode.
     */
    public RadioGroup mgcTabGroup;
    /**
     * Chooses ordinary or elite mode on the 魔鬼城 page; ordinary mode shows the team row, elite mode
     * hides it.
     */
    public RadioGroup eliteGroup;
    public View mgcImgRoot;
    public AppCompatImageView mgcTabImage, mgcLeftImage, mgcRightImage;
    /**
     * Team strip inside the 魔鬼城 header; setTeamVisibility shows it only when asked and it already
     * holds data.
     */
    public TeamListView teamListView;
    public View teamRoot, eliteRoot;
    /**
     * Empty placeholder added as a second adapter header, so callers toggle it by hand instead of
     * relying on an adapter empty view.
     */
    public View mgcEmptyView;

    //马戏团
    public GameListAdapter tbjAdapter;
    /**
     * Header radio group of the 马戏团 page; checking the mxt button makes getGameType return "3"
     * instead of "8".
     */
    public RadioGroup tbjTabGroup;
    /**
     * Top notice on the 马戏团 page, shown only when config tabDesc was set and the last close was 12
     * or more hours ago.
     */
    public View tbjTip, tbjEmptyView;
    public View tbjImgRoot;
    public AppCompatImageView tbjTabImage, tbjLeftImage, tbjRightImage;

    //宝石爆爆乐
    public GameListAdapter bblAdapter;
    /**
     * Activity image pair of the 宝石爆爆乐 page, hidden until setActivityBanners finds both type-12
     * banners.
     */
    public View bblImgRoot;
    public AppCompatImageView bblLeftImage, bblRightImage;

    //娃娃机
    public GameListAdapter zwwAdapter;
    //金币大战
    public GameListAdapter coinAdapter;
    //弹珠派对
    public GameDzAdapter dzAdapter;

    @Override
    public void bindViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.cl_root);
        // Pads the root by the status bar height so the header is not drawn under it.
        StatusBarUtils.addStatusBarPaddingTop(activity, rootLayout);
        refreshLayout = rootView.findViewById(R.id.smtRefresh);
        brushLayout = rootView.findViewById(R.id.fl_brush);
        brushImage = rootView.findViewById(R.id.iv_brush);
        tipImage = rootView.findViewById(R.id.iv_tip);
        headImage = rootView.findViewById(R.id.civ_head);
        headWearImage = rootView.findViewById(R.id.civ_head_wear);
        nameView = rootView.findViewById(R.id.tv_name);
        levelLayout = rootView.findViewById(R.id.ll_level);
        levelView = rootView.findViewById(R.id.tv_level);
        levelImage = rootView.findViewById(R.id.iv_level);
        gradeLayout = rootView.findViewById(R.id.ll_grade);
        gradeImage = rootView.findViewById(R.id.iv_grade);
        gradeView = rootView.findViewById(R.id.tv_grade);
        // The grade row stays hidden; only its background is changed later by applyThemeColors.
        gradeLayout.setVisibility(View.GONE);
        scoreView = rootView.findViewById(R.id.tv_score);
        coinView = rootView.findViewById(R.id.tv_coin);
        welfareImage = rootView.findViewById(R.id.iv_welfare);
        welfareImage.setVisibility(View.GONE);
        welfareImage.setOnClickListener(view -> onWelfareClick(view));
        marqueeView = rootView.findViewById(R.id.tv_marquee);
        banner = rootView.findViewById(R.id.banner);
        banner.setIndicatorBottomMargin(0.2667f, R.dimen.dimen_10dp);
        // Auto-play of the banner stays off until setBanners supplies more than one item.
        banner.setPlayerEnabled(false);
        bannerAdapter = new BannerFlingAdapter(this);
        banner.setAdapter(bannerAdapter);
        RecyclerView tabRecycler = rootView.findViewById(R.id.rv_tab);
        initTabRecycler(tabRecycler);
        // updateTabVisibility reads marqueeView and banner, so both must be assigned above this
        // call.
        updateTabVisibility(tabRecycler);
        codeRoot = rootView.findViewById(R.id.code_root);
        codeExpandView = rootView.findViewById(R.id.code_ex);
        MyRecyclerView codeRecycler = rootView.findViewById(R.id.code_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        codeRecycler.setLayoutManager(linearLayoutManager);
        MyAppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar);
        // The code adapter gets the layout manager, the list and the app bar so it can coordinate
        // scrolling of the strip with the collapsing header.
        codeAdapter = new GameCodeAdapter(linearLayoutManager, codeRecycler, appBarLayout);
        codeRecycler.setAdapter(codeAdapter);
        // The community strip starts hidden; nothing in this class shows it again.
        codeRoot.setVisibility(View.GONE);

        RecyclerView userRecycler = rootView.findViewById(R.id.rv_user);
        userRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        userAdapter = new GameUserAdapter();
        userRecycler.setAdapter(userAdapter);
        userAdapter.setRecyclerView(userRecycler);
        //点击用户事件
        userAdapter.setOnItemClickListener(this::onUserItemClick);
        // The user strip starts hidden, although its adapter and click hook are already wired.
        userRecycler.setVisibility(View.GONE);

        flyGxView = rootView.findViewById(R.id.gly_gx);
        flyGxView.setVisibility(View.GONE);

        commTabLayout = rootView.findViewById(R.id.ll_commTab);
        tabLayout = rootView.findViewById(R.id.commTab);
        viewPager = rootView.findViewById(R.id.viewPager);
        // Must run after tabLayout and viewPager are assigned, because initTabs hands the built
        // pages to tabLayout.
        initTabs(rootView);
        //根据当前游戏类型更新规则提示显示
        updateTipVisibility();
        // 应用渠道主题颜色
        applyThemeColors();
        //section切换
        tabLayout.setOnTabSelectListener(i -> onTabSwitched(i));

        //直播
        liveDragLayout = rootView.findViewById(R.id.live_drag);
        // Dragging stays off until playLive enables it.
        liveDragLayout.setScrollEnable(false);
        liveSurfaceView = rootView.findViewById(R.id.live_surfaceView);
        liveStateView = rootView.findViewById(R.id.live_state);
        liveImage = rootView.findViewById(R.id.live_iv);
        // The selected flag marks that no stream has played yet: playLive clears it, and
        // showLiveInfo with type 0 plays only while it is still set.
        liveDragLayout.setSelected(true);
        liveDragLayout.setVisibility(View.GONE);
        liveStateView.setVisibility(View.GONE);
        rootView.findViewById(R.id.live_close).setOnClickListener(view -> onLiveCloseClick(view));
        liveDragLayout.setOnClickListener(view -> onLiveClick(view));
        liveStateView.setOnClickListener(view -> onLiveTipClick(view));
        coinView.setOnClickListener(v -> onCoinClick(v));
        headImage.setOnClickListener(v -> onHeadClick(v));
        nameView.setOnClickListener(v -> onNameClick(v));
        tipImage.setOnClickListener(v -> onTipClick(v));
        rootView.findViewById(R.id.iv_seek).setOnClickListener(v -> onSeekClick(v));
        brushLayout.setOnClickListener(v -> onBrushClick(v));
        codeExpandView.setOnClickListener(v -> onCodeExpandClick(v));
        // The listener receives a position in the code list, which onCodeItemClick resolves
        // through codeAdapter.getCodeItem.
        codeAdapter.setOnCodeItemListener(position -> onCodeItemClick(position));
    }

    /**
     * 用户信息更新
     */
    public void refreshUserInfo() {
        // The avatar always loads from the stored picture, with user_head as placeholder and error
        // image, even when logged out.
        ImageLoader.load(headImage, PreferenceUtils.getString("user_key_userpic"), R.mipmap.user_head, R.mipmap.user_head);
        if (App.getAppConfig().isLogin()) {
            nameView.setSafeText(PreferenceUtils.getString("user_key_nickname"));
            updateHeadWear();
        } else {
            // INVISIBLE rather than GONE keeps the frame's space in the layout.
            headWearImage.setVisibility(View.INVISIBLE);
            nameView.setSafeText("登录/注册");
        }
    }

    /**
     * 设置banner广告
     *
     * @param data
     */
    public void setBanners(List<BannerBean> data) {
        // A null or empty list only stops auto-play; items the adapter already holds stay in
        // place.
        if (data == null || data.size() == 0) {
            banner.stopAutoPlay();
        } else {
            bannerAdapter.setItems(data);
            // Enabled only for two or more items: one banner gives false, three give true.
            banner.setPlayerEnabled(data.size() > 1);
            banner.startAutoPlay();
        }
    }

    /**
     * 直播信息返回后显示或关闭直播小窗
     */
    public void showLiveInfo(LiveInfoBean bean, int type) {
        // Chooses whether to play, close, or hide the live window. A live bean on a hidden
        // fragment closes it and shows the reopen icon. Type 1 always plays; type 0 plays only
        // while liveDragLayout is still selected, so the first type-0 call plays and a later one,
        // after playLive cleared the flag, closes instead. Any other type closes. A null bean or
        // liveStatus other than 1 hides both the window and the icon through stopLiveView(false).
        if (bean != null && bean.liveStatus == 1) {
            if (isHidden()) {
                stopLive();
            } else if (type != 1 && (type != 0 || !liveDragLayout.isSelected())) {
                stopLive();
            } else {
                playLive(bean.liveUrl);
            }
        } else {
            stopLiveView(false);
        }
    }

    /**
     * Hook reached from the coin view and from a shortcut whose link contains "gameDeposit", both
     * after the login check.
     */
    public void onDepositClick() {
        // 子类实现
    }

    /**
     * Hook reached from a shortcut whose link contains "gameTeenagers", after the login check.
     */
    public void onTeenagersClick() {
        // 子类实现
    }

    /**
     * 刷新弹珠派对适配器
     */
    public void refreshDzAdapter() {
        // dzAdapter exists only when the 弹珠派对 page (type "4") was built, hence the null check.
        if (dzAdapter != null) {
            dzAdapter.refreshAll();
        }
    }

    /**
     * 魔鬼城精英场选中时返回1，否则返回0
     */
    public int getEliteMode(String type) {
        // An empty argument falls back to the current tab type. The result is 1 only for type "1"
        // when both radio groups exist, the mgc button is checked and the elite button is checked;
        // for example type "9" or an ordinary-mode selection both give 0.
        if (TextUtils.isEmpty(type)) {
            type = tabLayout.getCurrentType();
        }
        int i = 0;
        if (TextUtils.equals("1", type)) {
            if (mgcTabGroup != null && eliteGroup != null) {
                if (mgcTabGroup.getCheckedRadioButtonId() == R.id.mgc_rb_mgc && eliteGroup
                        .getCheckedRadioButtonId() == R.id.mgc_elite_elite) {
                    i = 1;
                }
            }
        }
        return i;
    }

    /**
     * 占位视图显示
     *
     * @param visibility
     */
    public void setMgcEmptyVisibility(int visibility) {
        // mgcEmptyView is created only by createMgcView, so this is meant for use once the 魔鬼城
        // page exists.
        mgcEmptyView.setVisibility(visibility);
    }

    public void setTbjEmptyVisibility(int visibility) {
        tbjEmptyView.setVisibility(visibility);
    }

    /**
     * Null-safe when the 魔鬼城 page was not built; showing also needs getDataSize() above zero, so
     * an empty team list stays GONE even when asked to show.
     */
    public void setTeamVisibility(boolean isShow) {
        if (teamListView != null) {
            if (isShow && teamListView.getDataSize() > 0) {
                teamListView.setVisibility(View.VISIBLE);
            } else {
                teamListView.setVisibility(View.GONE);
            }
        }
    }

    //显示封号限制
    public synchronized void showLimitDialog(GameLimitationBean limitationBean) {
        // One dialog is created lazily and reused; synchronized keeps concurrent callers from
        // creating two.
        if (loadingDialog == null) {
            loadingDialog = new LimitDialog(activity);
        }
        // Skipping an already showing dialog keeps repeated limitation results from restarting it;
        // sysTime and mEndTime are passed through.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show(limitationBean.sysTime, limitationBean.mEndTime);
        }
    }

    public void dismissLimitDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Dropping the reference makes the next showLimitDialog build a fresh dialog.
            loadingDialog = null;
        }
    }

    public void enterGame(DeviceLitBean bean, int activityNo) {
        // A plain entry: quick 0, tzTime 0 and an empty tzCoin.
        startGame(bean, activityNo, 0, 0, "");
    }

    public void enterGameQuick(DeviceLitBean bean, int p, int quick) {
        // Like enterGame but forwards the quick value; p is passed as the activity number.
        startGame(bean, p, quick, 0, "");
    }

    public void startGame(DeviceLitBean device, int activityNo, int quick, int tzTime, String tzCoin) {
        // A null device shows a toast and starts nothing.
        if (device == null) {
            showToast("机器数据为空,请重新进入");
            return;
        }
        Intent intent = new Intent();
        // Picks the player screen by device.gameType: 1, 9 and 10 each have their own screen, 3
        // and 8 share TbjPlayerActivity, 4 to 7 map to the remaining screens, and 2 opens
        // ZwwPlayerActivity without a "gameP" extra.
        if (device.gameType == 1) {
            intent.setClass(activity, MgcPlayerActivity.class);
            intent.putExtra("gameP", activityNo);
        } else if (device.gameType == 9) {
            intent.setClass(activity, KzlnPlayerActivity.class);
            intent.putExtra("gameP", activityNo);
        } else if (device.gameType == 10) {
            intent.setClass(activity, CclxjPlayerActivity.class);
            intent.putExtra("gameP", activityNo);
        } else if (device.gameType == 2) {
            intent.setClass(activity, ZwwPlayerActivity.class);
        } else if (device.gameType == 3 || device.gameType == 8) {
            intent.setClass(activity, TbjPlayerActivity.class);
            intent.putExtra("gameP", activityNo);
        } else if (device.gameType == 4) {
            intent.setClass(activity, DzPlayerActivity.class);
            intent.putExtra("gameP", activityNo);
        } else if (device.gameType == 5) {
            intent.setClass(activity, BblPlayerActivity.class);
            intent.putExtra("gameP", activityNo);
        } else if (device.gameType == 6) {
            intent.setClass(activity, JbcsPlayerActivity.class);
            intent.putExtra("gameP", activityNo);
        } else if (device.gameType == 7) {
            intent.setClass(activity, NmwPlayerActivity.class);
            intent.putExtra("gameP", activityNo);
        }
        // These extras are added for every game type after the screen is chosen.
        intent.putExtra("device", device);
        intent.putExtra("quick", quick);
        intent.putExtra("tzTime", tzTime);
        intent.putExtra("tzCoin", tzCoin);
        startActivity(intent);
    }

    /**
     * 直播GIF播放
     *
     * @param isPlay
     */
    public void setLiveGifPlaying(boolean isPlay) {
        // Acts only while liveStateView is visible, so callers must set that view's visibility
        // before calling. Passing true loads the live_ic4 GIF into liveImage; passing false stops
        // the GIF if the image currently holds a GifDrawable.
        if (isPlay) {
            if (liveStateView.getVisibility() == View.VISIBLE) {
                ImageLoader.loadGif(liveImage, R.drawable.live_ic4);
            }
        } else {
            // Exceptions while stopping the drawable are logged and swallowed so stopping the GIF
            // cannot break the caller.
            try {
                if (liveStateView.getVisibility() == View.VISIBLE) {
                    if (liveImage.getDrawable() != null && liveImage
                            .getDrawable() instanceof GifDrawable) {
                        GifDrawable gifDrawable = (GifDrawable) liveImage.getDrawable();
                        if (gifDrawable != null) {
                            gifDrawable.stop();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开对应的主题规则
     */
    public void openRuleWeb() {
        // Maps the current game type to a rule page number appended to RULE_MW_URL: "1" gives 1,
        // "5" gives 2, "6,7" gives 3; any other type, such as "9" or "3", opens nothing.
        String type = getGameType();
        if (TextUtils.equals("1", type)) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", AppConstants.RULE_MW_URL + "1");
            // The web screen is asked to hide its title bar.
            intent.putExtra("showTitle", false);
            startActivity(intent);
        } else if (TextUtils.equals("5", type)) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", AppConstants.RULE_MW_URL + "2");
            intent.putExtra("showTitle", false);
            startActivity(intent);
        } else if (TextUtils.equals("6,7", type)) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", AppConstants.RULE_MW_URL + "3");
            intent.putExtra("showTitle", false);
            startActivity(intent);
        }
    }

    private void openBblCollect(View v) {
        // Ignores taps that AppUtils.isFastClick reports as too quick, then needs a login before
        // opening the collect screen.
        if (AppUtils.isFastClick()) {
            return;
        }
        if (this.ensureLoggedIn()) {
            Intent intent = new Intent(activity, BblCollectActivity.class);
            startActivity(intent);
        }
    }

    public void onSignClick() {
        // 子类实现
    }

    private void updateTabVisibility(RecyclerView tabRecycler) {
        // Config flag 0 shows or hides the marquee, the banner and the shortcut grid together.
        if (App.getAppConfig().isEnabled(0)) {
            marqueeView.setVisibility(View.VISIBLE);
            banner.setVisibility(View.VISIBLE);
            tabRecycler.setVisibility(View.VISIBLE);
        } else {
            marqueeView.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
            tabRecycler.setVisibility(View.GONE);
        }
    }

    private void showBblScore(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (!this.ensureLoggedIn()) {
            return;
        }
        // The dialog is built and asked to load its rank data; this method does not call show on
        // it.
        BblScoreDialog dialog = new BblScoreDialog(activity, true);
        dialog.loadRank();
    }

    private void initTabRecycler(RecyclerView tabRecycler) {
        // Shortcut entries are laid out five per row.
        tabRecycler.setLayoutManager(new GridLayoutManager(activity, 5));
        tabAdapter = new GameTabAdapter();
        tabRecycler.setAdapter(tabAdapter);
        //点击广告事件处理
        tabAdapter.setOnItemClickListener((adapter, view, position) -> onBannerItemClick(adapter, view, position));
    }

    /**
     * 按链接中的关键字分发入口点击，其余交给链接跳转处理
     */
    private void onBannerItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Routes a shortcut tap by keywords found in its html5Url, tested in order so the first
        // match wins; a link containing both "gameSign" and "gameLive" goes to onSignClick. Each
        // keyword branch also needs a login. Entries with no link are ignored, and links with none
        // of the keywords go to DeepLinkRouter.openBanner.
        if (AppUtils.isFastClick()) {
            return;
        }
        BannerBean item = tabAdapter.getItem(position);
        if (item == null || TextUtils.isEmpty(item.html5Url)) {
            return;
        }
        if (item.html5Url.contains("gameVerification")) {
            if (ensureLoggedIn()) {
                onVerificationClick();
            }
        } else if (item.html5Url.contains("gameDeposit")) {
            if (ensureLoggedIn()) {
                onDepositClick();
            }
        } else if (item.html5Url.contains("gameSign")) {
            if (ensureLoggedIn()) {
                onSignClick();
            }
        } else if (item.html5Url.contains("gameTeenagers")) {
            if (ensureLoggedIn()) {
                onTeenagersClick();
            }
        } else if (item.html5Url.contains("gameLive")) {
            if (ensureLoggedIn()) {
                onLiveEnter();
            }
        } else {
            DeepLinkRouter.openBanner(tabAdapter.getItem(position), activity);
        }
    }

    /**
     * 初始化 TabLayout 和 ViewPager。
     * 创建各游戏类型的列表，并通过 SlidingPageBeanLineLayout 管理它们。
     */
    private void initTabs(View rootView) {
        // The two lists are filled side by side, one page and one title per added type, and
        // tabLayout pairs them by index.
        ArrayList<View> gameViews = new ArrayList<>();
        ArrayList<TitleBean> tabTitles = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Config flag 1 true builds every type the channel restriction allows; false also limits
        // the pages to the configured game types.
        boolean res = App.getAppConfig().isEnabled(1);
        String gameType = App.getAppConfig().getGameTypes();
        // An empty restriction string lets every type through in both tab builders.
        String aliCode = App.getAppConfig().showShield;

        if (res) {
            addAllTabs(inflater, gameViews, tabTitles, aliCode);
        } else {
            addTabsByFilter(inflater, gameViews, tabTitles, aliCode, gameType);
        }
        tabLayout.setViewPager(viewPager, tabTitles, gameViews);
    }

    /**
     * 创建 魔鬼城 的 RecyclerView 视图。
     * 包含 HeaderView（tab、战队、空状态）。
     */
    private View createMgcView(GameListAdapter adapter, LayoutInflater inflater, String aliCode) {
        // The placeholder starts visible and is added as a header below the tab header, so it
        // shows until the list code hides it.
        mgcEmptyView = inflater.inflate(R.layout.layout_empty, null);
        setMgcEmptyVisibility(View.VISIBLE);

        View headerView = inflater.inflate(R.layout.item_game_type_mgc_header, null);
        View headViewRoot = headerView.findViewById(R.id.mgc_tab_root);
        ViewGroup.LayoutParams param = headViewRoot.getLayoutParams();
        // Header height follows the screen width: for example 1080 px minus 30dp (90 px at 3x
        // density) gives 990, and 990 × 0.09296 = 92.03, stored as 92 px.
        double width = AppUtils.getScreenWidth(activity) - getDimensionPixelSize(R.dimen.dimen_30dp);
        param.height = (int) (width * 0.09296);
        headViewRoot.setLayoutParams(param);
        mgcTabImage = headerView.findViewById(R.id.mgc_tab_image);
        mgcTabGroup = headerView.findViewById(R.id.mgc_tab_rg);
        TipRadioButton lnRb = headerView.findViewById(R.id.mgc_rb_ln);
        TipRadioButton ccRb = headerView.findViewById(R.id.mgc_rb_cc);
        // The ln button is enabled when the restriction is empty or contains "9,", and cc when it
        // contains "10,"; for "1,9," ln is enabled and cc disabled.
        if (TextUtils.isEmpty(aliCode) || aliCode.contains("9,")) {
            lnRb.setEnabled(true);
        } else {
            lnRb.setEnabled(false);
        }
        if (TextUtils.isEmpty(aliCode) || aliCode.contains("10,")) {
            ccRb.setEnabled(true);
        } else {
            ccRb.setEnabled(false);
        }

        teamRoot = headerView.findViewById(R.id.mgc_team_root);
        AppCompatImageView teamImage = headerView.findViewById(R.id.mgc_team_image);
        ImageLoader.loadResource(teamImage, R.mipmap.team_mt);
        View createView = headerView.findViewById(R.id.mgc_team_create);
        createView.setOnClickListener(v -> openTeamCreate(v));
        View joinView = headerView.findViewById(R.id.mgc_team_join);
        joinView.setOnClickListener(v -> openTeamJoin(v));
        teamListView = headerView.findViewById(R.id.mgc_team_rv);
        teamListView.setOnItemClickListener(bean -> onTeamItemClick(bean));
        // The team strip starts hidden until the ordinary mode is chosen with data present.
        setTeamVisibility(false);

        eliteRoot = headerView.findViewById(R.id.mgc_elite_root);
        eliteGroup = headerView.findViewById(R.id.mgc_elite_rg);
        // Changing the elite mode rebuilds the team row visibility and reloads the list through
        // onEliteChecked.
        eliteGroup.setOnCheckedChangeListener((radioGroup, id) -> onEliteChecked(radioGroup, id));

        // Starts on the first tab image, matching the mgc button in onMgcTabChecked.
        ImageLoader.loadResource(mgcTabImage, R.mipmap.mgc_tab_1);
        mgcTabGroup.setOnCheckedChangeListener((radioGroup, id) -> onMgcTabChecked(radioGroup, id));

        mgcImgRoot = headerView.findViewById(R.id.mgc_img_root);
        mgcLeftImage = headerView.findViewById(R.id.mgc_img_left);
        mgcRightImage = headerView.findViewById(R.id.mgc_img_right);
        mgcLeftImage.setOnClickListener(v -> openMgcRank(v));
        mgcRightImage.setOnClickListener(v -> showMgcPumpkin(v));
        // Hidden until setActivityBanners finds both type-11 banners with images.
        mgcImgRoot.setVisibility(View.GONE);

        RecyclerView recycler = (RecyclerView) inflater
                .inflate(R.layout.item_game_type_mgc, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        adapter.setRecyclerView(recycler);
        // Header order matters: the tab header comes first and the placeholder second, so the
        // placeholder sits just above the list rows.
        adapter.addHeaderView(headerView);
        adapter.addHeaderView(mgcEmptyView);
        //点击事件处理
        adapter.setOnItemChildClickListener(
                (baseQuickAdapter, view, position) -> onGameItemChildClick(
                        baseQuickAdapter, view, position));
        return recycler;
    }

    private void onMgcTabChecked(RadioGroup radioGroup, int type) {
        // The mgc button shows the elite row and, only in ordinary mode, the team row; the ln and
        // cc buttons hide both. Each button sets its own tab image.
        if (type == R.id.mgc_rb_mgc) {
            eliteRoot.setVisibility(View.VISIBLE);
            if (eliteGroup.getCheckedRadioButtonId() == R.id.mgc_elite_ordinary) {
                teamRoot.setVisibility(View.VISIBLE);
                setTeamVisibility(true);
            } else {
                teamRoot.setVisibility(View.GONE);
                setTeamVisibility(false);
            }
            ImageLoader.loadResource(mgcTabImage, R.mipmap.mgc_tab_1);
        } else if (type == R.id.mgc_rb_ln) {
            eliteRoot.setVisibility(View.GONE);
            teamRoot.setVisibility(View.GONE);
            setTeamVisibility(false);
            ImageLoader.loadResource(mgcTabImage, R.mipmap.mgc_tab_2);
        } else {
            eliteRoot.setVisibility(View.GONE);
            teamRoot.setVisibility(View.GONE);
            setTeamVisibility(false);
            ImageLoader.loadResource(mgcTabImage, R.mipmap.mgc_tab_3);
        }
        // The old rows are dropped and the placeholder shown before the new list loads, so rows of
        // another sub-type are never displayed.
        mgcAdapter.clearData();
        setMgcEmptyVisibility(View.VISIBLE);
        // Called here because the sub-type change alters what getGameType returns.
        updateTipVisibility();
        refreshGameList(false);
    }

    private void openMgcRank(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (this.ensureLoggedIn()) {
            Intent intent = new Intent(activity, MgcRankNewActivity.class);
            startActivity(intent);
        }
    }

    private void showMgcPumpkin(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (this.ensureLoggedIn()) {
            MgcPumpkinDialog dialog = new MgcPumpkinDialog(activity, true);
            dialog.loadRankData();
        }
    }

    private void onEliteChecked(RadioGroup radioGroup, int i) {
        // Only the team row depends on the mode; getGameType does not read eliteGroup, so the tip
        // icon is left as it is.
        if (eliteGroup.getCheckedRadioButtonId() == R.id.mgc_elite_ordinary) {
            teamRoot.setVisibility(View.VISIBLE);
            setTeamVisibility(true);
        } else {
            teamRoot.setVisibility(View.GONE);
            setTeamVisibility(false);
        }
        // The list is cleared and reloaded because the mode changes which rooms are listed.
        mgcAdapter.clearData();
        setMgcEmptyVisibility(View.VISIBLE);
        refreshGameList(false);
    }

    /**
     * Hook called with a non-null team after the debounce check in onTeamItemClick.
     */
    public void onTeamSelected(TeamPublicBean bean) {
    }

    private void onTeamItemClick(TeamPublicBean bean) {
        // Null beans and too-quick taps are dropped before the hook runs.
        if (bean == null || AppUtils.isFastClick()) {
            return;
        }
        onTeamSelected(bean);
    }

    private void openTeamCreate(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (this.ensureLoggedIn()) {
            Intent intent = new Intent(activity, TeamActivity.class);
            // Type 0 asks TeamActivity to create a team; the game type comes from getGameType, so
            // the ln sub-tab passes "9".
            intent.putExtra("type", 0);
            intent.putExtra("gameType", getGameType());
            startActivity(intent);
        }
    }

    private void openTeamJoin(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (this.ensureLoggedIn()) {
            Intent intent = new Intent(activity, TeamActivity.class);
            // Type 1 asks TeamActivity to join a team, with the same game type rule as team
            // creation.
            intent.putExtra("type", 1);
            intent.putExtra("gameType", getGameType());
            startActivity(intent);
        }
    }

    /**
     * 子类实现：福利入口
     */
    public void loadFirstDeposit(boolean popup) {
    }

    /**
     * 子类实现：直播切换
     */
    public void switchRoom(int s) {
    }

    //福利图标点击
    private void onWelfareClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (ensureLoggedIn()) {
            loadFirstDeposit(true);
        }
    }

    /**
     * 创建 宝石爆爆乐 的 RecyclerView 视图。
     * 包含 HeaderView（活动入口）。
     */
    private View createBblView(GameListAdapter adapter, LayoutInflater inflater) {
        // Unlike the 魔鬼城 page, this one uses the adapter's own empty view, so no placeholder has
        // to be toggled by hand.
        View headerView = inflater.inflate(R.layout.item_game_type_bbl_header, null);
        bblImgRoot = headerView.findViewById(R.id.bbl_img_root);
        bblLeftImage = headerView.findViewById(R.id.bbl_img_left);
        bblRightImage = headerView.findViewById(R.id.bbl_img_right);
        bblLeftImage.setOnClickListener(v -> openBblCollect(v));
        bblRightImage.setOnClickListener(v -> showBblScore(v));
        // Hidden until setActivityBanners finds both type-12 banners with images.
        bblImgRoot.setVisibility(View.GONE);

        RecyclerView recycler = (RecyclerView) inflater
                .inflate(R.layout.item_game_type_more, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        adapter.setRecyclerView(recycler);
        adapter.addHeaderView(headerView);
        adapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        //点击事件处理
        adapter.setOnItemChildClickListener(
                (baseQuickAdapter, view, position) -> onGameItemChildClick(
                        baseQuickAdapter, view, position));
        return recycler;
    }

    /**
     * 创建两列网格的 RecyclerView 视图。
     */
    private View createGridView(GameListAdapter adapter, LayoutInflater inflater) {
        RecyclerView recycler = (RecyclerView) inflater
                .inflate(R.layout.item_game_type, null);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        adapter.setRecyclerView(recycler);
        adapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        //点击事件处理
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onGameItemClick(
                baseQuickAdapter, view, position));
        return recycler;
    }

    /**
     * 创建 弹珠派对 的 RecyclerView 视图。
     */
    private View createDzView(LayoutInflater inflater) {
        // Uses the dzAdapter field, so addGameTypeView assigns it before calling this method.
        RecyclerView recycler = (RecyclerView) inflater
                .inflate(R.layout.item_game_type_more, null);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(dzAdapter);
        dzAdapter.setRecyclerView(recycler);
        dzAdapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        //点击事件处理
        dzAdapter.setOnItemChildClickListener(
                (baseQuickAdapter, view, position) -> onGameItemChildClick(
                        baseQuickAdapter, view, position));
        return recycler;
    }

    /**
     * 列表条目点击
     */
    private void onGameItemClick(BaseQuickAdapter adapter, View view, int p) {
        // Positions at or past getItemCount give a null bean and are ignored, as are too-quick
        // taps; a valid tap needs a login before reaching onDeviceClick.
        DeviceLitBean bean = adapter.getItemCount() > p ? (DeviceLitBean) adapter.getItem(p) : null;
        if (bean == null || AppUtils.isFastClick()) {
            return;
        }
        if (this.ensureLoggedIn()) {
            onDeviceClick(bean);
        }
    }

    /**
     * 列表条目子控件点击
     */
    private void onGameItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Resolves the bean the same way as onGameItemClick, then routes by the id of the tapped
        // child view; ids that match no branch do nothing.
        DeviceLitBean bean = adapter.getItemCount() > position ? (DeviceLitBean) adapter.getItem(position) : null;
        if (bean == null || AppUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_rate) {
            // 倍率说明弹窗
            GameRoomTipDialog mDialog = new GameRoomTipDialog(activity);
            // The ratio text loses any "+" and an empty ratio shows as "1"; for example "+2"
            // becomes "2".
            mDialog.showTip(bean.mLevelRoom, "",
                    TextUtils.isEmpty(bean.levelRatio) ? "1" : bean.levelRatio.replace("+", ""));
        } else if (id == R.id.ll_elite_rank) {
            onEliteRankClick(bean);
        } else if (id == R.id.ll1_state) {
            // The five state buttons pass their index 1 to 5 to the onStateClick hook.
            onStateClick(bean, 1);
        } else if (id == R.id.ll2_state) {
            onStateClick(bean, 2);
        } else if (id == R.id.ll3_state) {
            onStateClick(bean, 3);
        } else if (id == R.id.ll4_state) {
            onStateClick(bean, 4);
        } else if (id == R.id.ll5_state) {
            onStateClick(bean, 5);
        } else if (id == R.id.tv_more) {
            // The rank dialog needs a network; offline shows the network error toast instead, and
            // online the room group is passed as a string.
            if (!AppUtils.isNetworkAvailable()) {
                showToast(getString(R.string.network_error));
            } else {
                DzRankDialog dzDialog = new DzRankDialog(activity, true);
                dzDialog.openRank(String.valueOf(bean.roomGroup));
            }
        }
    }

    /**
     * Hook called from plain row taps after the login check.
     */
    public void onDeviceClick(DeviceLitBean bean) {
        // 子类实现
    }

    /**
     * Hook receiving the device and which of the five state buttons was tapped.
     */
    public void onStateClick(DeviceLitBean bean, int r) {
        // 子类实现
    }

    /**
     * Hook for the elite rank button of a row.
     */
    public void onEliteRankClick(DeviceLitBean room) {
        // 子类实现
    }

    /**
     * 金币/积分显示
     */
    public void setScoreCoin(GameScoreCoinBean data) {
        // Null data shows "0" for both coin and score.
        if (data == null) {
            coinView.setSafeText("0");
            scoreView.setSafeText("0");
        } else {
            coinView.setSafeText(data.gameCoin);
            scoreView.setSafeText(data.gameScore);
        }
    }

    /**
     * Each page's activity image pair uses its own banner type: 11 for 魔鬼城, 12 for 宝石爆爆乐, 13 for
     * 马戏团. A pair is shown only when links 1 and 2 both exist with non-empty image URLs; otherwise
     * it is hidden. Pages that were not built leave their root null and are skipped.
     */
    public void setActivityBanners(List<BannerBean> data) {
        if (mgcImgRoot != null) {
            BannerBean banner1 = findBanner(11, 1, data);
            BannerBean banner2 = findBanner(11, 2, data);
            if (banner1 != null && banner2 != null && !TextUtils.isEmpty(banner1.imageUrl) && !TextUtils
                    .isEmpty(banner2.imageUrl)) {
                mgcImgRoot.setVisibility(View.VISIBLE);
                ImageLoader.load(mgcLeftImage, banner1.imageUrl, 0, 0);
                ImageLoader.load(mgcRightImage, banner2.imageUrl, 0, 0);
            } else {
                mgcImgRoot.setVisibility(View.GONE);
            }
        }
        if (bblImgRoot != null) {
            BannerBean banner1 = findBanner(12, 1, data);
            BannerBean banner2 = findBanner(12, 2, data);
            if (banner1 != null && banner2 != null && !TextUtils.isEmpty(banner1.imageUrl) && !TextUtils
                    .isEmpty(banner2.imageUrl)) {
                bblImgRoot.setVisibility(View.VISIBLE);
                ImageLoader.load(bblLeftImage, banner1.imageUrl, 0, 0);
                ImageLoader.load(bblRightImage, banner2.imageUrl, 0, 0);
            } else {
                bblImgRoot.setVisibility(View.GONE);
            }
        }

        if (tbjImgRoot != null) {
            BannerBean banner1 = findBanner(13, 1, data);
            BannerBean banner2 = findBanner(13, 2, data);
            if (banner1 != null && banner2 != null && !TextUtils.isEmpty(banner1.imageUrl) && !TextUtils
                    .isEmpty(banner2.imageUrl)) {
                tbjImgRoot.setVisibility(View.VISIBLE);
                ImageLoader.load(tbjLeftImage, banner1.imageUrl, 0, 0);
                ImageLoader.load(tbjRightImage, banner2.imageUrl, 0, 0);
            } else {
                tbjImgRoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the first banner whose type matches and whose activityTitle, parsed as an int with 0
     * as default, equals the link; "2" matches link 2, while text that does not parse becomes 0
     * and matches neither link 1 nor 2. Null or empty lists return null.
     */
    private BannerBean findBanner(int type, int link, List<BannerBean> banners) {
        if (banners != null && banners.size() > 0) {
            for (BannerBean bannerBean : banners) {
                if (type == bannerBean.type && link == DecimalMath.toIntOrDefault(bannerBean.activityTitle, 0)) {
                    return bannerBean;
                }
            }
        }
        return null;
    }

    public void updateHeadWear() {
        // A level icon of 0 hides the frame and keeps its space; any other value is loaded as a
        // resource.
        int pic = App.getAppConfig().getLevelIcon();
        if (pic == 0) {
            headWearImage.setVisibility(View.INVISIBLE);
        } else {
            headWearImage.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(headWearImage, pic);
        }
    }

    /**
     * 页面UI刷新
     */
    private void refreshData() {
        // Refreshes the pinball adapter, then the tip icon for the new type, then asks the hook
        // for a list reload.
        refreshDzAdapter();
        updateTipVisibility();
        refreshGameList(false);
    }

    /**
     * 子类实现：刷新游戏列表
     */
    public void refreshGameList(boolean obj) {
    }

    /**
     * Hook called with true from the brush tap, just before the icon animation starts.
     */
    public void startBrush(boolean animated) {
        // 子类实现
    }

    /**
     * Hook reached from a shortcut whose link contains "gameVerification", after the login check.
     */
    public void onVerificationClick() {
        // 子类实现
    }

    /**
     * Hook reached from a "gameLive" shortcut after the login check and from any tap on the live
     * window.
     */
    public void onLiveEnter() {
        // 子类实现
    }

    private void onSeekClick(View view) {
        // A seek needs a login and a network; offline shows the network error toast instead of
        // reloading.
        if (AppUtils.isFastClick()) {
            return;
        }
        if (ensureLoggedIn()) {
            if (!AppUtils.isNetworkAvailable()) {
                showToast(getString(R.string.network_error));
            } else {
                refreshGameList(true);
            }

        }
    }

    private void onBrushClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        // The brush hook and the spin both run only when logged in and online.
        if (!ensureLoggedIn()) {
            return;
        }
        if (!AppUtils.isNetworkAvailable()) {
            showToast(getString(R.string.network_error));
        } else {
            startBrush(true);
            brushImage.startAnimation(getRotateAnimation());
        }
    }

    /**
     * One linear full turn around the view centre in 1000 ms with no repeat and no fill after; the
     * end listener clears the animation so the next tap can start it again from 0 degrees.
     */
    private RotateAnimation getRotateAnimation() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setFillAfter(false);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    brushImage.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        return rotateAnimation;
    }

    //社区部分
    private void onCodeExpandClick(View v) {
        // Toggles the adapter's content view and swaps the label and arrow: visible content
        // collapses with the expand text and down arrow, hidden content opens with the up text and
        // up arrow.
        if (codeAdapter.contentView.getVisibility() == View.VISIBLE) {
            codeExpandView.setSafeText(getString(R.string.community_expand));
            codeExpandView.setDrawableRight(R.mipmap.cm_dow);
            codeAdapter.contentView.setVisibility(View.GONE);
        } else {
            codeExpandView.setSafeText(getString(R.string.community_up));
            codeExpandView.setDrawableRight(R.mipmap.cm_up);
            codeAdapter.contentView.setVisibility(View.VISIBLE);
        }
    }

    private void onCodeItemClick(int position) {
        // Codes that the adapter cannot resolve give null and are ignored.
        CodeBean bean = codeAdapter.getCodeItem(position);
        if (bean == null) {
            return;
        }
        // mType 0 and 2 only show a toast, mType 1 is claimable, and other values do nothing.
        if (bean.mType == 0) {
            showToast(getString(R.string.ex_tba));
        } else if (bean.mType == 2) {
            showToast(getString(R.string.ex_expire));
        } else if (bean.mType == 1) {
            if (bean.codeReceiveFlag) {
                showToast(getString(R.string.ex_published));
            } else if (App.getAppConfig().rankId < bean.rankLevel) {
                CommunityConfirmDialog dialog = new CommunityConfirmDialog(activity);
                dialog.showByType(1, bean.rankName);
            } else {
                // An empty scoreCode copies nothing and shows no toast.
                if (!TextUtils.isEmpty(bean.scoreCode)) {
                    AppUtils.copyText(activity, bean.scoreCode);
                    showToast(getString(R.string.share_copy_suc));
                }
            }
        }
    }

    /**
     * 用户列表点击
     */
    public void onUserItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * 当 tab 切换完成后，延迟 150ms 执行刷新任务。
     */
    private void onTabSwitched(int i) {
        // The refresh waits 150 ms after the switch; each switch posts its own delayed refresh and
        // earlier ones are not cancelled.
        tabLayout.postDelayed(() -> refreshData(), 150);
    }

    /**
     * Builds the page for one type string and stores its adapter in the matching field; "8" and
     * "2" come from the first chain and "5", "6,7" and "4" from the second, so each type string
     * adds at most one page.
     */
    private void addGameTypeView(LayoutInflater inflater, ArrayList<View> gameViews, String type, String aliCode) {
        if (TextUtils.equals("1", type)) {
            mgcAdapter = new GameListAdapter(activity, R.layout.item_game_list_mgc, type);
            View mgcView = createMgcView(mgcAdapter, inflater, aliCode);
            gameViews.add(mgcView);
        } else if (TextUtils.equals("8", type)) {
            // The 马戏团 page reuses the bbl row layout.
            tbjAdapter = new GameListAdapter(activity, R.layout.item_game_list_bbl, type);
            View tbjView = createTbjView(tbjAdapter, inflater, aliCode);
            gameViews.add(tbjView);
        } else if (TextUtils.equals("2", type)) {
            zwwAdapter = new GameListAdapter(activity, R.layout.item_game_list_zww, type);
            View zwwView = createZwwView(zwwAdapter, inflater);
            gameViews.add(zwwView);
        }

        if (TextUtils.equals("5", type)) {
            bblAdapter = new GameListAdapter(activity, R.layout.item_game_list_bbl, type);
            View bblView = createBblView(bblAdapter, inflater);
            gameViews.add(bblView);
        } else if (TextUtils.equals("6,7", type)) {
            coinAdapter = new GameListAdapter(activity, R.layout.item_game_list_bbl, type);
            View coinView = createCoinView(coinAdapter, inflater);
            gameViews.add(coinView);
        } else if (TextUtils.equals("4", type)) {
            dzAdapter = new GameDzAdapter(activity);
            View dzView = createDzView(inflater);
            gameViews.add(dzView);
        }
    }

    /**
     * 创建 金币大战 的 RecyclerView 视图。
     */
    private View createCoinView(GameListAdapter adapter, LayoutInflater inflater) {
        // Rows of the 金币大战 page react through child views, handled by onGameItemChildClick.
        RecyclerView recycler = (RecyclerView) inflater
                .inflate(R.layout.item_game_type_more, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        adapter.setRecyclerView(recycler);
        adapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        //点击事件处理
        adapter.setOnItemChildClickListener(
                (baseQuickAdapter, view, position) -> onGameItemChildClick(
                        baseQuickAdapter, view, position));
        return recycler;
    }

    /**
     * 跳转规则网页
     */
    private void onTipClick(View view) {
        // The rule page needs no login, only the debounce check.
        if (AppUtils.isFastClick()) {
            return;
        }
        openRuleWeb();
    }

    /**
     * 打开设置页面
     */
    private void onNameClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (ensureLoggedIn()) {
            Intent intent = new Intent(activity, SettingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 创建 马戏团 的视图。
     * 包含 HeaderView（tab、活动入口、空状态）和顶部提示。
     */
    private View createTbjView(GameListAdapter adapter, LayoutInflater inflater, String aliCode) {
        // The placeholder starts visible and is added as a second header, like on the 魔鬼城 page.
        tbjEmptyView = inflater.inflate(R.layout.layout_empty, null);
        setTbjEmptyVisibility(View.VISIBLE);
        View headerView = inflater.inflate(R.layout.item_game_type_tbj_header, null);
        View headViewRoot = headerView.findViewById(R.id.tbj_tab_root);
        ViewGroup.LayoutParams param = headViewRoot.getLayoutParams();
        double width = AppUtils.getScreenWidth(activity) - getDimensionPixelSize(R.dimen.dimen_30dp);
        // Same width-based header height as the 魔鬼城 page.
        param.height = (int) (width * 0.09296);
        headViewRoot.setLayoutParams(param);
        tbjTabImage = headerView.findViewById(R.id.tbj_tab_image);
        tbjTabGroup = headerView.findViewById(R.id.tbj_tab_rg);
        AppCompatRadioButton rb = headerView.findViewById(R.id.tbj_rb_mxt);
        // The mxt button is enabled when the restriction is empty or contains "3,".
        if (TextUtils.isEmpty(aliCode) || aliCode.contains("3,")) {
            rb.setEnabled(true);
        } else {
            rb.setEnabled(false);
        }

        // Starts on the tab_r image, which onTbjTabChecked also uses for the mf button.
        ImageLoader.loadResource(tbjTabImage, R.mipmap.tbj_tab_r);
        tbjTabGroup.setOnCheckedChangeListener((group, id) -> onTbjTabChecked(group, id));
        tbjImgRoot = headerView.findViewById(R.id.tbj_img_root);
        tbjLeftImage = headerView.findViewById(R.id.tbj_img_left);
        tbjRightImage = headerView.findViewById(R.id.tbj_img_right);
        tbjLeftImage.setOnClickListener(v -> openTbjHappy(v));
        tbjRightImage.setOnClickListener(v -> showTbjClown(v));
        tbjImgRoot.setVisibility(View.GONE);
        // This page returns the inflated container holding the notice and the list, not the
        // RecyclerView itself.
        View recycler = inflater.inflate(R.layout.item_game_type_tbj, null);
        // 顶部提示，关闭后12小时内不再显示
        tbjTip = recycler.findViewById(R.id.tbj_tip);
        if (TextUtils.isEmpty(App.getAppConfig().tabDesc)) {
            tbjTip.setVisibility(View.GONE);
        } else {
            RefreshView tbjContent = recycler.findViewById(R.id.tbj_content);
            tbjContent.setSafeText(App.getAppConfig().tabDesc);
            // The config text is cleared once read, so a later build of this page from the same
            // config shows no notice.
            App.getAppConfig().tabDesc = "";
            long showTime = PreferenceUtils.getLongWithDefault("game_tbj_time_tip", 0);
            // No saved close time, or hoursBetween reporting at least 12, shows the notice; for
            // example a close 11 hours ago keeps it hidden and one 12 hours ago shows it again.
            if (showTime == 0 || DateUtils.hoursBetween(showTime, System.currentTimeMillis()) >= 12) {
                tbjTip.setVisibility(View.VISIBLE);
            } else {
                tbjTip.setVisibility(View.GONE);
            }
            recycler.findViewById(R.id.tbj_close).setOnClickListener(v -> onTbjCloseClick(v));
        }
        RecyclerView listView = recycler.findViewById(R.id.tbj_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        adapter.setRecyclerView(listView);

        adapter.addHeaderView(headerView);
        adapter.addHeaderView(tbjEmptyView);
        //点击事件处理
        adapter.setOnItemChildClickListener(
                (baseQuickAdapter, view, position) -> onGameItemChildClick(
                        baseQuickAdapter, view, position));
        return recycler;
    }

    private void onTbjTabChecked(RadioGroup radioGroup, int i) {
        // mf selects the tab_r image and any other button the tab_l image; then the list is
        // cleared and reloaded. The tip icon is not updated because neither "8" nor "3" shows it.
        if (i == R.id.tbj_rb_mf) {
            ImageLoader.loadResource(tbjTabImage, R.mipmap.tbj_tab_r);
        } else {
            ImageLoader.loadResource(tbjTabImage, R.mipmap.tbj_tab_l);
        }
        tbjAdapter.clearData();
        setTbjEmptyVisibility(View.VISIBLE);
        refreshGameList(false);
    }

    private void openTbjHappy(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (this.ensureLoggedIn()) {
            Intent intent = new Intent(activity, TbjHappyActivity.class);
            startActivity(intent);
        }
    }

    private void showTbjClown(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (this.ensureLoggedIn()) {
            TbjClownDialog dialog = new TbjClownDialog(activity, true);
            dialog.requestRank();
        }
    }

    private void onTbjCloseClick(View v) {
        // Saves the close time that the 12-hour check in createTbjView reads on the next build.
        tbjTip.setVisibility(View.GONE);
        PreferenceUtils.putLong("game_tbj_time_tip", System.currentTimeMillis());
    }

    /**
     * 创建 娃娃机 的 RecyclerView 视图。
     */
    private View createZwwView(GameListAdapter adapter, LayoutInflater inflater) {
        // Unlike the list pages with child clicks, rows here react to whole-row taps through
        // onGameItemClick.
        RecyclerView recycler = (RecyclerView) inflater
                .inflate(R.layout.item_game_type_zww, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        adapter.setRecyclerView(recycler);
        adapter.setEmptyView(inflater.inflate(R.layout.layout_empty, null));
        //点击事件处理
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onGameItemClick(
                baseQuickAdapter, view, position));
        return recycler;
    }

    /**
     * 按渠道限制添加全部游戏tab，没有任何tab时至少显示娃娃机。
     */
    private void addAllTabs(LayoutInflater inflater, ArrayList<View> gameViews, List<TitleBean> tabTitles, String aliCode) {
        // Adds pages in a fixed order, 8, 1, 5, 6/7, 4, 2, each only when the restriction allows
        // it; type 8 also needs tbjEnabled. 娃娃机 is added when allowed or when nothing else was
        // added, so a restriction of "3," alone still yields that one page.
        isFilterMode = false;
        tabLayout.setVisibility(View.VISIBLE);
        String type;
        if ((TextUtils.isEmpty(aliCode) || aliCode.contains("8,")) && App.getAppConfig().tbjEnabled) {
            type = String.valueOf(8);
            addGameTypeView(inflater, gameViews, type, aliCode);
            tabTitles.add(new TitleBean(type, "马戏团"));
        }

        if (TextUtils.isEmpty(aliCode) || aliCode.contains("1,")) {
            type = String.valueOf(1);
            addGameTypeView(inflater, gameViews, type, aliCode);
            tabTitles.add(new TitleBean(type, "魔鬼城"));
        }

        if (TextUtils.isEmpty(aliCode) || aliCode.contains("5,")) {
            type = String.valueOf(5);
            addGameTypeView(inflater, gameViews, type, aliCode);
            tabTitles.add(new TitleBean(type, "宝石爆爆乐"));
        }

        // The 金币大战 page accepts either order of its two codes, "6,7," or "7,6,".
        if (TextUtils.isEmpty(aliCode) || aliCode.contains("6,7,")
                || aliCode.contains("7,6,")) {
            type = "6,7";
            addGameTypeView(inflater, gameViews, type, aliCode);
            tabTitles.add(new TitleBean(type, "金币大战"));
        }

        if (TextUtils.isEmpty(aliCode) || aliCode.contains("4,")) {
            type = String.valueOf(4);
            addGameTypeView(inflater, gameViews, type, aliCode);
            tabTitles.add(new TitleBean(type, "弹珠派对"));
        }

        if (TextUtils.isEmpty(aliCode) || aliCode.contains("2,") || tabTitles.size() == 0) {
            type = String.valueOf(2);
            addGameTypeView(inflater, gameViews, type, aliCode);
            tabTitles.add(new TitleBean(type, "娃娃机"));
        }
    }

    /**
     * 只添加配置的游戏类型中同时满足渠道限制的tab。
     */
    private void addTabsByFilter(LayoutInflater inflater, ArrayList<View> gameViews, List<TitleBean> tabTitles, String aliCode, String gameType) {
        // Same order and restriction rules as addAllTabs, but each type must also appear in the
        // configured game types. A configured string of two characters or fewer, such as "1,",
        // hides the tab strip; "1,5," keeps it.
        isFilterMode = true;
        tabLayout.setVisibility(gameType.length() <= 2 ? View.GONE : View.VISIBLE);
        String type;
        if (gameType.contains("8,")) {
            if ((TextUtils.isEmpty(aliCode) || aliCode.contains("8,")) && App.getAppConfig().tbjEnabled) {
                type = String.valueOf(8);
                addGameTypeView(inflater, gameViews, type, aliCode);
                tabTitles.add(new TitleBean(type, "马戏团"));
            }
        }

        if (gameType.contains("1,")) {
            if (TextUtils.isEmpty(aliCode) || aliCode.contains("1,")) {
                type = String.valueOf(1);
                addGameTypeView(inflater, gameViews, type, aliCode);
                tabTitles.add(new TitleBean(type, "魔鬼城"));
            }
        }

        if (gameType.contains("5,")) {
            if (TextUtils.isEmpty(aliCode) || aliCode.contains("5,")) {
                type = String.valueOf(5);
                addGameTypeView(inflater, gameViews, type, aliCode);
                tabTitles.add(new TitleBean(type, "宝石爆爆乐"));
            }
        }

        if (gameType.contains("6,7,")) {
            if (TextUtils.isEmpty(aliCode) || aliCode.contains("6,7,")
                    || aliCode.contains("7,6,")) {
                type = "6,7";
                addGameTypeView(inflater, gameViews, type, aliCode);
                tabTitles.add(new TitleBean(type, "金币大战"));
            }
        }
        if (gameType.contains("4,")) {
            if (TextUtils.isEmpty(aliCode) || aliCode.contains("4,")) {
                type = String.valueOf(4);
                addGameTypeView(inflater, gameViews, type, aliCode);
                tabTitles.add(new TitleBean(type, "弹珠派对"));
            }
        }

        // A configured value of "0" also lets the 娃娃机 check run, where it is added when allowed or
        // when no other page was added.
        if (gameType.contains("2,") || TextUtils.equals("0", gameType)) {
            if (TextUtils.isEmpty(aliCode) || aliCode.contains("2,") || tabTitles.size() == 0) {
                type = String.valueOf(2);
                addGameTypeView(inflater, gameViews, type, aliCode);
                tabTitles.add(new TitleBean(type, "娃娃机"));
            }
        }
    }

    private void applyThemeColors() {
        // Uses the app channel code, not the showShield restriction string; channels "6" and "7"
        // get the dark palette and any other channel keeps the layout defaults.
        String aliCode = App.getInstance().getChannelCode();
        if (TextUtils.equals("6", aliCode) || TextUtils.equals("7", aliCode)) {
            rootLayout.setBackgroundColor(getResourceColor(R.color.color_172D47));
            coinView.setBackgroundResource(R.drawable.rt4_1e334e);
            scoreView.setBackgroundResource(R.drawable.rt4_1e334e);
            levelLayout.setBackgroundResource(R.drawable.rt10_1c273c);
            gradeLayout.setBackgroundResource(R.drawable.rt10_1c273c);
            marqueeView.setBackgroundColor(getResourceColor(R.color.color_1A000000));
            codeRoot.setBackgroundResource(R.drawable.r6_1c273c);
            commTabLayout.setBackgroundResource(R.drawable.rt15_26324a);
            viewPager.setBackgroundResource(R.drawable.rb15_1c273c);
        }
    }

    //点击关闭直播
    private void onLiveCloseClick(View v) {
        // Closing hides the window, shows the reopen icon and stops the player.
        stopLive();
    }

    //点击直播小窗进入直播间
    private void onLiveClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        // The window tap goes to onLiveEnter without a login check.
        onLiveEnter();
    }

    //点击直播状态图标重新打开
    private void onLiveTipClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        // The reopen icon passes 1 to the switchRoom hook.
        switchRoom(1);
    }

    /**
     * 金币点击
     */
    private void onCoinClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (ensureLoggedIn()) {
            // Needs a login before reaching onDepositClick.
            onDepositClick();
        }
    }

    /**
     * 头像点击打开设置页面
     */
    private void onHeadClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (ensureLoggedIn()) {
            // Same destination as a name tap: the settings screen after a login.
            startActivity(new Intent(activity, SettingActivity.class));
        }
    }

    private void playLive(String liveUrl) {
        // Clearing the selected flag makes later type-0 live info close the window instead of
        // replaying.
        liveDragLayout.setSelected(false);
        liveDragLayout.setScrollEnable(true);
        liveDragLayout.setVisibility(View.VISIBLE);
        // The GIF is stopped before the icon is hidden because setLiveGifPlaying acts only while
        // the icon is visible.
        setLiveGifPlaying(false);
        liveStateView.setVisibility(View.GONE);
        if (player == null) {
            createPlayer();
        }
        // A new source is built for every call; with autoPlay set, prepare starts playback once
        // the stream is ready.
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(liveUrl);
        player.setDataSource(urlSource);
        player.setAutoPlay(true);
        player.prepare();
    }

    /**
     * Hides the window and stops the player; true leaves the reopen icon as it is, false also
     * hides it. Exceptions are logged and swallowed.
     */
    public void stopLiveView(boolean isOffOfScreen) {
        try {
            liveDragLayout.setScrollEnable(false);
            liveDragLayout.setVisibility(View.GONE);
            setLiveGifPlaying(false);
            if (!isOffOfScreen) {
                liveStateView.setVisibility(View.GONE);
            }
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopLive() {
        liveDragLayout.setScrollEnable(false);
        liveDragLayout.setVisibility(View.GONE);
        // The icon is made visible first so that setLiveGifPlaying(true) actually loads the GIF.
        liveStateView.setVisibility(View.VISIBLE);
        setLiveGifPlaying(true);
        if (player != null) {
            player.stop();
        }
    }

    /**
     * synchronized with the null check means one player at most, even with concurrent callers. The
     * surface callbacks attach the player when the SurfaceView surface exists and detach it when
     * destroyed. The config sets a 5000 ms network timeout with 5 retries, and the video fills the
     * view with aspect-fill scaling.
     */
    public synchronized AliPlayer createPlayer() {
        if (player == null) {
            player = AliPlayerFactory.createAliPlayer(activity);
            liveSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    player.setSurface(surfaceHolder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                    player.surfaceChanged();
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    player.setSurface(null);
                }
            });
            PlayerConfig config = player.getConfig();
            config.mNetworkTimeout = 5000;
            config.mNetworkRetryCount = 5;
            player.setConfig(config);
            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
            player.setOnErrorListener(new IPlayer.OnErrorListener() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    errorInfo.getCode();
                    errorInfo.getMsg();
                    // Any playback error stops the player.
                    player.stop();
                }
            });
        }
        return player;
    }

    public void markAdapterLoaded() {
        // Marks the 娃娃机 adapter as loaded; isAdapterReady reads this flag.
        if (zwwAdapter != null) {
            zwwAdapter.loaded = true;
        }
    }

    /**
     * 根据当前选中的 Tab 和 RadioGroup 返回游戏类型字符串。
     *
     * @return 游戏类型字符串（如 "1", "2", "5", "6,7", "4", "8", "3", "9", "10"）
     */
    public String getGameType() {
        // Starts from the current tab type and refines it by the header radio groups: tab "8" with
        // mxt checked gives "3"; tab "1" gives "9" for ln and "10" for cc. Every other case
        // returns the tab type, for example "6,7".
        String type = tabLayout.getCurrentType();
        if (TextUtils.equals("8", type) && tbjTabGroup != null) {
            if (tbjTabGroup.getCheckedRadioButtonId() == R.id.tbj_rb_mxt) {
                return "3";
            }
        }

        if (TextUtils.equals("1", type) && mgcTabGroup != null) {
            if (mgcTabGroup.getCheckedRadioButtonId() == R.id.mgc_rb_ln) {
                return "9";
            } else if (mgcTabGroup.getCheckedRadioButtonId() == R.id.mgc_rb_cc) {
                type = "10";
            }
        }
        return type;
    }

    /**
     * 判断适配器是否初始化完成。
     */
    public boolean isAdapterReady() {
        // Ready when no 娃娃机 page was built or its adapter was marked loaded.
        return zwwAdapter == null || zwwAdapter.loaded;
    }

    private void updateTipVisibility() {
        String gameType = getGameType();
        // Only types "5" and "6,7" have a rule page the tip icon can open, so it is shown only for
        // them.
        if (TextUtils.equals("5", gameType) || TextUtils.equals("6,7", gameType)) {
            tipImage.setVisibility(View.VISIBLE);
        } else {
            tipImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_main;
    }

    @Override
    public void initData() {
    }

}
