/*
 * Binds one course comment per row: it loads the commenter's avatar with the logo as fallback,
 * then fills in name, text and a year-month-day time. A delete button shows only on comments whose
 * studentId matches the studentId passed to the constructor.
 */
package com.example.totomohiro.qtstudy.adapter.course

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.example.totomohiro.qtstudy.glide.ShowImageUtils
import com.yz.base.util.DateTimeUtils
import com.yz.net.bean.curriculum.CurriculumComment

/**
 * Desc:课程-评论
 *
 */

class CoursePlayDetailCurriculumCommentAdapter(data: MutableList<CurriculumComment>, val studentId:Int) :
    BaseQuickAdapter<CurriculumComment, BaseViewHolder>(R.layout.item_course_play_detail_comment, data) {

    override fun convert(holder: BaseViewHolder, item: CurriculumComment) {
        ShowImageUtils.showImageView(context, item.headPic, holder.getView(R.id.iv_head),R.drawable.logo)
        //评论的作者有权删除
        val tvDelete = holder.getView<TextView>(R.id.tv_delete)
        // Only the viewer's own comments get a visible delete control. A tap passes the view and
        // the holder's absolute position to setOnItemChildClick, so the adapter's item-child click
        // listener handles the deletion.
        if(studentId==item.studentId){
            tvDelete.visibility = View.VISIBLE
            tvDelete.setOnClickListener {
                setOnItemChildClick(tvDelete, holder.absoluteAdapterPosition)
            }
        }else{
            tvDelete.visibility = View.GONE
        }
        holder.run {
            setText(R.id.tv_name, item.userName)
            setText(R.id.tv_content, item.commentContent)
            setText(R.id.tv_time, DateTimeUtils.timeFormat("yyyy年MM月dd日", item.commentTime))
        }
    }
}
