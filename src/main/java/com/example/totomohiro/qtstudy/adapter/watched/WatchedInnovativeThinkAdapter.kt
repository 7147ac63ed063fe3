/*
 * Binds a watched innovative-thinking course row showing a cover, a title, and a progress bar with
 * an "已看N%" label taken from the item's viewsRecord text.
 */
package com.example.totomohiro.qtstudy.adapter.watched

import android.text.TextUtils
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.example.totomohiro.qtstudy.glide.ShowImageUtils
import com.yz.net.bean.innovate.InnovativeThinkBean

/**
 *
 * 功能：已看课程列表
 */
class WatchedInnovativeThinkAdapter(data: MutableList<InnovativeThinkBean>) : BaseQuickAdapter<InnovativeThinkBean, BaseViewHolder>(R.layout.item_course_watched, data) {

    override fun convert(holder: BaseViewHolder, item: InnovativeThinkBean) {
        ShowImageUtils.showImageView(context, item.courseCoverUrl, holder.getView(R.id.iv_image))
        holder.setText(R.id.tv_title, item.courseTitle)
        val progressBar = holder.getView<ProgressBar>(R.id.progress_bar)
        val tvProgress = holder.getView<TextView>(R.id.tv_progress)
        // TextUtils.isEmpty is true for both null and empty text, so either one gives a progress
        // of 0 and the label "已看0%".
        if (TextUtils.isEmpty(item.viewsRecord)) {
            progressBar.progress = 0
        } else {
            val viewsRecord: String = item.viewsRecord
            // "50%" loses its percent sign and becomes 50, while "50" parses directly; anything
            // that is not a whole number makes toInt throw NumberFormatException.
            if (viewsRecord.contains("%")) {
                progressBar.progress = viewsRecord.replace("%", "").toInt()
            } else {
                progressBar.progress = viewsRecord.toInt()
            }
        }
        // The value is read back from the bar, so the label shows what the bar holds after
        // clamping to its range.
        tvProgress.text = "已看${progressBar.progress}%"
    }
}
