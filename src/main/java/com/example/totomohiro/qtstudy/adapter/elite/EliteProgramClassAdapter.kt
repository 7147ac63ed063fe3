/*
 * Shows each chapter as a row with its title and duration, and under it a nested vertical list of
 * that chapter's children. The child list is handled by EliteProgramClassChildAdapter, which
 * receives this adapter's type and pay flag.
 */
package com.example.totomohiro.qtstudy.adapter.elite

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.totomohiro.qtstudy.R
import com.yz.net.bean.elite.ClassIndexTree

/**
 * pay is mutable, but it is only read when a row is bound, so a new value reaches only the child
 * lists bound after the change.
 */
class EliteProgramClassAdapter(private val type: Int, var pay: Boolean?) :
    BaseQuickAdapter<ClassIndexTree, BaseViewHolder>(R.layout.item_elite_program_course) {

    override fun convert(holder: BaseViewHolder, item: ClassIndexTree) {
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_duration, item.duration)

        val recyclerView = holder.getView<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A fresh child adapter is built on every bind, so each nested list holds the pay value
        // current at that moment.
        val adapter = EliteProgramClassChildAdapter(pay, type)
        adapter.setNewInstance(item.children)
        recyclerView.adapter = adapter
    }
}
