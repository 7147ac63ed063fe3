/*
 * Binds each Module to a row of the upgrade-test module list, showing its sort number padded to
 * two digits and its title, and hiding the divider under the last row.
 */
package com.example.totomohiro.qtstudy.adapter.project.process.upgrade

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.net.bean.project.process.Module

class UpgradeTestModuleAdapter :
    BaseQuickAdapter<Module, BaseViewHolder>(R.layout.item_upgrade_test_model, null) {
    override fun convert(
        holder: BaseViewHolder,
        item: Module
    ) {

        // A null sort is treated as 0, so it shows as "00". For example, 7 gives "07" and 12 stays
        // "12".
        val sort = item.sort ?: 0
        // Module numbers below 10 are shown with a leading zero
        holder
            .setText(R.id.tv_model_num, if (sort > 9) sort.toString() + "" else "0" + sort)
            .setText(R.id.tv_title, item.title)
            .setGone(R.id.view_line, holder.bindingAdapterPosition == data.size - 1)
    }
}
