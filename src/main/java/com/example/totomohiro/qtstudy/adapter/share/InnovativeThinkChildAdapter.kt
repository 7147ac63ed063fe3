/*
 * Binds each InnovativeThinkBean to a share row showing its cover, title, creation date as
 * yyyy-MM-dd, and like count. The count is orange with the selected icon when already liked, and
 * grey otherwise. When the user is signed in, a tap sends a GET to ZAN_CX plus courseId and shows
 * the returned count. The TextView's tag holds the bean currently bound, so a reply that arrives
 * after the row was recycled is dropped.
 */
package com.example.totomohiro.qtstudy.adapter.share

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.example.totomohiro.qtstudy.glide.ShowImageUtils
import com.yz.base.util.DateTimeUtils
import com.yz.base.util.SpUtil
import com.yz.net.NetWorkRequest
import com.yz.net.bean.NetWorkBody
import com.yz.net.bean.innovate.InnovativeThinkBean
import com.yz.net.callback.NetWorkCallBack
import com.yz.net.config.Urls

class InnovativeThinkChildAdapter(data: MutableList<InnovativeThinkBean>?) :
    BaseQuickAdapter<InnovativeThinkBean, BaseViewHolder>(R.layout.item_share_child, data) {
    override fun convert(
        holder: BaseViewHolder,
        item: InnovativeThinkBean
    ) {
        ShowImageUtils.showImageView(
            context, item.courseCoverUrl,
            holder.getView<ImageView>(R.id.iv_image)
        )
        holder.setText(R.id.tv_title, item.courseTitle)
        holder.setText(
            R.id.tv_time,
            DateTimeUtils.timeFormat(
                "yyyy-MM-dd",
                item.createTime
            )
        )
        val textView = holder.getView<TextView>(R.id.tv_zan)
        textView.setText("${item.praises}")
        // Records which bean this recycled view now shows. The click callback compares against it
        // by identity.
        textView.tag = item
        // Both branches set icon and colour because rows are recycled. Without the else, a reused
        // row would keep the liked style.
        if (item.isIfPraises) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.zan_select_icon, 0)
            textView.setTextColor(ContextCompat.getColor(context, R.color.orange))
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.zan_icon, 0)
            textView.setTextColor(ContextCompat.getColor(context, R.color.ff666666))
        }
        // The listener is replaced on each bind and captures this item. Taps are not blocked when
        // the item is already liked.
        textView.setOnClickListener {
            // When not signed in, the tap does nothing.
            if (SpUtil.isSign()) {
                NetWorkRequest.getInstance().get(Urls.ZAN_CX + item.courseId, null, object : NetWorkCallBack<String> {
                    override fun onSuccess(netWorkBody: NetWorkBody<String>) {
                        // If the view was rebound to another bean while the request was pending,
                        // the reply must not overwrite that row.
                        if (textView.tag !== item) return
                        // Empty or null data shows "1". Only the view changes; item.praises and
                        // item.isIfPraises keep their old values, so a later rebind shows those.
                        textView.text = if (TextUtils.isEmpty(netWorkBody.data)) "1" else netWorkBody.data
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.zan_select_icon, 0)
                        textView.setTextColor(ContextCompat.getColor(context, R.color.orange))
                    }

                    // Failures are ignored and the counter stays as it was.
                    override fun onError(netWorkBody: NetWorkBody<String>) {

                    }

                })
            }
        }

    }

}
