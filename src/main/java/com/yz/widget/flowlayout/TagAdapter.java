/*
 * Gives TagFlowLayout a count, the items and one view per item, all from the list passed in at
 * construction.
 */
package com.yz.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout的数据适配器，每条数据生成一个标签View
 */
public abstract class TagAdapter<T> {

    private final List<T> tagDatas;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    /**
     * A null list counts as empty, so no tags are built.
     */
    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
