/*
 * Binds a watched share row with a cover image, a title, and a viewing-progress bar whose label
 * repeats the bar's value as "已看N%".
 */
package com.example.totomohiro.qtstudy.adapter.watched

import android.text.TextUtils
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.example.totomohiro.qtstudy.glide.ShowImageUtils
import com.yz.net.bean.share.ShareBean

/**
 *
 * 功能：已看课程列表
 */
class WatchedShareAdapter(data: MutableList<ShareBean>) : BaseQuickAdapter<ShareBean, BaseViewHolder>(R.layout.item_course_watched, data) {

    override fun convert(holder: BaseViewHolder, item: ShareBean) {
        ShowImageUtils.showImageView(context, item.shareCoverUrl, holder.getView(R.id.iv_image))
        holder.setText(R.id.tv_title, item.shareTitle)
        val progressBar = holder.getView<ProgressBar>(R.id.progress_bar)
        val tvProgress = holder.getView<TextView>(R.id.tv_progress)
        // Null and empty records both land here, so the bar is set to 0 and the label reads
        // "已看0%".
        if (TextUtils.isEmpty(item.viewsRecord)) {
            progressBar.progress = 0
        } else {
            val viewsRecord: String = item.viewsRecord
            // Every "%" is removed before toInt runs, so "80%" becomes 80; text such as "80.0"
            // makes toInt throw NumberFormatException.
            if (viewsRecord.contains("%")) {
                progressBar.progress = viewsRecord.replace("%", "").toInt()
            } else {
                progressBar.progress = viewsRecord.toInt()
            }
        }
        // The label is built from progressBar.progress, not from the raw text, so it matches the
        // bar after range clamping.
        tvProgress.text = "已看${progressBar.progress}%"
    }
}
