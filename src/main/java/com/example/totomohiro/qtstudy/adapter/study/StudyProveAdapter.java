/*
 * Fills item_study_prove rows from the caller's StudyProveBean list with order number, resource
 * name, classification and finish date. Rows follow the ListView recycling pattern: a new row gets
 * a ViewHolder stored as its tag, and a recycled row gets its holder back, so findViewById runs
 * once per row view.
 */
package com.example.totomohiro.qtstudy.adapter.study;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.util.DateTimeUtils;
import com.yz.net.bean.study.StudyProveBean;

import java.util.List;

/**
 * Finished study resources; the host opens the tapped plan's proof.
 */
public class StudyProveAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final List<StudyProveBean> listData;

    public StudyProveAdapter(AppCompatActivity activity, List<StudyProveBean> listData) {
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
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_study_prove, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StudyProveBean bean = listData.get(position);
        // String.valueOf is needed because a bare number passed to setText would be read as a
        // string resource id.
        holder.orderText.setText(String.valueOf(bean.getOrderNum()));
        holder.nameText.setText(bean.getResourceName());
        holder.classifyText.setText(bean.getResourceClassify());
        // Only the date part of the finish time is shown, as yyyy-MM-dd.
        holder.timeText.setText(DateTimeUtils.timeFormat("yyyy-MM-dd", bean.getFinishTime()));
        return convertView;
    }

    static class ViewHolder {
        TextView orderText;
        TextView nameText;
        TextView classifyText;
        TextView timeText;

        ViewHolder(View view) {
            orderText = view.findViewById(R.id.orderText);
            nameText = view.findViewById(R.id.nameText);
            classifyText = view.findViewById(R.id.classifyText);
            timeText = view.findViewById(R.id.timeText);
        }
    }
}
