/*
 * Runs the team screens by turning view actions into HTTP calls against endpoints under
 * AppConstants.GAME_API_URL and passing the results back to the TeamView held by BasePresenter.
 * Each network method hands an API observable and an anonymous HttpSubscriber to subscribeResult,
 * and overrides only the hooks it needs. Where a method shows progress, _onStart shows loading,
 * and both _onNext and _onError hide it again. Two methods make no request and instead build fixed
 * BannerBean option lists. The presenter holds no state of its own, so the view reference is the
 * only thing shared, and every callback reads it when its response arrives.
 */
package com.selrivel.mwbox.ui.team.main

import android.text.TextUtils

import app.common.AppConstants

import mvp.base.BasePresenter

import com.google.gson.JsonNull
import com.selrivel.mwbox.app.App
import com.selrivel.mwbox.bean.base.BannerBean
import com.selrivel.mwbox.bean.game.DeviceLitBean
import com.selrivel.mwbox.bean.game.GameScoreCoinBean
import com.selrivel.mwbox.bean.game.TeamBaseBean
import com.selrivel.mwbox.bean.game.TeamBean
import com.selrivel.mwbox.bean.game.TeamPublicBean
import com.selrivel.mwbox.http.HttpManager
import com.selrivel.mwbox.http.HttpSubscriber

/**
 * The view property comes from BasePresenter, typed as TeamContract.TeamView, and every callback
 * below depends on it.
 */
class TeamPresenter : BasePresenter<TeamContract.TeamView>(), TeamContract.TeamPresenter {

    /**
     * Requests the public team list and hands it to showPublicTeams as received, null included.
     * There is no loading or error handling beyond HttpSubscriber's defaults.
     */
    override fun loadTeamInfo() {
        subscribeResult(
            HttpManager.getApi().getTeamPublicList(AppConstants.GAME_API_URL + "game/user/v1/public/team"),
            object : HttpSubscriber<List<TeamPublicBean>?>() {

                override fun _onNext(list: List<TeamPublicBean>?) {
                    super._onNext(list)
                    view.showPublicTeams(list)
                }
            })
    }

    /**
     * Sends all seven arguments, in declaration order, to the create/team endpoint.
     */
    override fun createTeam(
        gameType: String?,
        teamPublic: Int,
        coin: String?,
        number: Int,
        rankId: String?,
        rankName: String?,
        grade: String?
    ) {
        subscribeResult(
            HttpManager.getApi().createTeam(
                AppConstants.GAME_API_URL + "game/user/v1/create/team",
                gameType,
                teamPublic,
                coin,
                number,
                rankId,
                rankName,
                grade
            ),
            object : HttpSubscriber<TeamBean?>() {

                // A failure clears the loading state started in _onStart and shows the server
                // message as a toast.
                override fun _onError(message: String?, code: Int) {
                    super._onError(message, code)
                    view.hideLoading()
                    view.showToast(message)
                }

                override fun _onStart() {
                    super._onStart()
                    view.showLoading()
                }

                // A null body still hides loading but skips showTeam, so the screen keeps whatever
                // team it showed before.
                override fun _onNext(bean: TeamBean?) {
                    super._onNext(bean)
                    view.hideLoading()
                    bean?.let { view.showTeam(it) }
                }
            })
    }

    /**
     * Despite its name, this calls openTeam on the start/team endpoint. Its outcome only toggles
     * the refresh indicator.
     */
    override fun joinTeam(
        teamId: String?,
        userId: String?,
        token: String?,
        nickname: String?,
        password: String?
    ) {
        subscribeResult(
            HttpManager.getApi().openTeam(
                AppConstants.GAME_API_URL + "game/user/v1/start/team",
                teamId,
                userId,
                token,
                nickname,
                password
            ),
            object : HttpSubscriber<Boolean?>() {

                override fun _onError(message: String?, code: Int) {
                    super._onError(message, code)
                    view.hideLoading()
                    view.showToast(message)
                    // An error leaves the refresh indicator on, the same as a false result.
                    view.setRefreshing(true)
                }

                override fun _onStart() {
                    super._onStart()
                    view.showLoading()
                }

                override fun _onNext(b: Boolean?) {
                    super._onNext(b)
                    view.hideLoading()
                    // Only an explicit true turns refreshing off. For example, true gives
                    // setRefreshing(false), while false or null gives setRefreshing(true).
                    if (b != null && b) view.setRefreshing(false) else view.setRefreshing(true)
                }
            })
    }

