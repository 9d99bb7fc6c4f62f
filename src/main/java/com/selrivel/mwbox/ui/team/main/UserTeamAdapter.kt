/*
 * Draws a team's member seats in item_team_user_team. A bean with no userId is an empty seat with
 * an invite label and a placeholder head; a filled seat shows an avatar and nickname. When the
 * caller turns on deleteMode through setDeleteMode, each filled seat whose isRoomMange is false
 * also gets a delete icon. Clicks on tv_invite and iv_del go to the child click listeners, so the
 * host tells the two actions apart by view id.
 */
package com.selrivel.mwbox.ui.team.main

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.util2.ImageLoader
import com.selrivel.mwbox.R
import com.selrivel.mwbox.bean.game.TeamUserBean
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter
import com.selrivel.mwbox.widget.adapter.BaseViewHolder

class UserTeamAdapter : BaseQuickAdapter<TeamUserBean, BaseViewHolder>(R.layout.item_team_user_team) {

    private var deleteMode: Boolean = false

    override fun convert(helper: BaseViewHolder, bean: TeamUserBean?) {
        if (bean == null) return
        val view = helper.getView<AppCompatImageView>(R.id.iv_del)

        if (bean.userId == null || bean.userId.isEmpty()) {
            view.visibility = View.INVISIBLE
            // Both branches that hide the icon also clear its image, so a recycled row never
            // carries the delete icon from an earlier bind.
            view.setImageResource(0)
            helper.setVisible(R.id.tv_name, false)
            helper.setVisible(R.id.tv_invite, true)
            // 邀请
            ImageLoader.loadResource(
                helper.getView<ImageView>(R.id.civ_head),
                R.mipmap.team_user
            )
        } else {
            // A seat with isRoomMange true never shows the delete icon, even in delete mode.
            if (deleteMode && !bean.isRoomMange) {
                view.visibility = View.VISIBLE
                ImageLoader.loadResource(view, R.mipmap.team_del)
            } else {
                view.visibility = View.INVISIBLE
                view.setImageResource(0)
            }
            helper.setVisible(R.id.tv_name, true)
            helper.setVisible(R.id.tv_invite, false)
            if (bean.userPic == null || bean.userPic.isEmpty()) {
                ImageLoader.loadResource(
                    helper.getView<ImageView>(R.id.civ_head),
                    R.mipmap.user_head
                )
            } else {
                ImageLoader.load(
                    helper.getView<ImageView>(R.id.civ_head), bean.userPic,
                    R.mipmap.user_head, R.mipmap.user_head
                )
            }
            helper.addTextNull(R.id.tv_name, bean.nickName)
        }
        helper.addOnClickListener(R.id.tv_invite,R.id.iv_del)
    }

    fun getDeleteMode():Boolean{
        return deleteMode
    }

    fun setDeleteMode(deleteMode:Boolean) {
        this.deleteMode = deleteMode
    }
}
