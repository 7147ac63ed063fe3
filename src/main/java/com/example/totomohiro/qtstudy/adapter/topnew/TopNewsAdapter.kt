/*
 * Binds one row of a numbered headline list: title, order number, date, listen count and listened
 * record, plus a play button whose look follows the item's isPlaying flag. A playing row gets blue
 * text and divider and a running frame animation, and other rows get dark colors and a static play
 * icon. Tapping the button clears isPlaying on every other item, rebinds the whole list, then
 * passes the tap to the adapter's item-child click listener.
 */
package com.example.totomohiro.qtstudy.adapter.topnew

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.base.util.DateTimeUtils
import com.yz.net.bean.topnew.TopNewsBean
import com.yz.widget.NoDoubleClickImageView

class TopNewsAdapter(data: MutableList<TopNewsBean>) : BaseQuickAdapter<TopNewsBean, BaseViewHolder>(R.layout.item_topnew_list, data) {

    override fun convert(holder: BaseViewHolder, item: TopNewsBean) {
        val line: View = holder.getView(R.id.line)
        val titleText = holder.getView<TextView>(R.id.titleText)
        titleText.text = item.topNewsTitle
        val topNewsTitleNo = holder.getView<TextView>(R.id.topNewsTitleNo)
        topNewsTitleNo.text = item.orderNum.toString()
        holder.getView<TextView>(R.id.timeText).text = DateTimeUtils.timeFormat("yyyy-MM-dd", item.createTime)
        holder.getView<TextView>(R.id.numberText).text = "${item.views}人听过"
        holder.getView<TextView>(R.id.statusText).text = "已听${item.viewsRecord}"
        val ivPlayStatus: NoDoubleClickImageView = holder.getView(R.id.startBtn)
        if (item.isPlaying) {
            val color = ContextCompat.getColor(context, R.color.ff128af4)
            topNewsTitleNo.setTextColor(color)
            titleText.setTextColor(color)
            line.setBackgroundColor(color)
            // Each playing row gets its own animation: a row view rebound to another item drops
            // the drawable it held, which stops that animation.
            val animationDrawable = ContextCompat.getDrawable(context, R.drawable.animation_list_playing) as AnimationDrawable?
            ivPlayStatus.setImageDrawable(animationDrawable)
            animationDrawable?.start()
        } else {
            val color = ContextCompat.getColor(context, R.color.ff323232)
            topNewsTitleNo.setTextColor(color)
            titleText.setTextColor(color)
            line.setBackgroundColor(ContextCompat.getColor(context, R.color.ff333333))
            ivPlayStatus.setImageResource(R.mipmap.ic_play_headline)
        }
        ivPlayStatus.setOnClickListener {
            // The position is read when the click happens, not captured at bind time, so the index
            // still matches the row after items shift.
            val position = holder.absoluteAdapterPosition
            // 设置其他未播放状态为 false
            data.forEachIndexed { index, item ->
                if (index != position) {
                    item.isPlaying = false
                }
            }
            // Rebinds every row so each one redraws its colors and icon from the updated flags;
            // the clicked item's own flag is not changed here.
            notifyDataSetChanged()
            setOnItemChildClick(ivPlayStatus, position)
        }
        // Hides the bottom divider only on the last row; with 5 items, the row at index 4 hides it
        // and the others show it.
        holder.setGone(R.id.view_line, holder.bindingAdapterPosition == data.size - 1)
    }
}