    /**
     * Despite its name, this fetches the team card count from team/card/num.
     */
    override fun loadPublicTeams() {
        subscribeResult(
            HttpManager.getApi().getTeamCardNum(AppConstants.GAME_API_URL + "game/user/v1/team/card/num"),
            object : HttpSubscriber<String?>() {

                // This overrides onNext rather than _onNext. The count string is delivered through
                // showCardNum, and "0" stands in for null.
                override fun onNext(num: String?) {
                    super.onNext(num)
                    if (num != null) view.showCardNum(num) else view.showCardNum("0")
                }
            })
    }

    /**
     * Makes no request. It builds five coin-amount options whose id equals the number in the
     * label, for example BannerBean(50, "50"), and sends them to the bottom banner row in
     * ascending order.
     */
    override fun refreshTeams() {
        val list = ArrayList<BannerBean>()
        list.add(BannerBean(10, "10"))
        list.add(BannerBean(20, "20"))
        list.add(BannerBean(30, "30"))
        list.add(BannerBean(50, "50"))
        list.add(BannerBean(100, "100"))
        view.showBottomBanners(list)
    }

    /**
     * Posts to the exit/team endpoint through the queryTeam API method.
     */
    override fun quitTeam() {
        subscribeResult(
            HttpManager.getApi().queryTeam(AppConstants.GAME_API_URL + "game/user/v1/exit/team"),
            object : HttpSubscriber<TeamBean?>() {

                override fun _onNext(bean: TeamBean?) {
                    super._onNext(bean)
                    // A non-null reply is shown as the current team. A null reply is ignored and
                    // changes nothing on screen.
                    bean?.let { view.showTeam(it) }
                }
            })
    }

    /**
     * Fetches the team rules with getTeamRule, which takes no URL argument. It then assembles
     * eight rule entries with ids 1 through 8 in fixed order. Only entry 5 depends on the server
     * data.
     */
    override fun loadBanners() {
        subscribeResult(
            HttpManager.getApi().getTeamRule(),
            object : HttpSubscriber<MutableList<String>>() {
                override fun _onNext(data: MutableList<String>?) {
                    super._onNext(data)
                    val banners = ArrayList<BannerBean>()
                    banners.add(BannerBean(1, "组队功能仅限魔鬼城游戏普通房 （精英房不参与）"))
                    banners.add(
                        BannerBean(
                            2,
                            "组队时，可选择2人组、3人组、4人组，并选择房间币数，当用户勾选“发布公共组队”，则该组队信息会显示在组队大厅，其他玩家可免输队号加入。只有所有队员都在组队页面队长才可以点击开始开局，队长可以踢掉队员。队长也可以设置进入房间的条件，如会员等级或者天梯赛等级。组队过程可以随时查看当前队伍及个人得分情况。"
                        )
                    )
                    banners.add(
                        BannerBean(
                            3,
                            "黄金IlI及以上用户如果没有组队卡则每天可免费获赠2张组队卡，可用于发起组队，当日有效；任意充值金币挡位也会随机赠送组队卡。组队卡获取方式不断更新中。"
                        )
                    )
                    banners.add(BannerBean(4, "组队上机娱乐时间限时15分钟；"))
                    // With a null or empty list, entry 5 uses fixed text: the intro sentence and
                    // the closing sentence joined by one line break.
                    if (data == null || data.isEmpty()) {
                        banners.add(
                            BannerBean(
                                5,
                                "组队打出的Boss和武器只累计积分，不计入集魂殿；组队赛时爆机奖励仍然可以正常获取。组队打出的Boss和武器后，累计积分如下，\n宝箱奖励内容不定期更新，组队时个人贡献越大则开启宝箱时奖励越多。"
                            )
                        )
                    } else {
                        // Otherwise each server item goes on its own line between the intro and
                        // the closing sentence. For example, data ["a", "b"] gives intro +
                        // "\na\nb\n" + closing.
                        val build = StringBuilder()
                            .append("组队打出的Boss和武器只累计积分，不计入集魂殿；组队赛时爆机奖励仍然可以正常获取。组队打出的Boss和武器后，累计积分如下，")
                        for (item in data) {
                            build
                                .append("\n")
                                .append(item)
                        }
                        build
                            .append("\n")
                            .append("宝箱奖励内容不定期更新，组队时个人贡献越大则开启宝箱时奖励越多。")
                        banners.add(BannerBean(5, build.toString()))
                    }
                    banners.add(
                        BannerBean(
                            6,
                            "组队上机后，每当有队员离开，则为该队员计算离开时的人均分，奖励也按离开时的平均分核算；在组队的15分钟截止，或所有队员均提前离开后，判定各自能否获得宝箱奖励，若符合奖励门槛，则在组队大厅我的奖励中显示宝箱供玩家开启。"
                        )
                    )
                    banners.add(
                        BannerBean(
                            7,
                            "中途有玩家退出计算规则，中途退出组队的玩家获得积分为退出那刻队内平均积分；如果组队平均分达到奖励标准，但是个人贡献低于20分的玩家，则无法获得该次组队奖励宝箱。"
                        )
                    )
                    banners.add(
                        BannerBean(
                            8,
                            "组队15分钟结束后，如果没有成功下机，积分累计截止，按15分钟结束时的分数计算奖励。"
                        )
                    )
                    // The list is delivered once, after all eight entries are added, so the view
                    // never receives a partial rule set.
                    view.showHomeBanners(banners)
                }
            })
    }

