/*
 * Lists the videos of a course chapter and marks the one whose isPlaying flag is set with a
 * playing icon and the highlight color. Every other row gets the plain icon and black text. Both
 * branches set the icon and the color, so a recycled row never keeps a stale highlight.
 */
package com.example.totomohiro.qtstudy.adapter.elite

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.net.bean.elite.ClassVideo

class EliteProgramCourseVideoAdapter(data: MutableList<ClassVideo>) :
    BaseQuickAdapter<ClassVideo, BaseViewHolder>(
        R.layout.item_course_play_detail_video,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: ClassVideo) {

        val imageView = holder.getView<ImageView>(R.id.iv_icon)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = item.title
        if (item.isPlaying) {
            imageView.setImageResource(R.mipmap.ic_course_playing)
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.ff128af4))
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.ff000000))
            imageView.setImageResource(R.mipmap.ic_course_video)
        }

        // The divider line is hidden on the last row only.
        holder.setGone(R.id.view_line, holder.bindingAdapterPosition == data.size-1)
    }
}
