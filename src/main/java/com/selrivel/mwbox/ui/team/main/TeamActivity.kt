/*
 * Runs the team match screen: a tab pager holds a create page and a join page, and each page
 * switches between a form and a view of the team the user is in. The presenter answers through the
 * view callbacks here (showTeam, showTeamBase, resetTeam, showDevice and others), which rewrite
 * shared state such as teamBean, teamUserBean, teamState and deviceLitBean. While a team is held,
 * a main-thread runnable calls presenter.updateTeam once a second; onResume starts it and onPause
 * and resetTeam stop it. Each team-base reply refreshes the members and the start button. Once
 * teamState is 1 and ultimateFlag arrives, bindDevice is sent once, and showDevice then enters the
 * game and finishes.
 */
package com.selrivel.mwbox.ui.team.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.team.dialog.TeamKickOutDialog
import app.team.dialog.TeamOutDialog
import app.util2.DecimalMath
import app.util2.ImageLoader
import app.util2.StatusBarUtils
import com.selrivel.mwbox.R
import com.selrivel.mwbox.base.BaseActivity
import com.selrivel.mwbox.bean.base.BannerBean
import com.selrivel.mwbox.bean.base.TitleBean
import com.selrivel.mwbox.bean.game.DeviceLitBean
import com.selrivel.mwbox.bean.game.TeamBaseBean
import com.selrivel.mwbox.bean.game.TeamBean
import com.selrivel.mwbox.bean.game.TeamPublicBean
import com.selrivel.mwbox.bean.game.TeamUserBean
import com.selrivel.mwbox.bean.game.TeamVipLvWheel
import com.selrivel.mwbox.databinding.ActivityTeamBinding
import com.selrivel.mwbox.databinding.ItemTeamCreateOpenLayoutBinding
import com.selrivel.mwbox.databinding.ItemTeamJoinOpenLayoutBinding
import com.selrivel.mwbox.dialog.team.TeamScreenDialog
import com.selrivel.mwbox.dialog.team.TeamShareDialog
import com.selrivel.mwbox.ui.game.main.GameMainFragment
import com.selrivel.mwbox.ui.team.award.TeamAwardActivity
import com.selrivel.mwbox.utils.AppUtils
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter
import listener.OnTabSelectListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * 组队对战
 */

class TeamActivity : BaseActivity<TeamPresenter>(), TeamContract.TeamView, View.OnClickListener, OnTabSelectListener, OnRefreshListener {
    /**
     * Set to true just before bindDevice is sent, so later polls do not bind again; it also mutes
     * the onPause toast in checkCanLeave. Nothing in this class sets it back to false.
     */
    private var ultimateSent = false

    // 数据
    private var teamBean: TeamBean? = null
    /**
     * The three dialogs are created on first use by their getters and released and nulled in
     * onDestroy.
     */
    private var confirmDialog: TeamKickOutDialog? = null
    private var actionDialog: TeamOutDialog? = null
    private var wheelDialog: TeamScreenDialog? = null
    /**
     * The user's own membership record. updateTeamUser keeps the old record across polls unless
     * the new one adds a groupKey or gameMac. showTeam and resetTeam clear it.
     */
    private var teamUserBean: TeamUserBean? = null
    private var gameType: String? = null
    /**
     * 0 for no confirmed device, 1 once getTeamBeanConfirm has found one. Change it only through
     * setTeamState, which also clears deviceLitBean on 0.
     */
    private var teamState = 0
    private var deviceLitBean: DeviceLitBean? = null
    /**
     * Card count as text from showCardNum. updateCardNum treats "0" and empty the same way.
     */
    private var cardNum = "0"

    /* ------ 视图 ------ */

    private lateinit var activityBinding: ActivityTeamBinding
    /**
     * Both page bindings are inflated in createContentView, and their roots become the pager pages
     * in initData.
     */
    private lateinit var createBinding: ItemTeamCreateOpenLayoutBinding
    private lateinit var joinBinding: ItemTeamJoinOpenLayoutBinding