    /**
     * Posts to the flushed/team endpoint and returns the refreshed team base data.
     */
    override fun updateTeam(
        teamId: String?,
        userId: String?,
        token: String?,
        nickname: String?,
        gameMac: String?,
        roomName: String?,
        level: Int
    ) {
        subscribeResult(
            HttpManager.getApi().getTeamUserInfo(
                AppConstants.GAME_API_URL + "game/user/v1/flushed/team",
                teamId,
                userId,
                token,
                if (nickname.isNullOrEmpty()) "" else nickname,
                if (gameMac.isNullOrEmpty() || TextUtils.equals("0", gameMac)) "" else gameMac,
                roomName,
                level
            ),
            object : HttpSubscriber<TeamBaseBean>() {

                // The type argument is non-null TeamBaseBean, so the result goes straight to
                // showTeamBase without a null check.
                override fun _onNext(t: TeamBaseBean) {
                    super._onNext(t)
                    view.showTeamBase(t)
                }
            })
    }

    /**
     * Calls outTeam on the end/team endpoint with the caller's status and description. Success
     * shows a fixed confirmation toast instead of refreshing any data.
     */
    override fun applyJoin(
        teamId: String?,
        userId: String?,
        token: String?,
        status: Int,
        description: String?
    ) {
        subscribeResult(
            HttpManager.getApi().outTeam(
                AppConstants.GAME_API_URL + "game/user/v1/end/team",
                teamId,
                userId,
                token,
                status,
                description
            ),
            object : HttpSubscriber<JsonNull>() {

                override fun _onError(message: String?, code: Int) {
                    super._onError(message, code)
                    view.hideLoading()
                    view.showToast(message)
                }

                override fun _onStart() {
                    super._onStart()
                    view.showLoading()
                }

                // The reply is a JsonNull, so no data comes back. Reaching _onNext is the only
                // sign of success.
                override fun _onNext(t: JsonNull) {
                    super._onNext(t)
                    view.hideLoading()
                    view.showToast("已成功踢出该队员")
                }
            })
    }

