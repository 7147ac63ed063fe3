/*
 * Binds each IndexTree row's title. The divider is hidden when the binding position minus one
 * equals the last data index, for example position 5 with five items; any exception during that
 * check leaves the divider visible.
 */
package com.example.totomohiro.qtstudy.adapter.project.process.learning

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.net.bean.IndexTree

class LearningContentAdapter :
    BaseQuickAdapter<IndexTree, BaseViewHolder>(R.layout.item_learn_content) {
    override fun convert(holder: BaseViewHolder, item: IndexTree) {
        holder.setText(R.id.tv_title, item.title)
        holder.setGone(R.id.view_line, try {
            (holder.bindingAdapterPosition - 1) == (data.size - 1)
        } catch (e: Exception) {
            false
        })
    }
}
