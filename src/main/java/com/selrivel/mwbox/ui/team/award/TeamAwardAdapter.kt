/*
 * Binds each TeamAwardBean to an item_team_award row and updates a row after its box is opened.
 * convert fills in the texts, loads the box icon and up to four member avatars, and registers the
 * state button for child clicks so the activity can react. When teamStatus is 1, the button is
 * enabled and yellow with "开启". Any other status makes it disabled and gray with "已开启".
 * markBoxOpened runs after a successful open: it sets the status and icon to their opened values
 * so the next bind shows the disabled state.
 */
package com.selrivel.mwbox.ui.team.award

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.util2.ImageLoader
import com.selrivel.mwbox.R
import com.selrivel.mwbox.app.App
import com.selrivel.mwbox.bean.game.TeamAwardBean
import com.selrivel.mwbox.bean.game.TeamAwardUserBean
import com.selrivel.mwbox.utils.AppUtils
import de.hdodenhof.circleimageview.CircleImageView
import com.selrivel.mwbox.widget.RefreshView
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter
import com.selrivel.mwbox.widget.adapter.BaseViewHolder

class TeamAwardAdapter : BaseQuickAdapter<TeamAwardBean, BaseViewHolder>(
    R.layout.item_team_award
) {

    override fun convert(helper: BaseViewHolder, bean: TeamAwardBean?) {
        if (bean == null) {
            return
        }
        helper.addTextNull(R.id.tv_name, "组队获得" + bean.scoreName)
        helper.addTextNull(R.id.tv_group, bean.teamNumber.toString() + "人组")
        helper.addTextNull(R.id.tv_coin, bean.teamCoin.toString() + "币房")
        helper.addTextNull(R.id.tv_time, "组队时间：" + bean.teamTime)
        val tvState = helper.getView<RefreshView>(R.id.tv_state)
        if (bean.teamStatus == 1) {
            tvState.isEnabled = true
            tvState.setBackgroundResource(R.drawable.r20_fccf44)
            tvState.setTextColor(getMrColor(R.color.color_000000))
            tvState.setSafeText("开启")
        } else {
            tvState.isEnabled = false
            tvState.setBackgroundResource(R.drawable.r10_b3b3b3)
            tvState.setTextColor(getMrColor(R.color.color_80000000))
            tvState.setSafeText("已开启")
        }
        ImageLoader.load(helper.getView<ImageView>(R.id.iv_box), bean.mBoxIcon)
        // Slots 0 to 3 map to civ_head1 to civ_head4. A null user for a slot hides that avatar.
        var userBean = bean.getUserBean(0)
        var civHead = helper.getView<CircleImageView>(R.id.civ_head1)
        loadUserHead(userBean, civHead)
        userBean = bean.getUserBean(1)
        civHead = helper.getView(R.id.civ_head2)
        loadUserHead(userBean, civHead)
        userBean = bean.getUserBean(2)
        civHead = helper.getView(R.id.civ_head3)
        loadUserHead(userBean, civHead)
        userBean = bean.getUserBean(3)
        civHead = helper.getView(R.id.civ_head4)
        loadUserHead(userBean, civHead)
        // Without this registration, taps on the state button would not reach the activity's
        // onItemChildClick.
        helper.addOnClickListener(R.id.tv_state)
    }

    private fun loadUserHead(userBean: TeamAwardUserBean?, civHead: CircleImageView) {
        if (userBean == null) {
            // INVISIBLE keeps the slot's space, so the remaining avatars keep their positions.
            civHead.visibility = View.INVISIBLE
        } else {
            civHead.visibility = View.VISIBLE
            // user_head serves as both the placeholder and the error image.
            ImageLoader.loadAvatar(civHead, userBean.userPic, R.mipmap.user_head, R.mipmap.user_head)
        }
    }

    /**
     * 用于点击完后更新界面及数据
     */
    fun markBoxOpened(boxId: String, score: String): TeamAwardBean? {
        var bean: TeamAwardBean? = null
        var index = -1
        // A linear scan that updates only the first row whose boxId matches.
        if (dataSize > 0) {
            for (i in 0 until dataSize) {
                val item = data[i]
                if (TextUtils.equals(boxId, item.boxId)) {
                    // Any status other than 1 renders as opened; 2 marks it here.
                    item.teamStatus = 2
                    item.score = score
                    // The "o" suffix matches the icon the presenter picks for opened boxes. For
                    // example, scoreType 3 gives "team_v3o".
                    item.mBoxIcon = AppUtils.getResourceId(App.getInstance(), "team_v${item.scoreType}o")
                    index = i
                    bean = item
                    break
                }
            }
        }
        if (index != -1) {
            // Only the matched row is rebound, so the scroll position and the other rows are left
            // untouched.
            notifyItemChanged(index)
        }
        return bean
    }
}
