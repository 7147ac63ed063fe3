/*
 * Stand-in for the IndexStickyView library (cn.ittiger.indexlist): a header shown above the index
 * list (IndexStickyView2.addIndexHeaderAdapter). Made with no data, it is one row, bound with
 * position 0 and no entity.
 */
package cn.ittiger.indexlist.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.ittiger.indexlist.entity.BaseEntity;

public abstract class IndexHeaderFooterAdapter<T extends BaseEntity> {

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position, T data);
}
