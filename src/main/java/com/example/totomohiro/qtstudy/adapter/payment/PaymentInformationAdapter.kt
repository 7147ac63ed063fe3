/*
 * Renders a payment record as two text blocks whose lines pair up: field labels go in
 * tv_item_title and the matching values in tv_item_content, so line i of one belongs to line i of
 * the other. A remarks line is added only when others is non-empty.
 */
package com.example.totomohiro.qtstudy.adapter.payment

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.base.util.DateTimeUtils
import com.yz.net.bean.user.StudentPayBean

/**
 * 缴费信息适配器
 */
class PaymentInformationAdapter: BaseQuickAdapter<StudentPayBean,BaseViewHolder>(R.layout.item_payment_information) {

    override fun convert(holder: BaseViewHolder, item: StudentPayBean) {
        // This choice sets five or six lines; both branches build the same first five values.
        val empty = TextUtils.isEmpty(item.others)
        // only the amount line carries the currency sign
        var content = "￥"
        val key = if (empty) {
            // The amount passes through Double, so 12 shows as 12.0 and a null amount as 0.0.
            // Status codes 1 to 4 map to labels, and any other code maps to an empty string.
            val contentArray = arrayOf(item.payAmount?.toDouble()?.toString() ?: "0.0", DateTimeUtils.timeFormat("yyyy/MM/dd HH:mm:ss",item.payTime), item.studentName?: "",item.mobile?: "",
                when (item.payStatus) {
                    "1" -> {"待付费"}
                    "2" -> { "已成功"}
                    "3" -> { "待退款"}
                    "4" -> { "已退款"}
                    else -> { ""}
                }
            )
            val contentKeyArray = arrayOf("缴费金额","缴费日期", "姓名", "电话", "缴费状态")
            // Each value ends in a newline, so content ends with one more newline than the labels
            // built by joinToString.
            for (i in contentArray.indices){
                content += "${contentArray[i]}\n"
            }
            contentKeyArray.joinToString("\n")
        }else{
            val contentArray = arrayOf(item.payAmount?.toDouble()?.toString() ?: "0.0",DateTimeUtils.timeFormat("yyyy/MM/dd HH:mm:ss",item.payTime), item.studentName?: "",item.mobile?: "",
                when (item.payStatus) {
                    "1" -> { "待付费"}
                    "2" -> { "已成功"}
                    "3" -> { "待退款"}
                    "4" -> { "已退款"}
                    else -> { ""}
                },item.others?:""
            )
            val contentKeyArray = arrayOf("缴费金额","缴费日期", "姓名", "电话", "缴费状态", "备注")
            for (i in contentArray.indices){
                content += "${contentArray[i]}\n"
            }
            contentKeyArray.joinToString("\n")
        }
        // A null payContent shows as an empty title.
        holder.setText(R.id.tv_title,item.payContent?:"")
            .setText(R.id.tv_item_title,key)
            .setText(R.id.tv_item_content,content)
    }
}