    /**
     * The create and join pages each have their own member and rule adapters. They are always fed
     * the same lists, so the two pages show the same team.
     */
    private lateinit var userGroupAdapter: UserGroupAdapter
    private lateinit var userListAdapter: UserTeamListAdapter
    private lateinit var coinAdapter: CoinAdapter
    private lateinit var userTeamCreateAdapter: UserTeamAdapter
    private lateinit var userTeamJoinAdapter: UserTeamAdapter
    private lateinit var ruleCreateAdapter: RuleAdapter
    private lateinit var ruleJoinAdapter: RuleAdapter

    /**
     * Requires a looper on the constructing thread; activity fields are set on the main thread,
     * which has one.
     */
    private val handler = Handler(Looper.myLooper()!!)
    /**
     * Polls the team state while a team is held. It passes the group key and handle time of the
     * current user, which may be null before the first team-base reply.
     */
    private val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            teamBean?.let {
                presenter.updateTeam(
                    gameType, it.teamPublic, it.teamNo,
                    teamUserBean?.groupKey, teamUserBean?.handleTime,
                    it.teamNumber, teamState,
                )
            }
            // Reposts itself every 1000 ms with no condition, so the chain ends only when
            // removeCallbacks runs in stopRefresh or startRefresh.
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * All three bindings must exist before initViews and initData, because the page builders and
     * click handlers use them directly.
     */
    override fun createContentView(): View {
        activityBinding = ActivityTeamBinding.inflate(layoutInflater)
        createBinding = ItemTeamCreateOpenLayoutBinding.inflate(layoutInflater)
        joinBinding = ItemTeamJoinOpenLayoutBinding.inflate(layoutInflater)
        return activityBinding.root
    }

    override fun initViews() {
        presenter = TeamPresenter()
        presenter.attachView(this)
    }

    override fun initData() {
        StatusBarUtils.setDefaultStatusBar(this)
        val titleBar = decorViewHelper
        titleBar.reset()
        titleBar.setTitle(R.mipmap.aw_bt, getString(R.string.team_room), this)
        titleBar.setRightText(getString(R.string.team_award), this)
        ImageLoader.load(activityBinding.tabImage, R.mipmap.team_tl)
        // 数据
        val views = ArrayList<View>()
        val tabs = ArrayList<TitleBean>()
        views.add(buildCreatePage())
        views.add(buildJoinPage())
        tabs.add(TitleBean("1", getString(R.string.team_user_create)))
        tabs.add(TitleBean("2", getString(R.string.team_user_join)))
        activityBinding.tabLayout.setViewPager(activityBinding.viewPager, tabs, views)
        activityBinding.tabLayout.setOnTabSelectListener(this)
        activityBinding.refreshLayout.setOnRefreshListener(this)
        // init
        gameType = intent.getStringExtra("gameType")
        // An extra "type" of 1 opens the join tab first; any other value leaves the create tab.
        val type = intent.getIntExtra("type", 0)
        if (type == 1) {
            activityBinding.tabLayout.setCurrentTab(1)
        }
        // After these two presenter calls, quitTeam and the wheel tab reset run 800 ms later on
        // the tab layout's queue.
        presenter.dismissTeam()
        presenter.refreshTeams()
        activityBinding.tabLayout.postDelayed({ delayedInitBody() }, 800)
    }

