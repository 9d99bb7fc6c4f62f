/*
 * Lists BannerBean entries in item_team_user_group rows with their activityName and highlights the
 * row at selectedPosition, which starts at 0. The setter only stores the index, so the caller must
 * refresh the rows.
 */
package com.selrivel.mwbox.ui.team.main

import com.selrivel.mwbox.R
import com.selrivel.mwbox.bean.base.BannerBean
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter
import com.selrivel.mwbox.widget.adapter.BaseViewHolder

class UserGroupAdapter() : BaseQuickAdapter<BannerBean, BaseViewHolder>(R.layout.item_team_user_group) {

    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, bean: BannerBean?) {
        if (bean == null) return
        helper.addTextNull(R.id.tv_user, bean.activityName)
        if (helper.adapterPosition == selectedPosition) {
            helper.setBackgroundRes(R.id.ll_user, R.drawable.rt50_1affb200)
        } else {
            helper.setBackgroundRes(R.id.ll_user, R.drawable.rt50_1f2a3f)
        }


    }

    fun getSelectedPosition():Int{
        return selectedPosition
    }
    fun getSelectedType():Int{
        // If getItem yields null, 0 is returned; CoinAdapter's version returns an empty string
        // instead.
        return getItem(selectedPosition)?.type ?:0
    }

    fun setSelectedPosition(position:Int){
        selectedPosition = position
    }

}
