/*
 * Holds a team's member list and derives from it the current user's entry, the team size, and a
 * DeviceLitBean once the team is ready to start a game. getTeamBeanConfirm and getTeamUserBean
 * both find the current user by comparing each member's userId with App.getAppConfig().userId.
 * getTeamUserBeanList pads resultList in place with placeholder members. Because resultList is
 * shared and mutable, padding it changes what later size and confirm checks see.
 */
package com.selrivel.mwbox.bean.game

import android.text.TextUtils
import com.selrivel.mwbox.app.App

data class TeamBaseBean(
    var removeFlag: Boolean = true,
    var freeFlag: Boolean = false,
    var ultimateFlag: Boolean = false,
    var resultList: ArrayList<TeamUserBean>?,
) {

    /**
     * 返回团队进入游戏的条件，如果满足就返回值
     */
    fun getTeamBeanConfirm(teamNumber: Int): DeviceLitBean? {
        // Starts true and turns false at the first member whose confirm flag is unset, which makes
        // the result null.
        var isAllConfirm = true
        var teamUserBean: TeamUserBean? = null
        if (!resultList.isNullOrEmpty()) {
            // A list shorter than teamNumber returns null without checking any confirmations.
            if (resultList!!.size >= teamNumber) {
                for (bean in resultList!!) {
                    if (!bean.userId.isNullOrEmpty()) {
                        if (TextUtils.equals(bean.userId, App.getAppConfig().userId)) {
                            teamUserBean = bean
                        }
                    }
                    // The loop stops at the first unconfirmed member, so a current user placed
                    // after that member is never found. The result is null either way, because
                    // isAllConfirm is false.
                    if (!bean.confirm) {
                        isAllConfirm = false
                        break
                    }
                }
                if (isAllConfirm && teamUserBean != null) {
                    // Even when every member has confirmed, a blank gameMac on the current user's
                    // entry yields null.
                    if (!TextUtils.isEmpty(teamUserBean.gameMac)) {
                        val deviceBean = DeviceLitBean()
                        deviceBean.teamNo = teamUserBean.teamNo
                        deviceBean.teamGroup = teamUserBean.groupKey
                        deviceBean.teamMange = teamUserBean.roomMange
                        deviceBean.serviceStreamUrl = teamUserBean.serviceStreamUrl
                        deviceBean.streamUrl = teamUserBean.streamUrl
                        deviceBean.gameName = teamUserBean.gameName
                        deviceBean.score = teamUserBean.score
                        // Every other field is copied from the current user's entry, but roomType
                        // is fixed at 0.
                        deviceBean.roomType = 0
                        deviceBean.seat = teamUserBean.seat
                        deviceBean.gameMac = teamUserBean.gameMac
                        deviceBean.gameType = teamUserBean.gameType
                        deviceBean.roomGroup = teamUserBean.roomGroup
                        return deviceBean
                    }
                }
            }
        }
        return null
    }

    fun getTeamSize(): Int {
        // A null or empty list gives 0.
        if (!resultList.isNullOrEmpty()) {
            return resultList!!.size
        }
        return 0
    }

    /**
     * Returns the first member whose non-empty userId equals the configured user id, or null if
     * none matches.
     */
    fun getTeamUserBean(): TeamUserBean? {
        if (!resultList.isNullOrEmpty()) {
            resultList!!.forEach {
                if (!TextUtils.isEmpty(it.userId)) {
                    if (TextUtils.equals(it.userId, App.getAppConfig().userId)) {
                        return it
                    }
                }
            }
        }
        return null
    }

    /**
     * 初始化组队数据
     */
    fun getTeamUserBeanList(number: Int, bean: TeamUserBean): List<TeamUserBean>? {
        // Padding happens only when number is below bean.teamNumber. For example, with teamNumber
        // 4 and two members, two placeholders are added and the size becomes 4. Later iterations
        // add nothing because the size check fails.
        if (number < bean.teamNumber) {
            val list = resultList
            if (list.isNullOrEmpty()) {
                return resultList
            }
            var teamUserBean = list[0]
            if (teamUserBean == null) {
                return resultList
            }
            for (i in 1..bean.teamNumber) {
                val teamList = resultList
                if (teamList != null && teamList.size < bean.teamNumber) {
                    val newBean = TeamUserBean()
                    // Placeholders copy teamNumber and teamNo from the first member, not from the
                    // bean argument.
                    newBean.teamNumber = teamUserBean.teamNumber
                    newBean.teamNo = teamUserBean.teamNo
                    teamList.add(newBean)
                }
            }
        }
        return resultList
    }

}
