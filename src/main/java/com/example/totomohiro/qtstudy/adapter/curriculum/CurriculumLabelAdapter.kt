/*
 * Renders labels as text chips and styles each by its isSelect flag. A selected chip gets the
 * ff128af4 text color and the select background; an unselected one gets ff333333 and the unselect
 * background.
 */
package com.example.totomohiro.qtstudy.adapter.curriculum

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.net.bean.Label

class CurriculumLabelAdapter(data: MutableList<Label>) : BaseQuickAdapter<Label, BaseViewHolder>(R.layout.item_curriculum_label, data) {

    override fun convert(holder: BaseViewHolder, item: Label) {
        val tvLabelName = holder.getView<TextView>(R.id.tv_label_name)
        tvLabelName.text = item.labelName
        // Selection is read only at bind time, so a toggled isSelect appears only after the row is
        // rebound, for example through a notify call.
        if (item.isSelect) {
            tvLabelName.setTextColor(ContextCompat.getColor(context, R.color.ff128af4))
            tvLabelName.setBackgroundResource(R.drawable.selector_bg_proffisel_child_tab_select)
        } else {
            tvLabelName.setTextColor(ContextCompat.getColor(context, R.color.ff333333))
            tvLabelName.setBackgroundResource(R.drawable.selector_bg_proffisel_child_tab_unselect)
        }
    }
}
