/*
 * Shows DictBean options as checkboxes using item_checkbox, each checked exactly when
 * bean.isSelect() is true. The adapter adds no listener and never changes a bean. Keeping one bean
 * selected and notifying the adapter is left to whoever owns the list.
 */
package com.example.totomohiro.qtstudy.adapter.recruitment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.qtstudy.R;
import com.yz.net.bean.DictBean;

import java.util.List;

public class ScreeningSingleAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final List<DictBean> salaryData;

    public ScreeningSingleAdapter(AppCompatActivity activity, List<DictBean> salaryData) {
        this.activity = activity;
        this.salaryData = salaryData;
    }

    @Override
    public int getCount() {
        return salaryData.size();
    }

    @Override
    public Object getItem(int position) {
        return salaryData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the XML root layout params are not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_checkbox, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DictBean bean = salaryData.get(position);
        holder.checkbox.setText(bean.getValue());
        // The checked state is set on every bind because a recycled checkbox still shows its
        // previous row. This adapter attaches no listener, so setChecked triggers none of its own
        // callbacks.
        holder.checkbox.setChecked(bean.isSelect());
        return convertView;
    }

    static
    class ViewHolder {
        CheckBox checkbox;

        ViewHolder(View view) {
            checkbox = view.findViewById(R.id.checkbox);
        }
    }

}
