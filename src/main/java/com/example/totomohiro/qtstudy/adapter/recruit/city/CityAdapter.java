/*
 * Feeds an indexed sticky list of cities from the indexlist library. The base class receives the
 * CityBean data and asks this adapter for two kinds of holders: index headers from item_city_top
 * and city rows from item_city_content. Header binding gets the index text and content binding
 * gets the city entry. Both write into a TextView with id tv_index.
 */
package com.example.totomohiro.qtstudy.adapter.recruit.city;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.ittiger.indexlist.adapter.IndexStickyViewAdapter;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.bean.CityBean;

import java.util.List;

public class CityAdapter extends IndexStickyViewAdapter<CityBean> {

    private final AppCompatActivity activity;

    public CityAdapter(AppCompatActivity activity, List<CityBean> data) {
        super(data);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateIndexViewHolder(ViewGroup parent) {
        return new IndexViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_city_top, parent,false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new CityViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_city_content, parent,false));
    }

    @Override
    public void onBindIndexViewHolder(RecyclerView.ViewHolder holder, int position, String indexField) {
        // The cast relies on the base class passing here only holders made by
        // onCreateIndexViewHolder.
        IndexViewHolder mIndexViewHolder = (IndexViewHolder)holder;
        mIndexViewHolder.mTextView.setText(indexField);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position, CityBean content) {
        CityViewHolder mStringViewHolder = (CityViewHolder)holder;
        // No other CityBean field is read, so the row text is exactly the bean's index field.
        mStringViewHolder.mTextView.setText(content.getIndexField());
    }

    static class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        IndexViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tv_index);
        }
    }

    /**
     * Looks up tv_index just like IndexViewHolder, so item_city_content must define a TextView
     * with that id.
     */
    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        CityViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tv_index);
        }
    }
}
