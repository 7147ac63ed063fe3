/*
 * Binds one grade entry's title and content. It hides the view_2 separator when the row is the
 * last one in the list, judged by the bound position against the data size.
 */
package com.example.totomohiro.qtstudy.adapter.elite

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.net.bean.elite.EliteProgramBean

class EliteProgramGradeChildAdapter(data: MutableList<EliteProgramBean>?) :
    BaseQuickAdapter<EliteProgramBean, BaseViewHolder>(
        R.layout.item_elite_program_grade_child,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: EliteProgramBean) {

        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_content, item.content)
            .setGone(R.id.view_2, holder.bindingAdapterPosition == data.size - 1)
    }
}
