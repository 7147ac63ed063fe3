/*
 * Shows each evaluation report as a row with its check name and its creation time formatted as
 * year-month-day; the list given to the constructor becomes the adapter's data.
 */
package com.example.totomohiro.qtstudy.adapter.evaluation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.base.util.DateTimeUtils
import com.yz.net.bean.evaluation.EvaluationReportListBean

class EvaluationReportAdapter(data:MutableList<EvaluationReportListBean>):BaseQuickAdapter<EvaluationReportListBean, BaseViewHolder>(R.layout.item_evaluat_report,data){

    override fun convert(holder: BaseViewHolder, item: EvaluationReportListBean) {
        holder.setText(R.id.tv_type, item.checkName)
            .setText(R.id.tv_time,DateTimeUtils.timeFormat("yyyy-MM-dd",item.createTime))
    }
}
