/*
 * Supplies the rows for an indexed sticky list of schools built on IndexStickyViewAdapter, which
 * calls the create and bind hooks here for index header rows and for content rows. Index rows show
 * the index name the base class passes in; content rows show a school name.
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
import com.example.totomohiro.qtstudy.bean.SchoolListBean;

import java.util.List;

public class SchoolAdapter extends IndexStickyViewAdapter<SchoolListBean> {
    private final AppCompatActivity activity;

    /**
     * The list is handed to the base class; only the activity is kept here, for inflating rows.
     */
    public SchoolAdapter(AppCompatActivity activity, List<SchoolListBean> list) {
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
     * The text size is set on every bind to 12, in sp as the single-argument setTextSize uses.
     */
    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position, SchoolListBean schoolListBean) {
        ((CityViewHolder) holder).mTextView.setText(schoolListBean.getSchoolName());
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
     * Casts the root view itself, so the root of item_index_sticky_view must be a TextView.
     */
    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        CityViewHolder(View view) {
            super(view);
            mTextView = (TextView) view;
        }
    }
}
