/*
 * Callback for a tap on a RecyclerView item, given the adapter, the tapped view and its adapter
 * position.
 */
package com.yz.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {

    void onItemClick(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter, View view, int position);
}
