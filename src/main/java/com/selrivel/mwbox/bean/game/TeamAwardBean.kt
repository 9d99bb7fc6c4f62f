package com.selrivel.mwbox.bean.game

/**
 * One team box award. teamStatus 1 is unopened; mBoxIcon is the box image the list sets.
 */
data class TeamAwardBean(
    var boxId: String? = null,
    var scoreName: String? = null,
    var scoreType: String? = null,
    var score: String? = null,
    var extraScore: String? = null,
    var teamTime: String? = null,
    var teamNumber: Int = 0,
    var teamCoin: String? = null,
    var teamStatus: Int = 0,
    var userList: List<TeamAwardUserBean>? = null,
    var mBoxIcon: Int = 0,
) {

    /**
     * Returns the member at index, or null when the list is null or too short.
     */
    fun getUserBean(index: Int): TeamAwardUserBean? {
        val list = userList
        if (list != null && index >= 0 && list.size > index) {
            return list[index]
        }
        return null
    }
}
