/*
 * Binds one lesson row, which has a start-learning button and a playback button. The
 * start-learning button appears only when moduleUrl is non-empty, and its click routes by the URL.
 * If the URL has query parameters it opens LearningContentDetailsActivity; otherwise keywords pick
 * a tab in ProjectPracticeProcessActivity; any other URL opens in WebViewActivity. The playback
 * button's style and click depend on the adapter type, the pay flag, the item's payType and its
 * videoCount. Each non-empty click listener first checks sign-in and sends signed-out users to
 * LoginActivity.
 */
package com.example.totomohiro.qtstudy.adapter.elite

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.example.totomohiro.qtstudy.ui.elite.course.EliteProgramCoursePlayActivity
import com.example.totomohiro.qtstudy.ui.login.LoginActivity
import com.example.totomohiro.qtstudy.ui.project.process.ProjectPracticeProcessActivity
import com.example.totomohiro.qtstudy.ui.project.process.learning.content.detail.LearningContentDetailsActivity
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity
import com.yz.base.ContextHolder
import com.yz.base.dialog.WarnDialog
import com.yz.base.util.BaseUtil
import com.yz.base.util.GsonUtil
import com.yz.base.util.KLog
import com.yz.base.util.SpUtil
import com.yz.net.bean.elite.ClassIndexTree

/**
 * A null pay is treated as false when rows are bound.
 */
