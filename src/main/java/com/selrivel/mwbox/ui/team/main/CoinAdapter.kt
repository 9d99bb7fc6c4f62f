/*
 * Binds BannerBean items into item_team_coin rows that show each item's activityName and highlight
 * the one row at a stored position. The caller moves the highlight with setSelectedPosition and
 * must refresh the rows itself, because the setter only stores the index. getSelectedType reads
 * the item at that same index.
 */
package com.selrivel.mwbox.ui.team.main

import com.selrivel.mwbox.R
import com.selrivel.mwbox.bean.base.BannerBean
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter
import com.selrivel.mwbox.widget.adapter.BaseViewHolder

class CoinAdapter() : BaseQuickAdapter<BannerBean, BaseViewHolder>(R.layout.item_team_coin) {

    /**
     * Starts at 0, so the first row is highlighted before the user picks anything.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, bean: BannerBean?) {
        if (bean == null) return
        helper.addTextNull(R.id.tv_user, bean.activityName)
        // Each bind sets one of the two backgrounds, so a recycled row never keeps a stale
        // highlight.
        if (helper.adapterPosition == selectedPosition) {
            helper.setBackgroundRes(R.id.ll_user, R.drawable.rt50_1affb200)
        } else {
            helper.setBackgroundRes(R.id.ll_user, R.drawable.rt50_1f2a3f)
        }
    }

    // 被选中项的类型，无选中项或类型为 -1 时返回空串
    fun getSelectedType():String{
        return getItem(selectedPosition)?.let {
            if (it.type != -1) {
                return it.type.toString()
            }
            return ""
        }?:""
    }

    fun getSelectedPosition():Int{
        return selectedPosition
    }

    fun setSelectedPosition(position:Int){
        selectedPosition = position
    }
}
