/*
 * Shows each grade as a titled block with a nested list of its contentList entries. A tap on the
 * see-detail area is passed to the base adapter as an item-child click. The holder's absolute
 * position goes with it, so child-click listeners registered on this adapter receive it.
 */
package com.example.totomohiro.qtstudy.adapter.elite

import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.net.bean.elite.ClassGrade

class EliteProgramGradeAdapter : BaseQuickAdapter<ClassGrade, BaseViewHolder>(R.layout.item_elite_program_grade) {

    override fun convert(holder: BaseViewHolder, item: ClassGrade) {

        holder.setText(R.id.tv_title, item.title)
            .getView<LinearLayout>(R.id.ll_see_detail).setOnClickListener {
                setOnItemChildClick(it, holder.absoluteAdapterPosition)
            }

        val recyclerView = holder.getView<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A new child adapter is created on each bind and given contentList as its data.
        recyclerView.adapter = EliteProgramGradeChildAdapter(item.contentList)
    }
}
