/*
 * Lists headline items as numbered rows with a play-status icon, where playing items get an
 * animated drawable and the others a static play icon. Tapping the icon clears the playing flag on
 * every other item, redraws the whole list, then passes the tap on as a child click for that
 * position. The tapped item's own flag is left untouched here, so the child-click listener decides
 * whether it plays.
 */
package com.example.totomohiro.qtstudy.adapter.home

import android.graphics.drawable.AnimationDrawable
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.net.bean.topnew.TopNewsBean
import com.yz.widget.NoDoubleClickImageView

class HomeAcademicHeadlinesAdapter : BaseQuickAdapter<TopNewsBean, BaseViewHolder>(R.layout.item_home_academic_headlines) {
    override fun convert(holder: BaseViewHolder, item: TopNewsBean) {
        // For example, order number 3 with title T reads "3 | T".
        holder.setText(R.id.tv_title, "${item.orderNum} | ${item.topNewsTitle}")
        val ivHomePlayStatus = holder.getView<NoDoubleClickImageView>(R.id.iv_home_play_status)
        if(item.isPlaying){
            // Each playing row gets its own animation: a row view rebound to another item drops
            // the drawable it held, which stops that animation.
            val animationDrawable = ContextCompat.getDrawable(context,R.drawable.animation_list_playing) as AnimationDrawable?
            ivHomePlayStatus.setImageDrawable(animationDrawable)
            animationDrawable?.start()
        }else{
            ivHomePlayStatus.setImageResource(R.mipmap.ic_play_headline)
        }
        ivHomePlayStatus.setOnClickListener {
            val absoluteAdapterPosition = holder.absoluteAdapterPosition
            // Any other row may have been playing, so every row except the tapped one is cleared.
            for (index in data.indices){
                if (index != absoluteAdapterPosition){
                    data[index].isPlaying = false
                }
            }
            // A full refresh lets every cleared row rebind to the static icon.
            notifyDataSetChanged()
            setOnItemChildClick(ivHomePlayStatus,absoluteAdapterPosition)
        }
        // The divider is hidden only on the last row.
        holder.setGone(R.id.view_line,holder.bindingAdapterPosition == data.size-1)
    }
}
