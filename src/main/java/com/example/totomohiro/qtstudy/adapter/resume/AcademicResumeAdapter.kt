/*
 * Renders each ResumeBean as a titled row and loads its HTML content into an embedded WebView
 * through BaseUtil.loadDataWithBaseURL.
 */
package com.example.totomohiro.qtstudy.adapter.resume

import android.webkit.WebView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.base.util.BaseUtil
import com.yz.net.bean.resume.ResumeBean

class AcademicResumeAdapter :
    BaseQuickAdapter<ResumeBean, BaseViewHolder>(R.layout.item_academic_resume_type1, null) {
    override fun convert(holder: BaseViewHolder, item: ResumeBean) {
        holder.setText(R.id.tv_title, item.title)
        val mWebView: WebView = holder.getView(R.id.web_view)
        // The WebView is reloaded on every bind, so a recycled row replaces the previous item's
        // content instead of keeping it.
        BaseUtil.loadDataWithBaseURL(mWebView, item.content)
    }

}
