/*
 * Defines the contract between the game home screen and its presenter. View2 is what the screen
 * implements to show loaded data, open other screens and run the teenager, real-name and
 * first-deposit prompts. Presenter lists the loads and actions the screen can request.
 * GameMainFragment implements View2 and calls these Presenter methods on its GameMainPresenter.
 * Several pairs carry the same arguments from request to display, such as the popup flag of
 * loadFirstDeposit and showFirstDeposit, or the refresh, state and game-type arguments of
 * loadDeviceRank and showDeviceList.
 */
package com.selrivel.mwbox.ui.game.main;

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

import java.util.List;

import mvp.base.BaseView;

/**
 * 游戏首页
 */
public class GameMainContract {

    /**
     * GameMainFragment implements this, and its showDeviceList posts the list to the UI thread, so
     * that callback does not need to arrive on the main thread.
     */
    public interface View2 extends BaseView {

        // 显示限制弹框
        void showGameLimit(GameLimitationBean bean);

        // 跳转到团队
        void openTeam(TeamBean bean);

        // 是否展示未成年弹框
        void setTeenagerMode(boolean isEnter);

        // 显示首充信息
        void showFirstDeposit(boolean popup, FirstDepositBean bean);

        // 显示实名制
        void showRealNameDialog(boolean isEnter);

        // 显示用户层级
        void showVipInfo(VipInfoBean bean);

        // 显示团队列表
        void showTeams(List<TeamPublicBean> teams);

        // 显示游戏
        void showDeviceList(boolean isRefresh, int selected, int messageGameType, List<DeviceLitBean> list);

        // 打开直播间
        void openLiveInfo(LiveInfoBean bean, int position);

        // 显示顶部Banner
        void showTopBanners(List<BannerBean> list);

        // 显示限制信息
        void onLimitationLoaded(boolean refresh, GameLimitationBean limitation);

        /**
         * The fragment passes this list to setBanners.
         */
        void showBannersSecond(List<BannerBean> list);

        // 打开直播
        void openLive(LiveInfoBean bean);

        // 显示兑换码列表
        void showCodeList(List<CodeBean> list);

        /**
         * The fragment passes this list to setActivityBanners.
         */
        void showSideBanners(List<BannerBean> list);

        /**
         * The fragment passes the bean straight to setScoreCoin.
         */
        void showScoreCoin(GameScoreCoinBean bean);

        // 显示排行榜
        void showLiveRank(String title, List<LiveRankBean> list);

        // 启动游戏
        void onDeviceClick(DeviceLitBean deviceBeanChild, int position);

        /**
         * The fragment shows this list on its flying contribution view.
         */
        void showGx(List<GameGxBean> gxList);

        // 显示游戏用户
        void showUserList(List<DeviceUserBean> data);

        // 检测未成年模式
        void onTeenagerResult(boolean refresh, boolean enter);

        // 显示设备提示
        void showDeviceTip(DeviceLitBean deviceLit);

        /**
         * The fragment blocks entry with a room tip when rankId is below the device's gameRankId,
         * unless the user is an admin or privileged; otherwise state and messageType go to
         * enterGameQuick.
         */
        void enterGameWithRank(DeviceLitBean deviceLit, int state, int messageType, int rankId);
    }

    /**
     * The fragment calls these on its GameMainPresenter after attaching itself in initViews.
     */
    public interface Presenter {

        /**
         * Loads the contribution feed; gxList is the items already on screen, whose animation
         * state carries over.
         */
        void loadGxList(List<GameGxBean> gxList);

        // 加载兑换码
        void getCodeExchange();

        /**
         * The fragment passes its messageType as type, and a position of -1 when it has none.
         * Queue is 1 for game types 1, 9 and 10 from a state click and 0 otherwise.
         */
        void enterGameRoom(int type, int queue, int position, DeviceLitBean bean);

        /**
         * The fragment requests this whenever it accepts a device list for game type 1.
         */
        void loadPublicTeams();

        /**
         * Takes the same refresh flag, state and message game type that showDeviceList filters on.
         */
        void loadDeviceRank(boolean isRefresh, int gameState, int messageGameType, List<DeviceLitBean> newDevice);

        /**
         * With popup true, the fragment's showFirstDeposit may also open the deposit dialog; with
         * false it only updates the entry icon.
         */
        void loadFirstDeposit(boolean popup);

        // 加载第二组Banner
        void loadSecondBanners();

        // 加载限制信息
        void loadLimitation(boolean isLogin);

        // Refreshes the score, then loads the live room (loadLiveInfo)
        void enterLive();

        // 签到
        void signIn();

        // 加载活动Banner
        void loadActivityBanners();

        // 加载游戏限制
        void loadGameLimit();

        // 加载游戏积分
        void loadScoreCoin();

        void loadTopBanners();

        /**
         * The fragment asks for this when the teenager check ends without teenager mode during a
         * refresh.
         */
        void loadContinueDevice();

        // 未成年模式状态
        void loadTeenagerState(boolean isLogin);

        /**
         * Triggered by the teenager entry click; unlike loadTeenagerState it takes no login flag.
         */
        void loadTeenagerMode();

        /**
         * The fragment forwards switchRoom here, and loadAllData passes tab 0.
         */
        void loadTabContent(int gameType);

        // 检查实名认证
        void checkRealName();

        /**
         * refreshDeviceList later tests the gameType string with contains against the message game
         * type. The all flag follows the refresh flag of refreshGameList.
         */
        void loadDevices(String gameType, boolean all, int eliteMode);

        /**
         * Requested only outside filter mode; showUserList hides results with fewer than 10 users.
         */
        void loadHotUsers();

        // 加载直播数据
        void loadLiveInfo();

        // 获取用户信息
        void getVipInfo();

        void loadHotDevice(String searchId, int time, int scoreType);

        // 连接用户
        void connectUser(String gameMac, int cardId);

        // 显示精英排行
        void getEliteRankList(int gametype, String gameName);

        // 加入团队
        void joinTeam(int position, String gameType, int teamNumber, String teamId);
    }
}
