/*
 * Fills the nested reply list with item_reply_tender rows, one per ReplyTenderListBean, recycling
 * rows through a tag-cached holder the same way as the outer adapter. Each row shows a speaker
 * name followed by a full-width colon, then the reply text. Which name is shown depends on the
 * reply's type. TaskTenderAdapter creates it only for the current student's own row.
 */
package com.example.totomohiro.qtstudy.adapter.apprentice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.qtstudy.R;
import com.yz.net.bean.apprentice.TaskTenderBean;

import java.util.List;

class TaskTenderReplyAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount calls size() on it, so a null list cannot be shown.
     */
    private final List<TaskTenderBean.ReplyTenderListBean> replyTenderList;
    private final AppCompatActivity activity;

    public TaskTenderReplyAdapter(AppCompatActivity activity, List<TaskTenderBean.ReplyTenderListBean> replyTenderList) {
        this.activity = activity;
        this.replyTenderList = replyTenderList;
    }

    @Override
    public int getCount() {
        return replyTenderList.size();
    }

    @Override
    public Object getItem(int position) {
        return replyTenderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_reply_tender, null);
            holder = new ReplyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }
        holder.titleText = convertView.findViewById(R.id.titleText);
        holder.nameText = convertView.findViewById(R.id.nameText);
        TaskTenderBean.ReplyTenderListBean bean = replyTenderList.get(position);
        // Type 2 labels the reply with the school name, and any other type uses the student name;
        // for example, type 2 with school "X" gives "X：".
        if (bean.getRelayType() == 2) {
            holder.nameText.setText(bean.getSchoolName() + "：");
        } else {
            holder.nameText.setText(bean.getStudentName() + "：");
        }
        holder.titleText.setText(bean.getTenderDesc());
        return convertView;
    }


    static class ReplyViewHolder {
        TextView titleText;
        TextView nameText;

        ReplyViewHolder(View view) {
            this.titleText = view.findViewById(R.id.titleText);
            this.nameText = view.findViewById(R.id.nameText);
        }
    }
}
