/*
 * Lists a module's videos on the detail screen, each with its cover image and title. A "playing"
 * marker appears on items whose isPlaying flag is true, and the list is supplied through the
 * constructor.
 */
package com.example.totomohiro.qtstudy.adapter.project.process.upgrade

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.example.totomohiro.qtstudy.glide.ShowImageUtils
import com.yz.net.bean.project.process.ModuleVideo

class UpgradeTestVideoDetailsAdapter(data: MutableList<ModuleVideo>) :
    BaseQuickAdapter<ModuleVideo, BaseViewHolder>(R.layout.item_upgrade_test_video_detail, data) {
    override fun convert(
        holder: BaseViewHolder,
        item: ModuleVideo
    ) {
        ShowImageUtils.showImageView(context, item.imgUrl, (holder.getView<View>(R.id.iv_image) as ImageView))
        // A null isPlaying counts as not playing. setVisible hides the marker as INVISIBLE rather
        // than GONE, so the row keeps its size either way.
        holder.setText(R.id.tv_title, item.title)
            .setVisible(R.id.tv_playing, item.isPlaying == true)
    }
}
