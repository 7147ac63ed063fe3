/*
 * Binds nullable curriculum items to the professional-courses row. For a null item, the safe calls
 * pass null for both the title and the cover URL instead of throwing.
 */
package com.example.totomohiro.qtstudy.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.example.totomohiro.qtstudy.glide.ShowImageUtils
import com.yz.net.bean.curriculum.CurriculumBean

class HomeProfessionalCoursesAdapter :BaseQuickAdapter<CurriculumBean?, BaseViewHolder>(R.layout.item_home_professional_courses){

    override fun convert(holder: BaseViewHolder, item: CurriculumBean?) {
        holder.setText(R.id.tv_content,item?.curriculumTitle)
        ShowImageUtils.showImageView(context,item?.curriculumCoverUrl,holder.getView(R.id.iv_image))
    }
}
