/*
 * Binds one share video entry per row. The title always comes from videoTitle, while icon and
 * title color depend on whether the item is playing and, if it is not, on its videoType.
 */
package com.example.totomohiro.qtstudy.adapter.course

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.net.bean.share.ShareVideo

/**
 * Desc:分享-视频
 *
 */

class CoursePlayDetailShareVideoAdapter(data: MutableList<ShareVideo>) :
    BaseQuickAdapter<ShareVideo, BaseViewHolder>(R.layout.item_course_play_detail_video, data) {

    override fun convert(holder: BaseViewHolder, item: ShareVideo) {
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = item.videoTitle
        // Rows show isPlaying as it was at the last bind, so changing the flag needs a notify call
        // before the row updates.
        if(item.isPlaying){
            ivIcon.setImageResource(R.mipmap.ic_course_playing)
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.ff128af4))
        }else{
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.ff000000))
            // videoType 1 selects the video icon, and every other value falls through to the audio
            // icon.
            if (item.videoType == 1) {
                ivIcon.setImageResource(R.mipmap.ic_course_video)
            } else {
                ivIcon.setImageResource(R.mipmap.ic_course_audio)
            }
        }
    }
}
