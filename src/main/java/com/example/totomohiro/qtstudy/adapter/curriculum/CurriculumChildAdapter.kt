/*
 * Shows curriculum cards in a list. Each card has a cover image loaded through ShowImageUtils, the
 * title, the creation date formatted as hyphenated year-month-day, and the praise count.
 */
package com.example.totomohiro.qtstudy.adapter.curriculum

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.example.totomohiro.qtstudy.glide.ShowImageUtils
import com.yz.base.util.DateTimeUtils
import com.yz.net.bean.curriculum.CurriculumBean

class CurriculumChildAdapter(data: MutableList<CurriculumBean>) : BaseQuickAdapter<CurriculumBean, BaseViewHolder>(R.layout.item_curriculum_child, data) {

    override fun convert(holder: BaseViewHolder, item: CurriculumBean) {
        ShowImageUtils.showImageView(context,item.curriculumCoverUrl,holder.getView<ImageView>(R.id.iv_image))
        holder.run {
            setText(R.id.tv_title,item.curriculumTitle)
            setText(R.id.tv_time,DateTimeUtils.timeFormat("yyyy-MM-dd",item.createTime))
            // praises is converted with toString so setText receives text rather than an Int it
            // would treat as a string resource ID.
            setText(R.id.tv_zan,item.praises.toString())
        }
    }
}