    // 创建
    private fun buildCreatePage(): View {
        // 列表
        createBinding.cocNumRv.layoutManager = GridLayoutManager(this, 3)
        userGroupAdapter = UserGroupAdapter()
        createBinding.cocNumRv.adapter = userGroupAdapter
        userGroupAdapter.setOnItemClickListener(this@TeamActivity::onGroupItemClick)
        createBinding.cocCoinRv.layoutManager = GridLayoutManager(this, 5)
        coinAdapter = CoinAdapter()
        createBinding.cocCoinRv.adapter = coinAdapter
        coinAdapter.setOnItemClickListener(this@TeamActivity::onCoinItemClick)
        createBinding.cooRv.layoutManager = GridLayoutManager(this, 4)
        userTeamCreateAdapter = UserTeamAdapter()
        createBinding.cooRv.adapter = userTeamCreateAdapter
        // Both member grids share one child-click handler for invite and delete.
        userTeamCreateAdapter.setOnItemChildClickListener(this@TeamActivity::onUserItemChildClick)
        createBinding.coRuleRv.layoutManager = LinearLayoutManager(this)
        ruleCreateAdapter = RuleAdapter()
        createBinding.coRuleRv.adapter = ruleCreateAdapter
        // setting
        createBinding.cocCb.isSelected = false
        updateCheckbox()
        // Starting state: the create form is shown, the filter panel is open, and both the VIP and
        // level filters are on "no limit".
        setCreateContentVisible(0)
        setCreateAwardVisible(true)
        setCreateVipSelected(0)
        setCreateModeSelected(0)
        createBinding.cocCb.setOnClickListener(this)
        createBinding.cocCreate.setOnClickListener(this)
        createBinding.cooOpen.setOnClickListener(this)
        createBinding.cooOut.setOnClickListener(this)
        createBinding.cocScreenAw.setOnClickListener(this)
        createBinding.cocScreenVipLimit.setOnClickListener(this)
        createBinding.cocScreenVip.setOnClickListener(this)
        createBinding.cocScreenVipAw.setOnClickListener(this)
        createBinding.cocScreenLvLimit.setOnClickListener(this)
        createBinding.cocScreenLv.setOnClickListener(this)
        createBinding.cocScreenLvAw.setOnClickListener(this)
        return createBinding.root
    }

