/*
 * Maps a list of strings to rows of a RecyclerView, one text row per entry, and reports taps to
 * the listener given at construction. onCreateViewHolder inflates each row, and the ViewHolder
 * caches its two views. onBindViewHolder then fills those views and attaches the click handler.
 */
package com.yz.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.yz.base.R

class BottomDialogAdapter(private val activity: AppCompatActivity, private val list: List<String>,
                          private val mOnItemClickListener: OnItemClickListener) : RecyclerView.Adapter<BottomDialogAdapter.ViewHolder>() {



    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_dialog_bottom, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        viewHolder.mTvContent.text = list[i]
        // The top view is hidden only for position 0. With three items, rows 1 and 2 show it and
        // row 0 does not.
        viewHolder.mViewTop.visibility = if (i == 0) View.GONE else View.VISIBLE

        viewHolder.itemView.setOnClickListener {
            // Passes the position this holder was bound with, along with this adapter and the
            // row's view.
            mOnItemClickListener.onItemClick(this@BottomDialogAdapter, viewHolder.itemView, i)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvContent: TextView = itemView.findViewById(R.id.tv_content)
        var mViewTop: View = itemView.findViewById(R.id.view_top)
    }

}