    /**
     * Requests score data for the device's gameMac, with a platform code of 1 when the app config
     * reports Android and 2 otherwise.
     */
    override fun bindDevice(deviceBean: DeviceLitBean) {
        subscribeResult(
            HttpManager.getApi().getGameScoreStart(
                AppConstants.GAME_API_URL + "game/user/v2/score",
                deviceBean.gameMac,
                if (App.getAppConfig().isAndroid) 1 else 2
            ),
            object : HttpSubscriber<GameScoreCoinBean?>() {

                override fun _onError(message: String, code: Int) {
                    super._onError(message, code)
                    // The device is still shown on failure, so the view does not depend on the
                    // score request succeeding.
                    view.showDevice(deviceBean)
                }

                override fun _onNext(bean: GameScoreCoinBean?) {
                    super._onNext(bean)
                    // initScoreCoinBean runs before setSpLevel on a non-null reply. The bean
                    // itself is not passed on, and showDevice always receives the original
                    // deviceBean.
                    bean?.let {
                        it.initScoreCoinBean()
                        it.setSpLevel()
                    }
                    view.showDevice(deviceBean)
                }
            })
    }

    /**
     * Makes no request. It builds the team-size options with ids 2, 3 and 4 and sends them to the
     * top banner row.
     */
    override fun dismissTeam() {
        val banners = ArrayList<BannerBean>()
        banners.add(BannerBean(2, "2人组"))
        banners.add(BannerBean(3, "3人组"))
        banners.add(BannerBean(4, "4人组"))
        view.showTopBanners(banners)
    }

    override fun searchTeam(gameMac: String?, userId: String?, token: String?, mode: Int) {
        // This uses the same end/team call as applyJoin, with gameMac in the teamId position and
        // an empty description. There is no progress or error handling. Success only reloads
        // the public team list.
        subscribeResult(
            HttpManager.getApi().outTeam(
                AppConstants.GAME_API_URL + "game/user/v1/end/team",
                gameMac,
                userId,
                token,
                mode,
                ""
            ),
            object : HttpSubscriber<JsonNull>() {
                override fun _onNext(t: JsonNull) {
                    super._onNext(t)
                    view.reloadTeam()
                }
            }
        )
    }

    override fun leaveTeam(gameMac: String?, userId: String?, token: String?, mode: Int) {
        // This is the same request as searchTeam, but with progress and error messages. Success
        // also resets the team state.
        subscribeResult(
            HttpManager.getApi().outTeam(
                AppConstants.GAME_API_URL + "game/user/v1/end/team",
                gameMac,
                userId,
                token,
                mode,
                ""
            ),
            object : HttpSubscriber<JsonNull>() {

                override fun _onError(message: String?, code: Int) {
                    super._onError(message, code)
                    view.hideLoading()
                    view.showToast(message)
                }

                override fun _onStart() {
                    super._onStart()
                    view.showLoading()
                }

                override fun _onNext(t: JsonNull) {
                    super._onNext(t)
                    view.hideLoading()
                    view.resetTeam()
                }
            })
    }

    /**
     * Posts teamName, level and password to the join/team endpoint. The type argument is never
     * sent. It only chooses how errors are shown.
     */
    override fun checkTeam(type: Int, teamName: String?, level: Int, password: String?) {
        subscribeResult(
            HttpManager.getApi().joinTeam(
                AppConstants.GAME_API_URL + "game/user/v1/join/team",
                teamName,
                level,
                password
            ),
            object : HttpSubscriber<TeamBean?>() {

                override fun _onError(message: String?, code: Int) {
                    super._onError(message, code)
                    view.hideLoading()
                    // Type 0 reports errors in the join page's error label. Any other type uses a toast.
                    if (type == 0) {
                        view.showJoinError(message)
                    } else view.showToast(message)
                }

                override fun _onStart() {
                    super._onStart()
                    view.showLoading()
                }

                override fun _onNext(bean: TeamBean?) {
                    super._onNext(bean)
                    view.hideLoading()
                    // A null reply is always reported through showJoinError, whatever the type.
                    // This differs from _onError, which uses a toast when type is not 0.
                    if (bean == null) view.showJoinError("加入队伍失败") else view.showTeam(bean)
                }
            })
    }
}
