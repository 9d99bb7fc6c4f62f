package com.selrivel.mwbox.bean.game

/**
 * A player grade a team can require.
 */
data class TeamLvBean(
    var gradeId: String? = null,
    var gradeName: String? = null,
)
