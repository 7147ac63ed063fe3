/*
 * Binds each innovative-thinking item into a course row by setting its course title as text and
 * loading its cover URL into the row image through ShowImageUtils.
 */
package com.example.totomohiro.qtstudy.adapter.evaluation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.example.totomohiro.qtstudy.glide.ShowImageUtils
import com.yz.net.bean.innovate.InnovativeThinkBean

/**
 * Only the layout is passed, so the list is filled later through the base adapter.
 */
class EvaluationInnovativeThinkAdapter :BaseQuickAdapter<InnovativeThinkBean, BaseViewHolder>(R.layout.item_upgrade_test_course){

    override fun convert(holder: BaseViewHolder, item: InnovativeThinkBean) {
        holder
            .setText(R.id.tv_title,item.courseTitle)
        ShowImageUtils.showImageView(context,item.courseCoverUrl ,holder.getView(R.id.iv_image))
    }
}
