/*
 * Feeds a list of welfare strings to an AdapterView, reusing the item_address row layout. getView
 * inflates a row only when no recycled view is passed in and stores a ViewHolder in the row's tag.
 * On every call it sets the text size and the text for that position.
 */
package com.example.totomohiro.qtstudy.adapter.recruitment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.qtstudy.R;

import java.util.List;

/**
 * 公司详情福利
 */
public class CompanyDetailsWelfareAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final List<String> welfareList;


    public CompanyDetailsWelfareAdapter(AppCompatActivity activity, List<String> welfareList) {
        this.activity = activity;
        this.welfareList = welfareList;

    }

    @Override
    public int getCount() {
        return welfareList.size();
    }

    @Override
    public Object getItem(int position) {
        return welfareList.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and tagged.
        // Otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_address, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The size is reapplied on every bind. TextView.setTextSize(float) treats 13 as sp.
        holder.addressText.setTextSize(13);
        holder.addressText.setText(welfareList.get(position));
        return convertView;
    }

    static
    class ViewHolder {
        TextView addressText;

        ViewHolder(View view) {
            addressText = view.findViewById(R.id.addressText);
            // The cancel button is hidden once, when the row is created. getView never shows it
            // again, so recycled rows stay without it.
            view.findViewById(R.id.tv_cancel_search).setVisibility(View.GONE);
        }
    }

}
