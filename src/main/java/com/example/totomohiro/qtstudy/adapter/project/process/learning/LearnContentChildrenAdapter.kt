/*
 * Binds each IndexTree child row by showing its title. When a drawable was supplied and extra1
 * holds a positive count, it appends that many inline copies of the drawable after the title.
 */
package com.example.totomohiro.qtstudy.adapter.project.process.learning

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.net.bean.IndexTree

class LearnContentChildrenAdapter(private val drawable: Drawable?) :
    BaseQuickAdapter<IndexTree, BaseViewHolder>(R.layout.item_learn_content_children) {
    override fun convert(holder: BaseViewHolder, item: IndexTree) {
        val title = item.title ?: ""
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = title
        if (title.isNotEmpty() && drawable != null && !TextUtils.isEmpty(item.extra1)) {
            val extra1 = item.extra1
            // extra1 is read as a decimal count. For example, "2" gives two images, while "0" or a
            // negative value leaves the plain title set above.
            val spaceCount = extra1?.toInt() ?: 0
            if (spaceCount > 0) {
                // The extra trailing space keeps the first image apart from the title text.
                val stringBuilder = SpannableStringBuilder("$title ")
                // One image span per count, each on its own trailing space
                for (i in 0 until spaceCount) {
                    stringBuilder.append(" ")
                    stringBuilder.setSpan(
                        ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                        stringBuilder.length - 1, stringBuilder.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                tvTitle.text = stringBuilder
            }
        }
        // Hides the divider only on the row whose binding position equals the last data index.
        holder.setGone(R.id.view_line, holder.bindingAdapterPosition == data.size - 1)
    }
}
