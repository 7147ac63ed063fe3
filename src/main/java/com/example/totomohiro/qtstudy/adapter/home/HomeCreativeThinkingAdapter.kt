/*
 * Fills a professional-courses row with an innovative-thinking item: the course title goes into
 * the content text, and the cover URL is loaded into the row image through ShowImageUtils.
 */
package com.example.totomohiro.qtstudy.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.example.totomohiro.qtstudy.glide.ShowImageUtils
import com.yz.net.bean.innovate.InnovativeThinkBean

class HomeCreativeThinkingAdapter :BaseQuickAdapter<InnovativeThinkBean, BaseViewHolder>(R.layout.item_home_professional_courses){

    override fun convert(holder: BaseViewHolder, item: InnovativeThinkBean) {
        holder.setText(R.id.tv_content,item.courseTitle)
        ShowImageUtils.showImageView(context,item.courseCoverUrl,holder.getView(R.id.iv_image))
    }
}
