package com.selrivel.mwbox.bean.game

/**
 * A member of the team that won a box.
 */
data class TeamAwardUserBean(
    var userPic: String? = null,
)
