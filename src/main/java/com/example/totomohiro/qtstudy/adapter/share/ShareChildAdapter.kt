/*
 * Binds each ShareBean to the same row layout used for innovation items: cover, title, creation
 * date as yyyy-MM-dd, and like count. The count is styled orange with the selected icon when
 * isIfPraises is set, and grey otherwise. When signed in, a tap sends a GET whose endpoint depends
 * on isInnovate, followed by shareId, and the returned count is shown. The bean is stored on the
 * counter under a keyed tag, and the success callback checks it so that a late reply cannot change
 * a row since rebound to another share.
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
import com.yz.net.bean.share.ShareBean
import com.yz.net.callback.NetWorkCallBack
import com.yz.net.config.Urls

class ShareChildAdapter(data: MutableList<ShareBean>?) :
    BaseQuickAdapter<ShareBean, BaseViewHolder>(R.layout.item_share_child, data) {
    override fun convert(
        holder: BaseViewHolder,
        item: ShareBean
    ) {
        ShowImageUtils.showImageView(
            context, item.shareCoverUrl,
            holder.getView<ImageView>(R.id.iv_image)
        )
        holder.setText(R.id.tv_title, item.shareTitle)
        holder.setText(
            R.id.tv_time,
            DateTimeUtils.timeFormat("yyyy-MM-dd", item.createTime)
        )
        val textView = holder.getView<TextView>(R.id.tv_zan)
        textView.text = "${item.praises}"
        // The tag is keyed by the view's own id, which leaves the plain tag free. The callback
        // must read it with the same key.
        textView.setTag(R.id.tv_zan, item)
        // Both styles are set explicitly because a recycled view may carry the other state from
        // its previous item.
        if (item.isIfPraises) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.zan_select_icon, 0)
            textView.setTextColor(ContextCompat.getColor(context, R.color.orange))
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.zan_icon, 0)
            textView.setTextColor(ContextCompat.getColor(context, R.color.ff666666))
        }
        // A fresh listener is attached on each bind and captures this item. Already-liked items
        // can still send the request again.
        textView.setOnClickListener {
            // Without a signed-in user, the tap has no effect.
            if (SpUtil.isSign()) {
                // Innovation shares are liked through a separate endpoint
                NetWorkRequest.getInstance()
                    .get(
                        (if (item.isInnovate) Urls.ZAN_CX else Urls.ZAN) + item.shareId,
                        null,
                        object : NetWorkCallBack<String> {
                            override fun onSuccess(netWorkBody: NetWorkBody<String>) {
                                // Identity check. A mismatch means the holder now shows a
                                // different share, so this reply is discarded.
                                if (textView.getTag(R.id.tv_zan) !== item) return
                                // An empty or null response body falls back to "1". The bean's
                                // praises and isIfPraises fields are not updated, so rebinding
                                // shows the earlier values.
                                textView.text =
                                    if (TextUtils.isEmpty(netWorkBody.data)) "1" else netWorkBody.data
                                textView.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.mipmap.zan_select_icon,
                                    0
                                )
                                textView.setTextColor(ContextCompat.getColor(context, R.color.orange))
                            }

                            // Errors are swallowed and leave the counter and its style unchanged.
                            override fun onError(netWorkBody: NetWorkBody<String>) {

                            }

                        })
            }
        }

    }

}
