/*
 * Binds one course video or audio entry per row. The entry whose isPlaying flag is set gets the
 * playing icon and a blue title, and every other entry gets a video or audio icon based on its
 * videoType.
 */
package com.example.totomohiro.qtstudy.adapter.course

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isGone

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.net.bean.curriculum.CurriculumVideo

/**
 * Desc:课程-视频
 *
 */

class CoursePlayDetailCurriculumVideoAdapter(data: MutableList<CurriculumVideo>) :
    BaseQuickAdapter<CurriculumVideo, BaseViewHolder>(R.layout.item_course_play_detail_video, data) {

    override fun convert(holder: BaseViewHolder, item: CurriculumVideo) {
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = item.videoTitle
        // A playing item skips the type check, so its icon shows play state rather than media
        // type.
        if(item.isPlaying){
            ivIcon.setImageResource(R.mipmap.ic_course_playing)
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.ff128af4))
        }else{
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.ff000000))
            if (item.videoType == 1) {
                ivIcon.setImageResource(R.mipmap.ic_course_video)
            } else {
                ivIcon.setImageResource(R.mipmap.ic_course_audio)
            }
        }
        val viewLine = holder.getView<View>(R.id.view_line)
        // Hides the divider under the final row only: with five items, position 4 equals size
        // minus one and loses its line.
        viewLine.isGone = holder.bindingAdapterPosition==data.size-1
    }
}
