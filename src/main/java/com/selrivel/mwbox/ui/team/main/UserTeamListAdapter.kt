/*
 * Renders each public team in item_team_user_team_list: the team size, the coin room, a
 * filled/total count, optional rank and grade badges, and four member slots. bindMemberSlot fills
 * each slot from getUserBean(0) through getUserBean(3). A present member shows an avatar and
 * nickname. A missing member within teamNumber shows a pending placeholder, and slots beyond
 * teamNumber are hidden. Only tv_join gets a child click listener.
 */
package com.selrivel.mwbox.ui.team.main

import android.view.View
import com.selrivel.mwbox.R
import com.selrivel.mwbox.bean.game.TeamPublicBean
import com.selrivel.mwbox.bean.game.TeamUserBean
import de.hdodenhof.circleimageview.CircleImageView
import com.selrivel.mwbox.widget.RefreshView
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter
import com.selrivel.mwbox.widget.adapter.BaseViewHolder
import app.util2.ImageLoader

/**
 * 战队列表适配器
 */
class UserTeamListAdapter : BaseQuickAdapter<TeamPublicBean, BaseViewHolder>(R.layout.item_team_user_team_list) {

    override fun convert(helper: BaseViewHolder, bean: TeamPublicBean?) {
        if (bean == null) return
        helper.addTextNull(R.id.tv_total, "${bean.teamNumber}人组")
        helper.addTextNull(R.id.tv_coin, "${bean.teamCoin}币房")
        // With getUserSize() returning 2 and a teamNumber of 4, the text reads "2/4".
        helper.addTextNull(R.id.tv_num, "${bean.getUserSize()}/${bean.teamNumber}")
        // 段位
        val vLevel = helper.getView<View>(R.id.v_level)
        val tvLevel = helper.getView<RefreshView>(R.id.tv_level)
        // The badge and its text are both set to GONE, so the layout collapses when rankName is
        // null or empty.
        if (bean.rankName.isNullOrEmpty()) {
            vLevel.visibility = View.GONE
            tvLevel.visibility = View.GONE
        } else {
            vLevel.visibility = View.VISIBLE
            tvLevel.visibility = View.VISIBLE
            tvLevel.setSafeText(bean.rankName)
        }
        // lv
        val vLv = helper.getView<View>(R.id.v_lv)
        val tvLv = helper.getView<RefreshView>(R.id.tv_lv)
        if (bean.grade.isNullOrEmpty()) {
            vLv.visibility = View.GONE
            tvLv.visibility = View.GONE
        } else {
            vLv.visibility = View.VISIBLE
            tvLv.visibility = View.VISIBLE
            tvLv.setSafeText(bean.grade)
        }

        var userBean = bean.getUserBean(0)
        // The last argument is the 1-based slot number that is compared with teamNumber; it is one
        // more than the index passed to getUserBean.
        bindMemberSlot(
            helper.getView(R.id.civ1_head),
            helper.getView(R.id.tv1_name),
            bean,
            userBean,
            1
        )

        userBean = bean.getUserBean(1)
        bindMemberSlot(
            helper.getView(R.id.civ2_head),
            helper.getView(R.id.tv2_name),
            bean,
            userBean,
            2
        )

        userBean = bean.getUserBean(2)
        bindMemberSlot(
            helper.getView(R.id.civ3_head),
            helper.getView(R.id.tv3_name),
            bean,
            userBean,
            3
        )

        userBean = bean.getUserBean(3)
        bindMemberSlot(
            helper.getView(R.id.civ4_head),
            helper.getView(R.id.tv4_name),
            bean,
            userBean,
            4
        )

        helper.addOnClickListener(R.id.tv_join)
    }

    /**
     * For example, with teamNumber 3 and no members, slots 1 to 3 show the team_user image with
     * the pending text, and slot 4 is hidden.
     */
    private fun bindMemberSlot(
        ivHead: CircleImageView,
        tvName: RefreshView,
        item: TeamPublicBean,
        userBean: TeamUserBean?,
        showIndex: Int
    ) {
        if (userBean != null) {
            ivHead.visibility = View.VISIBLE
            tvName.visibility = View.VISIBLE
            if (userBean.userPic.isNullOrEmpty()) {
                ImageLoader.loadResource(ivHead, R.mipmap.user_head)
            } else {
                ImageLoader.load(
                    ivHead, userBean.userPic,
                    R.mipmap.user_head, R.mipmap.user_head
                )
            }
            tvName.setSafeText(userBean.nickName)
            // The text color is set in every visible branch because rows are reused; otherwise a
            // slot that was pending earlier could keep the pending color.
            tvName.setTextColor(getMrColor(R.color.color_FFBD11))
        } else {
            if (item.teamNumber >= showIndex) {
                // 显示待定
                ivHead.visibility = View.VISIBLE
                tvName.visibility = View.VISIBLE
                ImageLoader.loadResource(ivHead, R.mipmap.team_user)
                tvName.setSafeText("待定")
                tvName.setTextColor(getMrColor(R.color.color_CCFFFFFF))
            } else {
                // INVISIBLE rather than GONE keeps the slot's space, so the remaining slots stay
                // where they are.
                ivHead.visibility = View.INVISIBLE
                tvName.visibility = View.INVISIBLE
            }
        }
    }
}
