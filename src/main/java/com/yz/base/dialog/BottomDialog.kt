/*
 * Builds a list dialog from strings or an array. It feeds them through BottomDialogAdapter and
 * shows itself via showBottom as soon as it is constructed. A tapped row dismisses the dialog and
 * hands the row's index to OnBottomDialogItemClickListener. The cancel view only dismisses.
 */
package com.yz.base.dialog

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yz.base.R
import com.yz.base.adapter.BottomDialogAdapter
import com.yz.base.adapter.OnItemClickListener

class BottomDialog(activity: AppCompatActivity, list: List<String>, listener: OnBottomDialogItemClickListener) : BaseDialog(activity, R.layout.dialog_bottom) {


    /**
     * Copies the array into a list so that both constructors share the primary init path.
     */
    constructor(activity: AppCompatActivity,strings: Array<String>,  listener: OnBottomDialogItemClickListener): this(activity, strings.toMutableList(), listener)

    init {

        setWidth(0.8)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(activity)


        recyclerView?.adapter = BottomDialogAdapter(activity, list, object : OnItemClickListener {
            override fun onItemClick(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, view: View, position: Int) {
                // The dialog closes before the caller's listener runs, so the callback sees it
                // already dismissed.
                dismiss()
                listener.onItemClick(position)

            }
        })

        val tvCancel = findViewById<TextView>(R.id.tv_cancel)

        tvCancel?.setOnClickListener { dismiss() }

        // Runs inside init, so callers never call show themselves. Creating a BottomDialog
        // displays it.
        showBottom()
    }

    /**
     * Receives the index into the original list or array of the row that was tapped.
     */
    interface OnBottomDialogItemClickListener {
        fun onItemClick(position: Int)
    }
}
