/*
 * Stand-in for the IndexStickyView library's fork (cn.ittiger.indexlist): an IndexStickyView that
 * shows header rows (IndexHeaderFooterAdapter) above the index list. Headers go with the adapter
 * set last, so add them after setAdapter.
 */
package cn.ittiger.indexlist;

import android.content.Context;
import android.util.AttributeSet;

import cn.ittiger.indexlist.adapter.IndexHeaderFooterAdapter;

public class IndexStickyView2 extends IndexStickyView {

    public IndexStickyView2(Context context) {
        super(context);
    }

    public IndexStickyView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexStickyView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addIndexHeaderAdapter(IndexHeaderFooterAdapter<?> adapter) {
        addHeaderAdapter(adapter);
    }
}
