/*
 * Shows the user's paged list of team reward boxes and lets them open one. initViews creates and
 * attaches the presenter, and initData wires the title bar, adapter and refresh layout. Page 1 is
 * requested on every onResume and pull-to-refresh, while load-more requests the stored page. The
 * presenter answers through showAwardList, which hands rows to the adapter and advances the page.
 * A tap on a row's state button goes through receiveAward to showAwardInfo, which marks that row
 * opened and shows the reward dialog.
 */
package com.selrivel.mwbox.ui.team.award

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.team.dialog.TeamReceiveDialog
import app.util2.StatusBarUtils
import util.TitleBar
import com.selrivel.mwbox.R
import com.selrivel.mwbox.base.BaseActivity
import com.selrivel.mwbox.bean.game.TeamAwardBean
import com.selrivel.mwbox.databinding.ActivityTeamAwardBinding
import com.selrivel.mwbox.utils.AppUtils
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter

/**
 *
 * 描述：我的宝箱
 */
class TeamAwardActivity : BaseActivity<TeamAwardPresenter?>(), TeamAwardContract.TeamAwardView,
    OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    private var binding: ActivityTeamAwardBinding? = null

    private var adapter: TeamAwardAdapter? = null
    private var openDialog: TeamReceiveDialog? = null

    /**
     * The page that load-more will request next. showAwardList sets it from each response.
     */
    private var page = 1

    /**
     * The dialog is created on first use, reused for later openings and released in onDestroy.
     */
    private fun getOpenDialog(): TeamReceiveDialog {
        if (openDialog == null) {
            openDialog = TeamReceiveDialog(this)
        }
        return openDialog!!
    }

    /**
     * A refresh always asks for page 1. Load-more asks for the stored page.
     */
    private fun requestAwardList(isRefresh: Boolean) {
        if (isRefresh) {
            presenter!!.loadAwardList(1)
        } else {
            presenter!!.loadAwardList(page)
        }
    }

    override fun createContentView(): View {
        binding = ActivityTeamAwardBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun initViews() {
        // requestAwardList dereferences presenter with !!, so it must be attached before any
        // refresh or resume request runs.
        presenter = TeamAwardPresenter()
        presenter!!.attachView(this)
    }

    override fun initData() {
        StatusBarUtils.setDefaultStatusBar(this)
        val titleBar: TitleBar = decorViewHelper
        titleBar.reset()
        titleBar.setTitle(
            R.mipmap.aw_bt,
            getString(R.string.team_award)
        )
        binding!!.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = TeamAwardAdapter()
        binding!!.recyclerView.adapter = adapter
        adapter!!.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty, null))
        adapter!!.onItemChildClickListener = this
        binding!!.refreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestAwardList(true)
        // The refresh indicator stops as soon as the request is sent, not when the response
        // arrives.
        binding!!.refreshLayout.finishRefresh()
    }

    override fun showAwardInfo(boxId: String, score: String, extraScore: String) {
        // A null result means the boxId is no longer in the list, so no dialog is shown.
        val bean = adapter!!.markBoxOpened(boxId, score)
        if (bean != null) {
            getOpenDialog().showAward(bean, score, extraScore)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestAwardList(false)
        binding!!.refreshLayout.finishLoadMore()
    }

    override fun showAwardList(page: Int, list: List<TeamAwardBean?>?) {
        this.page = page
        // Only a full page of 10, the size the presenter requests, counts as possibly having more.
        // For example, 10 rows on page 1 enable load-more and move page to 2, while 7 rows disable
        // it and leave page at 1.
        val hasMore = !(list == null || list.size < 10)

        // 通知刷新
        adapter!!.notifyDataChanged(this.page == 1, list)
        binding!!.refreshLayout.setEnableLoadMore(hasMore)
        if (hasMore) {
            this.page += 1
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (openDialog != null) {
            openDialog!!.onDestroy()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bean = this.adapter!!.getItem(position)
        // isFastClick filters out rapid repeat taps so one box isn't opened twice in quick
        // succession.
        if (bean != null && !AppUtils.isFastClick()) {
            if (view?.id == R.id.tv_state) {
                var extraScore = bean.extraScore
                // A missing extra score is sent as "0" so the dialog always receives a value.
                if (extraScore.isNullOrEmpty()) {
                    extraScore = "0"
                }
                val boxId = bean.boxId
                // Rows without a boxId cannot be opened and are ignored.
                if (boxId != null) {
                    presenter!!.receiveAward(boxId, extraScore)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to this screen reloads from page 1.
        requestAwardList(true)
    }

}
