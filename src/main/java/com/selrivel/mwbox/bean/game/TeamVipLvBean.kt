/*
 * Pairs a list of TeamVipBean ranks with a list of TeamLvBean grades.
 */
package com.selrivel.mwbox.bean.game

data class TeamVipLvBean(
    var rankList: List<TeamVipBean>?,
    var gradeList: List<TeamLvBean>?,
)
