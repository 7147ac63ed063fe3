/*
 * Binds one content section: its title, optional HTML in a WebView, and its children through a
 * nested instance of this same adapter, so the tree renders recursively with the same type passed
 * down. When type is 1 and hasJob is "1", an evaluation block is shown and a GET request by item
 * id fetches the mentor's approval HTML and iframe. The evaluation container's tag is set to the
 * bound item before the request and checked in both callbacks. That way a response that arrives
 * after the view is rebound is ignored.
 */
package com.example.totomohiro.qtstudy.adapter.project.process.learning

import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.example.totomohiro.qtstudy.utils.Utils
import com.yz.base.util.BaseUtil
import com.yz.base.util.KLog
import com.yz.net.NetWorkRequest
import com.yz.net.bean.IndexTree
import com.yz.net.bean.NetWorkBody
import com.yz.net.bean.project.process.ModuleIndex
import com.yz.net.callback.NetWorkCallBack
import com.yz.net.config.Urls
import com.yz.widget.expand.ExpandRecyclerView

class LearningContentDetailContentAdapter(val type:Int) :
    BaseQuickAdapter<IndexTree, BaseViewHolder>(R.layout.item_learning_content_detail_content) {
    override fun convert(holder: BaseViewHolder, item: IndexTree) {
        val title = item.title ?: ""
        holder.setText(R.id.tv_title, title)
        val webView: WebView = holder.getView(R.id.web_view)
        val clTutor: ConstraintLayout = holder.getView(R.id.cl_tutor)
        // Null or empty content hides the WebView instead of loading an empty page.
        if (item.content.isNullOrEmpty()) {
            webView.visibility = View.GONE
        } else {
            webView.visibility = View.VISIBLE
            Utils.setLoadDataWebViewSetting(webView)
            BaseUtil.loadDataWithBaseURL(webView, item.content)
        }
        val rvLearnContent: ExpandRecyclerView = holder.getView(R.id.rv_learn_content)
        // A fresh layout manager and child adapter are created on every bind, and the nested list
        // receives this item's children.
        rvLearnContent.layoutManager = LinearLayoutManager(context)
        val learnContentChildrenAdapter = LearningContentDetailContentAdapter(type)
        rvLearnContent.adapter = learnContentChildrenAdapter
        learnContentChildrenAdapter.setNewInstance(item.children)

        val cl_project_evaluation: ConstraintLayout = holder.getView(R.id.cl_project_evaluation)

        // A null or empty hasJob becomes an empty string, so only the exact value "1" together
        // with type 1 opens the evaluation block.
        var type1 = if (item.hasJob.isNullOrEmpty()) "" else item.hasJob
            if (type==1&&!TextUtils.isEmpty(type1)&&type1=="1"){
                val tv_add_tutor_wechat_message = holder.getView<TextView>(R.id.tv_add_tutor_wechat_message)
                Utils.setAddTutorWeChatMessageSpan(tv_add_tutor_wechat_message,context)
                KLog.d("hasJob a =$type1,title=$title,type=$type")
                cl_project_evaluation.visibility=View.VISIBLE
                // The callbacks compare against this tag by reference to know whether the view
                // still belongs to this item.
                cl_project_evaluation.tag = item
                val web_mentor_project_evaluation_content: WebView = holder.getView(R.id.web_mentor_project_evaluation_content)
                Utils.setLoadDataWebViewSetting(web_mentor_project_evaluation_content)
                val id = item.id
                val tv_mentor_project_evaluation_content: TextView = holder.getView(R.id.tv_mentor_project_evaluation_content)
                clTutor.visibility = View.GONE
                // Loads the fixed placeholder text first, so no evaluation from a previously bound
                // item stays visible while the request is pending.
                BaseUtil.loadDataWithBaseURL(web_mentor_project_evaluation_content, "\u6682\u65e0\u5bfc\u5e08\u8bc4\u4ef7\u54e6")
                web_mentor_project_evaluation_content.visibility=View.VISIBLE
                tv_mentor_project_evaluation_content.visibility=View.GONE

                clTutor.visibility = View.GONE
                NetWorkRequest.getInstance().get(
                    Urls.INCUBATION_LEARNING_CONTENT_DETAILS+id,
                    null,
                    object : NetWorkCallBack<ModuleIndex> {

                        override fun onSuccess(netWorkBody: NetWorkBody<ModuleIndex>) {
                            // Drops the response if the view was rebound to another item, or if
                            // the else branch cleared the tag.
                            if (cl_project_evaluation.tag !== item) return
                            // Resets to the placeholder state before parsing, so any path below
                            // that finds no matching work leaves the placeholder showing.
                            BaseUtil.loadDataWithBaseURL(web_mentor_project_evaluation_content, "\u6682\u65e0\u5bfc\u5e08\u8bc4\u4ef7\u54e6")
                            tv_mentor_project_evaluation_content.visibility=View.GONE
                            clTutor.visibility = View.GONE
                            //项目会根据jobId 匹配, 替换点评(注意如果没有点评但是这个字段还是更新了必须清空点评的数据)
                            val data = netWorkBody.data
                            if (data!=null){
                                val  job  =data.job
                                if (job!=null){
                                    val  jobId=job.jobId
                                     val  works= job.works
                                    if (jobId!=null){
                                        if (!works.isNullOrEmpty()){
                                          // Keeps only works whose jobId equals the job's jobId,
                                          // and the first match supplies the evaluation. For
                                          // example, works with jobIds 3 and 7 against job 7 use
                                          // the second.
                                          val data= works.filter {
                                                it?.jobId==jobId
                                          }
                                            if (!data.isNullOrEmpty()){
                                                val approveInfo=data.get(0).approveInfo
                                                val iframe=data.get(0).iframe
                                                web_mentor_project_evaluation_content.visibility=View.VISIBLE
                                                // With neither approval text nor iframe, the tutor
                                                // block stays hidden and the placeholder is
                                                // reloaded. Otherwise the tutor block shows,
                                                // approval HTML loads if present, and the WebView
                                                // hides when only an iframe exists.
                                                if (TextUtils.isEmpty(approveInfo)&&TextUtils.isEmpty(iframe)){
                                                    clTutor.visibility = View.GONE
                                                    BaseUtil.loadDataWithBaseURL(web_mentor_project_evaluation_content, "\u6682\u65e0\u5bfc\u5e08\u8bc4\u4ef7\u54e6")
                                                }else{
                                                    clTutor.visibility = View.VISIBLE
                                                    if (!TextUtils.isEmpty(approveInfo)){
                                                        BaseUtil.loadDataWithBaseURL(web_mentor_project_evaluation_content, approveInfo)
                                                    }else{
                                                        web_mentor_project_evaluation_content.visibility=View.GONE
                                                    }

                                                    Utils.setMentorProjectEvaluationContentSpan(tv_mentor_project_evaluation_content,iframe)

                                                }

                                            }

                                        }
                                    }

                                }

                            }

                        }

                        // A failed request falls back to the placeholder under the same tag check.
                        override fun onError(netWorkBody: NetWorkBody<ModuleIndex>) {
                            if (cl_project_evaluation.tag !== item) return
                            BaseUtil.loadDataWithBaseURL(web_mentor_project_evaluation_content, "\u6682\u65e0\u5bfc\u5e08\u8bc4\u4ef7\u54e6")
                            clTutor.visibility = View.GONE
                        }
                    })
            }else{
                KLog.d("hasJob b =$type1,title=$title,type=$type")
                // Clearing the tag makes any request still pending from an earlier bind of this
                // view ignore its result.
                cl_project_evaluation.visibility=View.GONE
                cl_project_evaluation.tag = null
            }
    }
}
