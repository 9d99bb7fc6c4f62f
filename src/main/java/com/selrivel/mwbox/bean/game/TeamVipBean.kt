package com.selrivel.mwbox.bean.game

/**
 * A VIP rank a team can require.
 */
data class TeamVipBean(
    var rankId: String? = null,
    var rankName: String? = null,
)
