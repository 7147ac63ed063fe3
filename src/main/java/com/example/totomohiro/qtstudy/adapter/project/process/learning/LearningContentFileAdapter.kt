/*
 * Lists module attachments and checks each against a local file named from its title plus the type
 * DownloadUtil derives from its URL. A downloaded file opens on a tap of its name or icon.
 * Otherwise only the icon reacts, forwarding a child click to the adapter's listener.
 */
package com.example.totomohiro.qtstudy.adapter.project.process.learning

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.base.util.KLog
import com.yz.net.bean.project.process.ModuleAppendix
import com.yz.net.util.DownloadUtil

class LearningContentFileAdapter :
    BaseQuickAdapter<ModuleAppendix, BaseViewHolder>(R.layout.item_file_download) {
    override fun convert(holder: BaseViewHolder, item: ModuleAppendix) {
        val tvFileName = holder.getView<TextView>(R.id.tv_file_name)
        tvFileName.text = item.title
        val ivDownload = holder.getView<ImageView>(R.id.iv_download)
        // For example, a title "Guide" whose URL resolves to type pdf is looked up as "Guide.pdf".
        val fileName = "${item.title}.${DownloadUtil.getInstance().getFileType(item.url)}"
        val isDownload = DownloadUtil.getInstance().isDownload(fileName)
        KLog.d("isDownload=$isDownload")
        if (isDownload) {
            ivDownload.setImageResource(R.mipmap.ic_right)
            tvFileName.setOnClickListener {
                DownloadUtil.getInstance().openFile(context, fileName)
            }
            ivDownload.setOnClickListener {
                DownloadUtil.getInstance().openFile(context, fileName)
            }
        } else {
            ivDownload.setImageResource(R.mipmap.ic_download_blue)
            ivDownload.setOnClickListener {
                // The listener receives the absolute adapter position minus one.
                setOnItemChildClick(it, holder.absoluteAdapterPosition - 1)
            }
            // Setting an empty listener replaces one left over from a recycled, already downloaded
            // row.
            tvFileName.setOnClickListener {
            }
        }
    }
}
