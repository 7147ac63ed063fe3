/*
 * Shows DictBean options as checkboxes for a multi-choice filter. Each checkbox mirrors
 * bean.isSelect(), and the beans, not the views, hold the selection. Checking a box updates the
 * beans and keeps "不限" exclusive of every other option. notifyDataSetChanged then redraws all rows
 * from the beans.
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

public class ScreeningMultipleAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final List<DictBean> listData;

    public ScreeningMultipleAdapter(AppCompatActivity activity, List<DictBean> listData) {
        this.activity = activity;
        this.listData = listData;

    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // The root is null, so the row's XML root layout params are not applied here.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_checkbox2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DictBean bean = listData.get(position);
        holder.checkbox.setText(bean.getValue());
        // The old listener is removed before setChecked. Otherwise a recycled checkbox would fire
        // the listener of the row it used to show and change that row's bean.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(bean.isSelect());
        // The lambda captures this row's bean and position, so a toggle only ever starts from the
        // option shown in this row.
        holder.checkbox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {//选中
                bean.setSelect(true);
                //选中不限时取消其他选项,选中其他选项时取消不限
                int size = listData.size();
                // Checking "不限" clears every other entry. For example, in [不限, A, B] with A and B
                // selected, checking 不限 at index 0 leaves only 不限 selected.
                if (bean.getValue().equals("不限")) {
                    for (int i = 0; i < size; i++) {
                        if (i != position) {
                            listData.get(i).setSelect(false);
                        }
                    }
                } else {
                    // Checking a normal option clears every entry whose value is "不限", matched by
                    // value rather than position. The checked bean itself is never "不限" in this
                    // branch, so it stays selected.
                    for (int i = 0; i < size; i++) {
                        DictBean otherBean = listData.get(i);
                        if (otherBean.getValue().equals("不限")) {
                            otherBean.setSelect(false);
                        }
                    }
                }
            } else {//取消选择
                // Unchecking only clears this bean. Nothing enforces a minimum, so all options can
                // end up unselected.
                bean.setSelect(false);
            }
            // A full redraw is needed because the loops above may have changed other beans, and
            // their checkboxes only reflect that once rebound.
            notifyDataSetChanged();
        });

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
