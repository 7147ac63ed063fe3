package com.example.totomohiro.qtstudy.adapter.apprentice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.qtstudy.R;
import com.yz.net.bean.apprentice.TaskDetailsBean;

import java.util.List;

/**
 * Task attachments by name; the host opens the tapped file.
 */
public class FileListAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final List<TaskDetailsBean.TaskAttachmentListBean> fileList;

    public FileListAdapter(AppCompatActivity activity, List<TaskDetailsBean.TaskAttachmentListBean> fileList) {
        this.activity = activity;
        this.fileList = fileList;
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_file_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.fileNameText.setText(fileList.get(position).getFileName());
        return convertView;
    }

    static class ViewHolder {
        TextView fileNameText;

        ViewHolder(View view) {
            fileNameText = view.findViewById(R.id.fileNameText);
        }
    }
}
