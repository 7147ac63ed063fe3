/*
 * Shows message rows with their title, time and content as given. The unread marker is hidden only
 * when the message has a user record whose isRead equals 1. The divider is hidden on the last row.
 */
package com.example.totomohiro.qtstudy.adapter.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.net.bean.msg.MsgBean

class MessageAdapter(data: MutableList<MsgBean>?):BaseQuickAdapter<MsgBean,BaseViewHolder>(R.layout.item_message_list,data){

    override fun convert(holder: BaseViewHolder, item: MsgBean) {
        holder.setText(R.id.tv_title,item.title)
            .setText(R.id.tv_time,item.createTime)
            .setText(R.id.tv_content,item.content)
            .setGone(R.id.view_un_read,item.msgUser !=null&& item.msgUser?.isRead ==1)
            .setGone(R.id.view_line,holder.bindingAdapterPosition== data.size-1)
    }
}
