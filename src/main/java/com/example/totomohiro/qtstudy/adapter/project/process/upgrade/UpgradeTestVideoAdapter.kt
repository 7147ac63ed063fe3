/*
 * Fills each row of the upgrade-test course list with a ModuleVideo's title and its cover image,
 * which ShowImageUtils loads into the row's ImageView.
 */
package com.example.totomohiro.qtstudy.adapter.project.process.upgrade

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.example.totomohiro.qtstudy.glide.ShowImageUtils
import com.yz.net.bean.project.process.ModuleVideo

class UpgradeTestVideoAdapter :
    BaseQuickAdapter<ModuleVideo, BaseViewHolder>(R.layout.item_upgrade_test_course, null) {
    override fun convert(
        holder: BaseViewHolder,
        item: ModuleVideo
    ) {
        holder
            .setText(R.id.tv_title, item.title)
        // The cast requires iv_image in item_upgrade_test_course to be an ImageView. Any other
        // view type makes binding throw a ClassCastException.
        ShowImageUtils.showImageView(
            context,
            item.imgUrl,
            (holder.getView<View>(R.id.iv_image) as ImageView)
        )
    }
}
