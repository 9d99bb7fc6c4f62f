/*
 * Shows each BannerBean as a rule row in item_team_rule, with type as the number and activityName
 * as the text; a null item leaves the row unbound.
 */
package com.selrivel.mwbox.ui.team.main

import com.selrivel.mwbox.R
import com.selrivel.mwbox.bean.base.BannerBean
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter
import com.selrivel.mwbox.widget.adapter.BaseViewHolder

class RuleAdapter() : BaseQuickAdapter<BannerBean, BaseViewHolder>(R.layout.item_team_rule) {

    override fun convert(helper: BaseViewHolder, bean: BannerBean?) {
        if (bean == null) return
        helper.addTextNull(R.id.tv_num, bean.type.toString())
        helper.addTextNull(R.id.tv_content, bean.activityName)
    }

}