class EliteProgramClassChildAdapter(private var pay: Boolean?, private val type: Int) :
    BaseQuickAdapter<ClassIndexTree, BaseViewHolder>(R.layout.item_elite_program_course_item_child) {

    override fun convert(holder: BaseViewHolder, item: ClassIndexTree) {
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_duration, item.duration)

        val tvStartLearning = holder.getView<TextView>(R.id.tv_start_learning)
        val tvCoursePlayback = holder.getView<TextView>(R.id.tv_course_playback)

        val moduleUrl = item.moduleUrl
        KLog.e("moduleUrl=$moduleUrl")
        // Both the visibility and the click listener are set in each branch because view holders
        // are recycled and would otherwise keep a previous row's state.
        if (!moduleUrl.isNullOrEmpty()) {

            tvStartLearning.visibility = View.VISIBLE
            tvStartLearning.setBackgroundResource(R.drawable.bg_elite_program_start_learning)

            tvStartLearning.setOnClickListener {

                if (!SpUtil.isSign()) {
                    context.startActivity(Intent(context, LoginActivity::class.java))
                    return@setOnClickListener
                }
                val url = moduleUrl

                // The checks run in order and the first match wins, so a URL containing both
                // "incubation" and "practice" gets 1; a URL matching none of the three gets 0.
                var typeJump = 0
                if (moduleUrl.contains("incubation")) {//孵化
                    typeJump = 1
                } else if (moduleUrl.contains("train")) {//培训
                    typeJump = 2
                } else if (moduleUrl.contains("practice")) {//练习
                    typeJump = 3
                }
                // A null or empty map sends the URL through the keyword routing below; a non-empty
                // map opens the content detail screen.
                val map = BaseUtil.urlSplit(url)
                if (map.isNullOrEmpty()) {
                    // Keyword order decides the tab, so a URL containing both "upgradeTest" and
                    // "operate" opens tab 3, not tab 2.
                    if (url.contains("upgradeTest")) {
                        //打开“项目实战” 开始实践-升级测试
                        val intent = Intent(context, ProjectPracticeProcessActivity::class.java)
                        intent.putExtra("type", typeJump)
                        intent.putExtra("openTab", 3)//跳转升级测试
                        context.startActivity(intent)
                    } else if (url.contains("operate")) {
                        //打开“项目实战” 开始实践-上机环节
                        val intent = Intent(context, ProjectPracticeProcessActivity::class.java)
                        intent.putExtra("type", typeJump)
                        intent.putExtra("openTab", 2)//跳转上机环节
                        context.startActivity(intent)
                    } else if (url.contains("selfLearn")) {
                        //打开“项目实战” 开始实践-自学内容
                        val intent = Intent(context, ProjectPracticeProcessActivity::class.java)
                        intent.putExtra("type", typeJump)
                        intent.putExtra("openTab", 1)//跳转自学内容
                        context.startActivity(intent)
                    } else if (url.contains("mainContent")) {
                        //打开“项目实战” 开始实践-主题学习
                        val intent = Intent(context, ProjectPracticeProcessActivity::class.java)
                        intent.putExtra("type", typeJump)
                        intent.putExtra("openTab", 0)//跳转主题内容
                        context.startActivity(intent)
                    } else {
                        // No keyword matched, so the raw URL is shown in a web view.
                        val intent = Intent(context, WebViewActivity::class.java)
                        intent.putExtra("url", url)
                        context.startActivity(intent)
                    }
                } else {
                    KLog.e("urlSplit", GsonUtil.toJsonString(map))
                    val id = map["indexid"]
                    val intent = Intent(context, LearningContentDetailsActivity::class.java)
                    // A missing "indexid" parameter is passed on as id 0L.
                    intent.putExtra("id", id?.toLong() ?: 0L)
                    intent.putExtra("type", typeJump)
                    intent.putExtra("hideBottom", true)
                    context.startActivity(intent)
                }

            }
        } else {
            //置灰
            tvStartLearning.visibility = View.GONE
            tvStartLearning.setBackgroundResource(R.drawable.bg_elite_program_course_playback_unenable)
            // The empty listener replaces any handler left on a recycled holder.
            tvStartLearning.setOnClickListener {}
        }

        // Only the exact string "1" counts; this flag is used only in the hiding check after the
        // branches.
        val hasVideo = item.hasVideo == "1"
        KLog.e("item.hasVideo=${item.hasVideo},hasVideo=$hasVideo")
        // The button is made visible again here because a recycled holder may still be hidden by
        // the hasVideo check below.
        tvCoursePlayback.visibility = View.VISIBLE
        // Only the exact string "2" counts as paid.
        val isPay = item.payType == "2"
        val openCourse = pay ?: false
        KLog.e("item.payType=${item.payType},payType=$isPay,pay=${pay},isPay=${openCourse},videoCount=${item.videoCount}")
        // With type 0, the button is locked only when the item is paid and the course is not open;
        // otherwise videoCount decides. For example, payType "2" with pay null gives the locked
        // style and the trial-ended dialog.
        if (type == 0) {//试听
            if (isPay && !openCourse) {
                tvCoursePlayback.setBackgroundResource(R.drawable.bg_elite_program_course_playback_unenable)
                tvCoursePlayback.setOnClickListener {

                    if (!SpUtil.isSign()) {
                        context.startActivity(Intent(context, LoginActivity::class.java))
                        return@setOnClickListener
                    }
                    // The dialog is built on ContextHolder's current activity rather than the
                    // adapter's context.
                    WarnDialog(
                        ContextHolder.getCurrentActivity(),
                        "您试听章节已经结束\n示例课堂APP端\n暂不提供付费功能"
                    )
                        .showSingle()
                        .rightText("好的，我知道了", null)
                        .show()
                }
            } else {
                // A videoCount of 0 or less shows the disabled style and the not-yet-reached
                // dialog instead of opening the player.
                if (item.videoCount > 0) {
                    tvCoursePlayback.setBackgroundResource(R.drawable.bg_elite_program_course_playback)

                    tvCoursePlayback.setOnClickListener {

                        if (!SpUtil.isSign()) {
                            context.startActivity(Intent(context, LoginActivity::class.java))
                            return@setOnClickListener
                        }
                        val intent = Intent(context, EliteProgramCoursePlayActivity::class.java)
                        intent.putExtra("classId", item.classId)
                        intent.putExtra("classIndexId", item.id)
                        context.startActivity(intent)
                    }
                } else {
                    tvCoursePlayback.setBackgroundResource(R.drawable.bg_elite_program_course_playback_unenable)
                    tvCoursePlayback.setOnClickListener {

                        if (!SpUtil.isSign()) {
                            context.startActivity(Intent(context, LoginActivity::class.java))
                            return@setOnClickListener
                        }
                        WarnDialog(
                            ContextHolder.getCurrentActivity(),
                            "同学您好，我们的课程还没有进行到这章节， 请按照计划进度学习！"
                        )
                            .showSingle()
                            .rightText("好的，我知道了", null)
                            .show()
                    }
                }
            }
        } else if (type == 1) {//精品
            // With type 1, payType is ignored; only the pay flag and then videoCount decide. For
            // any other type, neither branch sets a style or listener here.
            if (openCourse) {
                if (item.videoCount > 0) {
                    tvCoursePlayback.setBackgroundResource(R.drawable.bg_elite_program_course_playback)

                    tvCoursePlayback.setOnClickListener {
                        if (!SpUtil.isSign()) {
                            context.startActivity(Intent(context, LoginActivity::class.java))
                            return@setOnClickListener
                        }
                        val intent = Intent(context, EliteProgramCoursePlayActivity::class.java)
                        intent.putExtra("classId", item.classId)
                        intent.putExtra("classIndexId", item.id)
                        context.startActivity(intent)
                    }
                } else {
                    tvCoursePlayback.setBackgroundResource(R.drawable.bg_elite_program_course_playback_unenable)
                    tvCoursePlayback.setOnClickListener {

                        if (!SpUtil.isSign()) {
                            context.startActivity(Intent(context, LoginActivity::class.java))
                            return@setOnClickListener
                        }
                        WarnDialog(
                            ContextHolder.getCurrentActivity(),
                            "同学您好，我们的课程还没有进行到这章节， 请按照计划进度学习！"
                        )
                            .showSingle()
                            .rightText("好的，我知道了", null)
                            .show()
                    }
                }
            } else {
                tvCoursePlayback.setBackgroundResource(R.drawable.bg_elite_program_course_playback_unenable)
                tvCoursePlayback.setOnClickListener {
                    if (!SpUtil.isSign()) {
                        context.startActivity(Intent(context, LoginActivity::class.java))
                        return@setOnClickListener
                    }
                    WarnDialog(ContextHolder.getCurrentActivity(), "您试听章节已经结束\n示例课堂APP端\n暂不提供付费功能")
                        .showSingle()
                        .rightText("好的，我知道了", null)
                        .show()
                }
            }
        }

        // This runs after the branches, so for type 1 a row without video is hidden even though a
        // listener was set above.
        if (!hasVideo && type == 1) {
            tvCoursePlayback.visibility = View.GONE
        }
        // Signed-out users always see the enabled style here, whatever the branch chose; their
        // click still goes to login first.
        if (!SpUtil.isSign()) {
            tvCoursePlayback.setBackgroundResource(R.drawable.bg_elite_program_course_playback)
        }

        // The divider is hidden only on the last row, found by comparing the bound position with
        // the list size.
        holder.setGone(R.id.view_line, holder.bindingAdapterPosition == data.size - 1)
    }
}
