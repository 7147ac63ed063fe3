/*
 * Stand-in for the IndexStickyView library (cn.ittiger.indexlist): a long press on a content row.
 */
package cn.ittiger.indexlist.listener;

import android.view.View;

public interface OnItemLongClickListener<T> {

    void onItemLongClick(View childView, int position, T item);
}
