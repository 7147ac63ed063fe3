/*
 * Binds share comments the same way course comments are bound: avatar with logo fallback, name,
 * content and formatted time. The delete button is visible only when the comment's studentId
 * equals the constructor's studentId.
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
import com.yz.net.bean.share.ShareComment

/**
 * Desc:分享-评论
 *
 */

class CoursePlayDetailShareCommentAdapter(data: MutableList<ShareComment>, val studentId:Int) : BaseQuickAdapter<ShareComment, BaseViewHolder>(R.layout.item_course_play_detail_comment, data) {

    override fun convert(holder: BaseViewHolder, item: ShareComment) {
        ShowImageUtils.showImageView(context, item.headPic, holder.getView(R.id.iv_head),R.drawable.logo)
        //评论的作者有权删除
        val tvDelete = holder.getView<TextView>(R.id.tv_delete)
        // A delete tap reports the tapped view and the row's absolute position to the adapter's
        // item-child click listener, and removing the comment is left to that listener.
        if(studentId==item.studentId){
            tvDelete.visibility = View.VISIBLE
            tvDelete.setOnClickListener {
                setOnItemChildClick(tvDelete, holder.absoluteAdapterPosition)
            }
        }else{
            tvDelete.visibility = View.GONE
        }
        holder.apply {
            setText(R.id.tv_name, item.userName)
            setText(R.id.tv_content, item.commentContent)
            // The pattern writes year, month and day, each followed by its Chinese unit character.
            setText(R.id.tv_time, DateTimeUtils.timeFormat("yyyy年MM月dd日", item.commentTime))
        }
    }
}
