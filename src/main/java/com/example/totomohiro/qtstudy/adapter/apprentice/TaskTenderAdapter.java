/*
 * Binds a list of TaskTenderBean entries to list rows, one item_tender_list row per entry.
 * Inflated rows are reused through a ViewHolder kept as the row view's tag. Each row shows an
 * avatar, the name, the school and specialty, and a prefixed "good at" text. Rows whose student id
 * matches the one stored through SpUtil also show their description and a nested reply list fed by
 * TaskTenderReplyAdapter. The prove button on every row opens StudyProveActivity with that row's
 * student details.
 */
package com.example.totomohiro.qtstudy.adapter.apprentice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.example.totomohiro.qtstudy.ui.study.prove.StudyProveActivity;
import com.yz.base.util.SpUtil;
import com.yz.net.bean.apprentice.TaskTenderBean;
import com.yz.widget.expand.ExpandListView;

import java.util.List;

public class TaskTenderAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount, getItem and getView read it on each call, so it
     * must not be null.
     */
    private final List<TaskTenderBean> tenderListData;

    /**
     * Serves as the Context for inflating rows and loading images, and is used to start
     * StudyProveActivity.
     */
    private final AppCompatActivity activity;

    public TaskTenderAdapter(AppCompatActivity activity, List<TaskTenderBean> tenderListData) {
        this.activity = activity;
        this.tenderListData = tenderListData;
    }

    @Override
    public int getCount() {
        return tenderListData.size();
    }

    @Override
    public Object getItem(int position) {
        return tenderListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id belongs to a place in the list, not to one
        // entry.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // views are cached in a tag. Otherwise the tag from an earlier inflation is reused, and
        // every visibility, text and listener below must be set on each call to overwrite what the
        // recycled row last showed.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_tender_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TaskTenderBean bean = tenderListData.get(position);
        ShowImageUtils.showImageView(activity, bean.getHeadPic(), holder.img);
        holder.studentNameText.setText(bean.getStudentName());
        // School and specialty are joined by one space; for example, school "A" and specialty "B"
        // give "A B".
        holder.schoolText.setText(bean.getSchoolName() + " " + bean.getSpecialtyName());
        holder.descText.setText("擅长：" + bean.getGoodAt());
        final String tenderDesc = bean.getTenderDesc();
        // "已隐藏" shows the layout; any other text, or no description, hides it.
        if (!TextUtils.isEmpty(tenderDesc)) {
            holder.hideLayout.setVisibility(tenderDesc.equals("已隐藏") ? View.VISIBLE : View.GONE);
        } else {
            holder.hideLayout.setVisibility(View.GONE);
        }
        // The click listener below captures this value and bean. Each getView call replaces the
        // listener, so a recycled row always launches with its current entry.
        final int studentId = bean.getStudentId();
        // Only the row whose id equals the id stored through SpUtil shows its description and
        // replies. Both views are hidden explicitly in the else branch so a recycled own-row does
        // not carry them into another row.
        if (studentId == SpUtil.getStudentId()) {
            holder.replyList.setVisibility(View.VISIBLE);
            holder.commentContentText.setVisibility(View.VISIBLE);
            holder.commentContentText.setText(bean.getTenderDesc());
            // A new reply adapter is built on every bind of this row; getReplyTenderList must not
            // return null, because the reply adapter calls size() on it.
            TaskTenderReplyAdapter adapter = new TaskTenderReplyAdapter(activity, bean.getReplyTenderList());
            holder.replyList.setAdapter(adapter);
        } else {
            holder.replyList.setVisibility(View.GONE);
            holder.commentContentText.setVisibility(View.GONE);
        }
        // The extras keys studentId, studentName, schoolName and specialtyName are what
        // StudyProveActivity receives.
        holder.proveBtn.setOnClickListener(v -> {
            //学习证明
            Intent intent = new Intent(activity, StudyProveActivity.class);
            intent.putExtra("studentId", studentId);
            intent.putExtra("studentName", bean.getStudentName());
            intent.putExtra("schoolName", bean.getSchoolName());
            intent.putExtra("specialtyName", bean.getSpecialtyName());
            activity.startActivity(intent);
        });

        return convertView;
    }

    /**
     * Caches the row's child views once at inflation, so binding a recycled row skips
     * findViewById.
     */
    static class ViewHolder {
        ImageView img;
        TextView studentNameText;
        TextView schoolText;
        TextView descText;
        LinearLayout hideLayout;
        Button proveBtn;
        ExpandListView replyList;
        TextView commentContentText;

        ViewHolder(View view) {
            img = view.findViewById(R.id.img);
            studentNameText = view.findViewById(R.id.studentNameText);
            schoolText = view.findViewById(R.id.schoolText);
            descText = view.findViewById(R.id.descText);
            hideLayout = view.findViewById(R.id.hideLayout);
            proveBtn = view.findViewById(R.id.proveBtn);
            replyList = view.findViewById(R.id.replyList);
            commentContentText = view.findViewById(R.id.commentContentText);
        }
    }
}
