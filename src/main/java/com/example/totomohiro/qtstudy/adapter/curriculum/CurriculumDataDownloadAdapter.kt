/*
 * Lists course files. Each row asks DownloadUtil whether fileName is already downloaded and
 * chooses an open or a download action from the answer, then picks a PDF or Word icon from
 * fileType and hides the last row's divider.
 */
package com.example.totomohiro.qtstudy.adapter.curriculum

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isGone

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.net.bean.curriculum.CurriculumVideoFile
import com.yz.net.util.DownloadUtil

/**
 * Desc:课件资料下载
 *
 */

class CurriculumDataDownloadAdapter(data: MutableList<CurriculumVideoFile>) : BaseQuickAdapter<CurriculumVideoFile, BaseViewHolder>(R.layout.item_curriculum_file_list, data) {

    override fun convert(holder: BaseViewHolder, item: CurriculumVideoFile) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = item.fileTitle
        val downloadImage = holder.getView<ImageView>(R.id.iv_download)
        // For a downloaded file, both the title and the icon call openFile. Otherwise only the
        // icon reacts, forwarding the tap and absolute position to the item-child click listener.
        if(DownloadUtil.getInstance().isDownload(item.fileName)){
            downloadImage.setImageResource(R.mipmap.ic_right)
            tvTitle.setOnClickListener {
                DownloadUtil.getInstance().openFile(context, item.fileName)
            }
            downloadImage.setOnClickListener {
                DownloadUtil.getInstance().openFile(context, item.fileName)
            }
        }else{
            downloadImage.setImageResource(R.mipmap.ic_download)
            downloadImage.setOnClickListener {
                setOnItemChildClick(it, holder.absoluteAdapterPosition)
            }
            // Rows are reused, so this replaces any open-file listener left on the title by an
            // earlier downloaded item.
            tvTitle.setOnClickListener {}
        }
        // Only types 1 and 2 set an icon, and any other value leaves iv_image with whatever image
        // it already had.
        if (item.fileType == 1) {
            holder.setImageResource(R.id.iv_image, R.mipmap.ic_pdf)
        }else if(item.fileType == 2){
            holder.setImageResource(R.id.iv_image, R.mipmap.ic_word)
        }

        val viewLine = holder.getView<View>(R.id.view_line)
        viewLine.isGone = holder.bindingAdapterPosition==data.size-1
    }
}
