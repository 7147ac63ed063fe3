/*
 * Binds a watched-course row showing a cover image, a title, and a progress bar with an "已看N%"
 * label parsed from the item's viewsRecord text.
 */
package com.example.totomohiro.qtstudy.adapter.watched

import android.text.TextUtils
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.example.totomohiro.qtstudy.glide.ShowImageUtils
import com.yz.net.bean.curriculum.CurriculumVideo

/**
 *
 * 功能：已看课程列表
 */
class WatchedCurriculumAdapter(data: MutableList<CurriculumVideo>) : BaseQuickAdapter<CurriculumVideo, BaseViewHolder>(R.layout.item_course_watched, data) {

    override fun convert(holder: BaseViewHolder, item: CurriculumVideo) {
        ShowImageUtils.showImageView(context, item.videoCoverUrl, holder.getView(R.id.iv_image))
        holder.setText(R.id.tv_title, item.videoTitle)
        val progressBar = holder.getView<ProgressBar>(R.id.progress_bar)
        val tvProgress = holder.getView<TextView>(R.id.tv_progress)
        // Null becomes "0%" and shows "已看0%"; an empty string still reaches the empty branch and
        // also shows "已看0%".
        val viewsRecord = item.viewsRecord ?: "0%"
        if (TextUtils.isEmpty(viewsRecord)) {
            progressBar.progress = 0
        } else {
            // Strips every percent sign before parsing, so "35%" gives 35; text that is not a
            // whole number, such as "12.5%", makes toInt throw NumberFormatException.
            if (viewsRecord.contains("%")) {
                progressBar.progress = viewsRecord.replace("%", "").toInt()
            } else {
                // A bare number such as "35" is parsed as it is; setting progress keeps the value
                // within the bar's range, so the label shows the clamped value rather than the raw
                // text.
                progressBar.progress = viewsRecord.toInt()
            }
        }
        // Shows the parsed progress with a percent sign, so "35" appears as "35%".
        tvProgress.text = "已看" + progressBar.progress + "%"
    }
}
