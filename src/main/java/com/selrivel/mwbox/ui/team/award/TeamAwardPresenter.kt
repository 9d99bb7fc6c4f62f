/*
 * Loads pages of reward boxes and opens a box through HttpManager, reporting results to
 * TeamAwardView. loadAwardList requests pages of 10 and resolves each box's icon before calling
 * showAwardList. receiveAward shows loading and calls openTeamAward. On success it passes the
 * returned score, or "0", to showAwardInfo. On error it hides loading and shows the message.
 */
package com.selrivel.mwbox.ui.team.award

import com.selrivel.mwbox.app.App
import com.selrivel.mwbox.bean.game.TeamAwardBean
import com.selrivel.mwbox.http.HttpManager
import com.selrivel.mwbox.http.HttpSubscriber
import com.selrivel.mwbox.utils.AppUtils
import mvp.base.BasePresenter

open class TeamAwardPresenter : BasePresenter<TeamAwardContract.TeamAwardView>(),
    TeamAwardContract.TeamAwardPresenter {

    override fun loadAwardList(page: Int) {
        // The page size of 10 matches the threshold the activity uses to decide whether more pages
        // exist.
        val flowable = HttpManager.getApi().getTeamAward(page, 10)
        subscribeResult(flowable, object : HttpSubscriber<List<TeamAwardBean>>() {
            override fun _onNext(t: List<TeamAwardBean>?) {
                super._onNext(t)
                if (t != null && t.isNotEmpty()) {
                    for (bean in t) {
                        // Status 1 selects the "n" icon, for example "team_v2n" when scoreType is
                        // 2. Any other status selects "o".
                        bean.mBoxIcon = if (bean.teamStatus == 1) {
                            AppUtils.getResourceId(App.getInstance(), "team_v${bean.scoreType}n")
                        } else {
                            AppUtils.getResourceId(App.getInstance(), "team_v${bean.scoreType}o")
                        }
                    }
                }
                // showAwardList is called even for a null or empty result, so the activity can
                // turn off load-more.
                view.showAwardList(page, t)
            }
        })
    }

    override fun receiveAward(boxId: String, extraScore: String) {
        val flowable = HttpManager.getApi().openTeamAward(boxId)
        subscribeResult(flowable, object : HttpSubscriber<String>() {
            override fun _onStart() {
                super._onStart()
                view.showLoading()
            }

            override fun _onError(msg: String?, code: Int) {
                super._onError(msg, code)
                view.hideLoading()
                view.showToast(msg)
            }

            override fun _onNext(t: String?) {
                super._onNext(t)
                view.hideLoading()
                var score = t
                // An empty server response is shown as a score of "0".
                if (score.isNullOrEmpty()) {
                    score = "0"
                }
                view.showAwardInfo(boxId, score, extraScore)
            }
        })
    }
}