    // 加入
    private fun buildJoinPage(): View {
        // 列表
        joinBinding.jojRv.layoutManager = LinearLayoutManager(this)
        userListAdapter = UserTeamListAdapter()
        joinBinding.jojRv.adapter = userListAdapter
        // The empty view appears when showPublicTeams delivers an empty or null list.
        userListAdapter.setEmptyView(layoutInflater.inflate(R.layout.item_team_join_empty, null))
        userListAdapter.setOnItemChildClickListener(this::onJoinListItemClick)
        joinBinding.jooRv.layoutManager = GridLayoutManager(this, 4)
        userTeamJoinAdapter = UserTeamAdapter()
        joinBinding.jooRv.adapter = userTeamJoinAdapter
        userTeamJoinAdapter.setOnItemChildClickListener(this@TeamActivity::onUserItemChildClick)
        joinBinding.joRuleRv.layoutManager = LinearLayoutManager(this)
        ruleJoinAdapter = RuleAdapter()
        joinBinding.joRuleRv.adapter = ruleJoinAdapter
        // setting
        setJoinContentVisible(0)
        joinBinding.jojJoin.setOnClickListener(this)
        joinBinding.jooOpen.setOnClickListener(this)
        joinBinding.jooOut.setOnClickListener(this)
        // add
        joinBinding.jojNumberEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(joinBinding.jojError.textNull)) {
                    showJoinError("")
                }
            }
        })
        return joinBinding.root
    }

    private fun getConfirmDialog(): TeamKickOutDialog {
        if (confirmDialog == null) {
            confirmDialog = TeamKickOutDialog(this)
        }
        return confirmDialog!!
    }

    /**
     * The listener routes type 3, which comes from the member delete icon with a userId as data,
     * to applyJoin. Other types (1 for a manager, 2 for a member, from showSimple) go to
     * leaveTeam. The dialog is dismissed whether or not a team is held.
     */
    private fun ensureActionDialog(): TeamOutDialog {
        if (actionDialog == null) {
            actionDialog = TeamOutDialog(this, object : TeamOutDialog.TeamOutListener {
                override fun onConfirm(type: Int, data: String?) {
                    teamBean?.let {
                        if (type == 3) {
                            presenter.applyJoin(gameType, it.teamPublic, it.teamNo, type, data)
                        } else {
                            presenter.leaveTeam(gameType, it.teamPublic, it.teamNo, type)
                        }
                        actionDialog!!.dismiss()
                    } ?: actionDialog!!.dismiss()
                }
            })
        }
        return actionDialog!!
    }

    /**
     * Callback index -1 updates both labels, 0 updates only the VIP label, and any other index
     * updates only the level label. A null selection leaves its label as it was.
     */
    private fun getWheelDialog(): TeamScreenDialog {
        if (wheelDialog == null) {
            wheelDialog = TeamScreenDialog(this, TeamScreenDialog.OnScreenSelectedListener { dialog: TeamScreenDialog, index: Int ->
                when (index) {
                    -1 -> {
                        val vip = dialog.selectedVip
                        if (vip != null) {
                            createBinding.cocScreenVipText.setSafeText(vip.name)
                        }
                        val lv = dialog.selectedLv
                        if (lv != null) {
                            createBinding.cocScreenLvText.setSafeText(lv.name)
                        }
                    }
                    0 -> {
                        val vip = dialog.selectedVip
                        if (vip != null) {
                            createBinding.cocScreenVipText.setSafeText(vip.name)
                        }
                    }
                    else -> {
                        val lv = dialog.selectedLv
                        if (lv != null) {
                            createBinding.cocScreenLvText.setSafeText(lv.name)
                        }
                    }
                }
            })
        }
        return wheelDialog!!
    }

    /**
     * Returns the level picked in the wheel only when "no limit" is not selected. A null result
     * makes createTeam send an empty id.
     */
    private fun getCreateLevelWheel(): TeamVipLvWheel? {
        return if (!createBinding.cocScreenLvLimit.isSelected) getWheelDialog().selectedLv else null
    }

    private fun getCreateVipWheel(): TeamVipLvWheel? {
        return if (!createBinding.cocScreenVipLimit.isSelected) getWheelDialog().selectedVip else null
    }

    private fun delayedInitBody() {
        presenter.quitTeam()
        getWheelDialog().resetTab()
    }

    /**
     * Reloads the public list and team info every time. Banners load only while the rule list is
     * empty, so once it has data they are not requested again.
     */
    private fun refreshData() {
        presenter.loadPublicTeams()
        presenter.loadTeamInfo()
        if (ruleCreateAdapter.dataSize == 0) {
            presenter.loadBanners()
        }
    }

    /**
     * Leaving is blocked in two cases. The first is when the quit button is disabled, which
     * updateTeamUser does once the user has a groupKey. The second is when the team view is
     * showing. force is true from onPause, where the toast is skipped after the bind was sent, and
     * false from back. Only the back path uses the result.
     */
    private fun checkCanLeave(force: Boolean): Boolean {
        if (!createBinding.cooOut.isEnabled) {
            showToast("当前比赛已就绪，请勿退出当前页面！")
            return false
        }
        if (createBinding.cooRoot.visibility == View.VISIBLE) {
            if (force) {
                if (!ultimateSent) {
                    showToast("当前组队中，请勿退至后台")
                }
            } else {
                showToast("当前组队中，请退出或解散队伍后在退出当前页面")
            }
            return false
        }
        return true
    }

    /**
     * Removing before posting keeps a single polling chain even when called twice. post runs the
     * first poll right away instead of after one second.
     */
    private fun startRefresh() {
        teamBean ?: return
        handler.removeCallbacks(refreshRunnable)
        handler.post(refreshRunnable)
    }

    private fun stopRefresh() {
        handler.removeCallbacks(refreshRunnable)
    }

    /**
     * Keeps the existing user when, for both groupKey and gameMac, it already has a value or the
     * new one lacks it. Example: old groupKey "" and new "k1" adopts the new user and rewrites
     * both headers. If the bean holds no user, the existing one stays.
     */
    private fun updateTeamUser(bean: TeamBaseBean) {
        this.teamUserBean = bean.getTeamUserBean()?.let { user ->
            if (this.teamUserBean != null && (!TextUtils.isEmpty(this.teamUserBean!!.groupKey) || TextUtils.isEmpty(user.groupKey))
                && (!TextUtils.isEmpty(this.teamUserBean!!.gameMac) || TextUtils.isEmpty(user.gameMac))
            ) {
                return@let this.teamUserBean
            } else {
                userTeamJoinAdapter.setDeleteMode(user.roomMange)
                userTeamCreateAdapter.setDeleteMode(user.roomMange)
                // 创建
                createBinding.cooNumTotal.setSafeText("${user.teamNumber}人组")
                createBinding.cooCoin.setSafeText("${user.teamCoin}币房")
                if (user.isRoomMange) {
                    createBinding.cooOpen.visibility = View.VISIBLE
                    createBinding.cooOpenTip.visibility = View.GONE
                    createBinding.cooOut.setSafeText("解散")
                } else {
                    createBinding.cooOpen.visibility = View.GONE
                    createBinding.cooOpenTip.visibility = View.VISIBLE
                    createBinding.cooOut.setSafeText("退出")
                }
                createBinding.cooNumber.setSafeText(user.teamNo)
                // 加入
                joinBinding.jooNumTotal.setSafeText("${user.teamNumber}人组")
                joinBinding.jooCoin.setSafeText("${user.teamCoin}币房")
                if (user.isRoomMange) {
                    joinBinding.jooOpen.visibility = View.VISIBLE
                    joinBinding.jooOpenTip.visibility = View.GONE
                    joinBinding.jooOut.setSafeText("解散")
                } else {
                    joinBinding.jooOpen.visibility = View.GONE
                    joinBinding.jooOpenTip.visibility = View.VISIBLE
                    joinBinding.jooOut.setSafeText("退出")
                }
                joinBinding.jooNumber.setSafeText(user.teamNo)
                return@let user
            }
        } ?: this.teamUserBean
        val user = this.teamUserBean
        if (user != null) {
            // The quit buttons stay enabled only while the user has no groupKey.
            setCreateEnabled(TextUtils.isEmpty(user.groupKey))
            val teamSize = bean.getTeamSize()
            // Shows members against the group size, for example "3/4".
            createBinding.cooNumSize.setSafeText("$teamSize/${user.teamNumber}")
            joinBinding.jooNumSize.setSafeText("$teamSize/${user.teamNumber}")
            // Start is enabled only when the team is full and no gameMac is set. For example, 4/4
            // with an empty mac enables it, and 3/4 does not.
            setRefreshing(teamSize >= user.teamNumber && TextUtils.isEmpty(user.gameMac))
            // 人员
            val teamUserBeans = bean.getTeamUserBeanList(teamSize, user)
            userTeamCreateAdapter.notifyDataChanged(true, teamUserBeans)
            userTeamJoinAdapter.notifyDataChanged(true, teamUserBeans)
            // 组队状态
            if (null == deviceLitBean) {
                deviceLitBean = bean.getTeamBeanConfirm(user.teamNumber)
                if (deviceLitBean != null) {
                    setTeamState(1)
                }
            }
            // The bind is sent only once per activity, even though every poll may carry
            // ultimateFlag.
            if (teamState == 1 && bean.ultimateFlag) {
                deviceLitBean?.let { device ->
                    if (!ultimateSent) {
                        ultimateSent = true
                        presenter.bindDevice(device)
                    }
                }
            }
        }
    }

    /**
     * Returns both pages to their forms and drops all team state. The poll stops first, so no
     * later update runs against a null team.
     */
    override fun resetTeam() {
        setTeamState(0)
        stopRefresh()
        teamUserBean = null
        teamBean = null
        setRefreshing(false)
        setCreateContentVisible(0)
        setJoinContentVisible(0)
    }

    override fun reloadTeam() {
        // 刷新队员
        if (activityBinding.tabLayout.currentTabX == 1) {
            presenter.loadTeamInfo()
        }
    }

    /**
     * A new team clears the user, so the next updateTeamUser adopts a fresh record. The start
     * button stays off until the team is full, and polling begins at once.
     */
    override fun showTeam(bean: TeamBean) {
        setCreateEnabled(true)
        setTeamState(0)
        teamBean = bean
        teamUserBean = null
        setRefreshing(false)
        setCreateContentVisible(1)
        setJoinContentVisible(1)
        presenter.loadPublicTeams()
        startRefresh()
    }

    /**
     * freeFlag with removeFlag is a normal update. freeFlag without removeFlag resets any held
     * team, shows confirm type 0 and reloads the info. Without freeFlag, a held team gets
     * searchTeam, then a reset and confirm type 1; with no team nothing happens.
     */
    override fun showTeamBase(bean: TeamBaseBean) {
        if (bean.freeFlag) {
            if (bean.removeFlag) {
                updateTeamUser(bean)
            } else {
                setCreateEnabled(true)
                if (teamBean != null) {
                    resetTeam()
                }
                // The isShowing check stops repeated polls from stacking the same dialog.
                if (!getConfirmDialog().isShowing) {
                    getConfirmDialog().showWithType(0)
                }
                presenter.loadTeamInfo()
            }
        } else {
            setCreateEnabled(true)
            teamBean?.let { bn ->
                presenter.searchTeam(gameType, bn.teamPublic, bn.teamNo, 1)
                resetTeam()
                if (!getConfirmDialog().isShowing) {
                    getConfirmDialog().showWithType(1)
                }
            }
        }
    }

    override fun showPublicTeams(beans: List<TeamPublicBean>?) {
        userListAdapter.notifyDataChanged(true, beans)
    }

    override fun showTopBanners(beans: List<BannerBean>) {
        userGroupAdapter.notifyDataChanged(true, beans)
    }

    override fun showBottomBanners(beans: List<BannerBean>) {
        coinAdapter.notifyDataChanged(true, beans)
    }

    override fun showHomeBanners(beans: List<BannerBean>) {
        ruleCreateAdapter.notifyDataChanged(true, beans)
        ruleJoinAdapter.notifyDataChanged(true, beans)
    }

    /**
     * Hands the device to the game fragment and closes this screen.
     */
    override fun showDevice(deviceBean: DeviceLitBean) {
        // 跳转游戏
        GameMainFragment.getInstance().enterGameQuick(deviceBean, -1, 1)
        finish()
    }

    override fun showCardNum(cardNum: String) {
        this.cardNum = cardNum
        updateCardNum()
    }

    /**
     * The text goes into the join page error label, and an empty string clears it.
     */
    override fun showJoinError(error: String?) {
        joinBinding.jojError.setSafeText(error)
    }

    /**
     * Despite its name, this toggles whether both start buttons can be pressed.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            createBinding.cooOpen.isEnabled = true
            joinBinding.jooOpen.isEnabled = true
        } else {
            createBinding.cooOpen.isEnabled = false
            joinBinding.jooOpen.isEnabled = false
        }
    }

    /**
     * Swaps the header image for the chosen tab, clears a join error and reloads.
     */
    override fun onTabSelect(position: Int) {
        if (position == 0) {
            ImageLoader.load(activityBinding.tabImage, R.mipmap.team_tl)
        } else {
            ImageLoader.load(activityBinding.tabImage, R.mipmap.team_tr)
        }
        // 清除显示
        if (!TextUtils.isEmpty(joinBinding.jojError.textNull)) {
            showJoinError("")
        }
        // 刷新数据
        refreshData()
    }

    /**
     * The spinner is finished at once rather than when the loads return.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
        activityBinding.refreshLayout.finishRefresh()
    }

    override fun onBackPressed() {
        if (checkCanLeave(false)) {
            super.onBackPressed()
        }
    }

    private fun setTeamState(state: Int) {
        teamState = state
        if (state == 0) {
            deviceLitBean = null
        }
    }

    /**
     * Most actions ignore fast repeat clicks. The VIP and level radio options do not need to,
     * because they act only when not already selected.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_left -> {
                // 返回
                if (!AppUtils.isFastClick()) {
                    onBackPressed()
                }
            }
            R.id.tv_right -> {
                // 榜单
                if (!AppUtils.isFastClick()) {
                    startActivity(Intent(this, TeamAwardActivity::class.java))
                }
            }
            R.id.coc_cb -> {
                // 勾选
                if (AppUtils.isFastClick()) return
                createBinding.cocCb.isSelected = !createBinding.cocCb.isSelected
                updateCheckbox()
            }
            R.id.coc_screen_aw -> {
                if (!AppUtils.isFastClick()) {
                    // Toggles the filter panel from the current selected state of its button.
                    setCreateAwardVisible(!createBinding.cocScreenAw.isSelected)
                }
            }
            R.id.coc_screen_vip_limit -> {
                if (!createBinding.cocScreenVipLimit.isSelected) {
                    setCreateVipSelected(0)
                }
            }
            R.id.coc_screen_vip -> {
                // setCreateVipSelected(1) has no effect until a VIP value has been picked into the
                // label.
                if (!createBinding.cocScreenVip.isSelected) {
                    setCreateVipSelected(1)
                }
            }
            R.id.coc_screen_vip_aw -> {
                if (!AppUtils.isFastClick()) {
                    getWheelDialog().showForTab(0)
                }
            }
            R.id.coc_screen_lv_limit -> {
                if (!createBinding.cocScreenLvLimit.isSelected) {
                    setCreateModeSelected(0)
                }
            }
            R.id.coc_screen_lv -> {
                if (!createBinding.cocScreenLv.isSelected) {
                    setCreateModeSelected(1)
                }
            }
            R.id.coc_screen_lv_aw -> {
                if (!AppUtils.isFastClick()) {
                    getWheelDialog().showForTab(1)
                }
            }
            R.id.coc_create -> {
                // 创建
                if (AppUtils.isFastClick()) return
                // 1 when the option to close AI is checked, otherwise 0.
                val isCloseAi = if (createBinding.cocCb.isSelected) 1 else 0
                val coinType = coinAdapter.getSelectedType()
                val teamType = userGroupAdapter.getSelectedType()
                val vip = getCreateVipWheel()
                // Without a filter, the VIP id, VIP name and level id are sent as empty strings.
                val vipLv = vip?.id ?: ""
                val vipName = vip?.name ?: ""
                val lv = getCreateLevelWheel()
                val lvId = lv?.id ?: ""
                presenter.createTeam(gameType, isCloseAi, coinType, teamType, vipLv, vipName, lvId)
            }
            R.id.coo_out, R.id.joo_out -> {
                // 退出
                if (!AppUtils.isFastClick()) {
                    // Both the team and the user record are needed. A manager gets dialog type 1
                    // and a member gets type 2.
                    if (teamUserBean == null || teamBean == null) return
                    ensureActionDialog().showSimple(if (teamUserBean!!.isRoomMange) 1 else 2)
                }
            }
            R.id.coo_open, R.id.joo_open -> {
                // 开始
                if (!AppUtils.isFastClick()) {
                    if (teamUserBean == null) return
                    teamBean?.let { bn ->
                        presenter.joinTeam(gameType, bn.teamNumber, bn.teamNo, bn.teamCoin, bn.teamPublic)
                    }
                }
            }
            R.id.joj_join -> {
                // 加入
                if (AppUtils.isFastClick()) return
                // The number needs at least 5 characters. If its first character parses to 1 or
                // does not parse, since the default is 1, checkTeam gets 0 as its third argument,
                // and any other digit gives 1. For example, "12345" gives 0, "23456" gives 1 and
                // "A1234" gives 0.
                val input = joinBinding.jojNumberEt.textString
                if (!TextUtils.isEmpty(input) && input.length >= 5) {
                    val word = input.substring(0, 1)
                    if (DecimalMath.parseIntOrDefault(word, 1) == 1) {
                        presenter.checkTeam(0, gameType, 0, input!!)
                    } else {
                        presenter.checkTeam(0, gameType, 1, input!!)
                    }
                } else {
                    showToast("请输入正确得组队号")
                }
            }
        }
    }

    /**
     * Mode 0 always selects "no limit". Mode 1 applies only when a level name is already in the
     * label; otherwise the selection stays as it was.
     */
    private fun setCreateModeSelected(mode: Int) {
        if (mode == 0) {
            createBinding.cocScreenLvLimit.isSelected = true
            createBinding.cocScreenLv.isSelected = false
        } else {
            if (!TextUtils.isEmpty(createBinding.cocScreenLvText.textNull)) {
                createBinding.cocScreenLvLimit.isSelected = false
                createBinding.cocScreenLv.isSelected = true
            }
        }
    }

    private fun setCreateAwardVisible(visible: Boolean) {
        if (visible) {
            createBinding.cocScreenAw.isSelected = true
            createBinding.cocScreenRoot.visibility = View.VISIBLE
        } else {
            createBinding.cocScreenAw.isSelected = false
            createBinding.cocScreenRoot.visibility = View.GONE
        }
    }

    private fun setCreateVipSelected(mode: Int) {
        if (mode == 0) {
            createBinding.cocScreenVipLimit.isSelected = true
            createBinding.cocScreenVip.isSelected = false
        } else {
            if (!TextUtils.isEmpty(createBinding.cocScreenVipText.textNull)) {
                createBinding.cocScreenVipLimit.isSelected = false
                createBinding.cocScreenVip.isSelected = true
            }
        }
    }

    /**
     * Dialogs are released after the base teardown, and their fields are nulled so the getters
     * would create new ones.
     */
    override fun onDestroy() {
        super.onDestroy()
        actionDialog?.onDestroy()
        actionDialog = null
        confirmDialog?.onDestroy()
        confirmDialog = null
        wheelDialog?.onDestroy()
        wheelDialog = null
    }

    /**
     * Stops polling while in the background and shows a warning when a team is active. The leave
     * result is not used here.
     */
    override fun onPause() {
        super.onPause()
        stopRefresh()
        checkCanLeave(true)
    }

    /**
     * Reloads lists and restarts polling, which does nothing unless a team is held.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
        startRefresh()
    }

    /**
     * The use label is always filled with "1". The remaining count shows "0" for an empty or "0"
     * cardNum; otherwise it shows DecimalMath.subtractTruncated of cardNum and "1" with 0 as the
     * last argument.
     */
    private fun updateCardNum() {
        createBinding.cocCardUse.setSafeText(String.format(getString(R.string.team_card_num1), "1"))
        if (cardNum.isEmpty() || TextUtils.equals("0", cardNum)) {
            createBinding.cocCardNum.setSafeText(String.format(getString(R.string.team_card_num), "0"))
        } else {
            val num = DecimalMath.subtractTruncated(cardNum, "1", 0)
            createBinding.cocCardNum.setSafeText(String.format(getString(R.string.team_card_num), num))
        }
    }

    /**
     * Index 0 shows the form, and any other value shows the team view. checkCanLeave reads the
     * cooRoot visibility set here.
     */
    private fun setCreateContentVisible(index: Int) {
        if (index == 0) {
            createBinding.cocRoot.visibility = View.VISIBLE
            createBinding.cooRoot.visibility = View.GONE
        } else {
            createBinding.cocRoot.visibility = View.GONE
            createBinding.cooRoot.visibility = View.VISIBLE
        }
    }

    /**
     * Redraws only when a different coin option is picked, so repeated taps on the same item do
     * nothing.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun onCoinItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (coinAdapter.getSelectedPosition() != position) {
            coinAdapter.setSelectedPosition(position)
            coinAdapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun onGroupItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (userGroupAdapter.getSelectedPosition() != position) {
            userGroupAdapter.setSelectedPosition(position)
            userGroupAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns early when the item is null or the view has no id. Invite opens a new share dialog
     * with the team number and size. Delete opens the action dialog as type 3 with the member's
     * userId, which its listener passes to applyJoin.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun onUserItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position) as TeamUserBean? ?: return
        if (AppUtils.isFastClick()) return
        val id = view?.id ?: return
        if (id == R.id.tv_invite) {
            val share = TeamShareDialog(this)
            share.showInvite(item.teamNo, item.teamNumber.toString())
        } else if (id == R.id.iv_del) {
            ensureActionDialog().showWithText(3, item.userId)
        }
    }

    private fun updateCheckbox() {
        ImageLoader.load(createBinding.cocCb, if (createBinding.cocCb.isSelected) R.mipmap.cb1_on else R.mipmap.cb1_off)
    }

    /**
     * Compares only the create page button but sets both, which keeps the two quit buttons in
     * step.
     */
    private fun setCreateEnabled(enabled: Boolean) {
        if (createBinding.cooOut.isEnabled != enabled) {
            createBinding.cooOut.isEnabled = enabled
            joinBinding.jooOut.isEnabled = enabled
        }
    }

    private fun setJoinContentVisible(index: Int) {
        if (index == 0) {
            joinBinding.jojRoot.visibility = View.VISIBLE
            joinBinding.jooRoot.visibility = View.GONE
        } else {
            joinBinding.jojRoot.visibility = View.GONE
            joinBinding.jooRoot.visibility = View.VISIBLE
        }
    }

    /**
     * Looks up the tapped public team before the fast-click check, then sends its number to
     * checkTeam with 1 as both the first and third arguments.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun onJoinListItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        userListAdapter.getItem(position)?.let {
            if (AppUtils.isFastClick()) return
            presenter.checkTeam(1, gameType, 1, it.teamNo)
        }
    }
}
