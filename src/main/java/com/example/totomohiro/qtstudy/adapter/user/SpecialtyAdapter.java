/*
 * Supplies rows for an indexed sticky list of specialties through IndexStickyViewAdapter, with
 * index header rows showing the index name and content rows showing a specialty name. It inflates
 * the same two layouts as SchoolAdapter and defines its own holder classes of the same shape.
 */
package com.example.totomohiro.qtstudy.adapter.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.ittiger.indexlist.adapter.IndexStickyViewAdapter;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.bean.SpecialtyListBean;

import java.util.List;

public class SpecialtyAdapter extends IndexStickyViewAdapter<SpecialtyListBean> {
    private final AppCompatActivity activity;

    /**
     * Only the activity is kept here; the list is passed to the base class.
     */
    public SpecialtyAdapter(AppCompatActivity activity, List<SpecialtyListBean> list) {
        super(list);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateIndexViewHolder(ViewGroup parent) {
        return new IndexViewHolder(LayoutInflater.from(activity).inflate(R.layout.indexsticky_item_index, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new CityViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_index_sticky_view, parent, false));
    }

    @Override
    public void onBindIndexViewHolder(RecyclerView.ViewHolder holder, int position, String indexName) {
        ((IndexViewHolder) holder).mTextView.setText(indexName);
    }

    /**
     * getSpecialtyName fills the row and the size is forced to 12 sp on each bind, so every
     * content row has the same size whatever the layout sets.
     */
    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position, SpecialtyListBean specialtyListBean) {
        ((CityViewHolder) holder).mTextView.setText(specialtyListBean.getSpecialtyName());
        ((CityViewHolder) holder).mTextView.setTextSize(12f);
    }

    static class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        IndexViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.tv_index);
        }
    }

    /**
     * The layout's root view is used as the TextView, so item_index_sticky_view must have a
     * TextView at its root or the cast fails.
     */
    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        CityViewHolder(View view) {
            super(view);
            mTextView = (TextView) view;
        }
    }
}
