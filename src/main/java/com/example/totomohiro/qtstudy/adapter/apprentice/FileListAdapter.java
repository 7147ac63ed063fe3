/*
 * Shows each attachment's file name in the fileNameText of item_file_list through TextListAdapter,
 * which inflates a row once and reuses it along with its cached text view.
 */
package com.example.totomohiro.qtstudy.adapter.apprentice;

import androidx.appcompat.app.AppCompatActivity;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.TextListAdapter;
import com.yz.net.bean.apprentice.TaskDetailsBean;

import java.util.List;

/**
 * Task attachments by name; the host opens the tapped file.
 */
public class FileListAdapter extends TextListAdapter<TaskDetailsBean.TaskAttachmentListBean> {

    public FileListAdapter(AppCompatActivity activity, List<TaskDetailsBean.TaskAttachmentListBean> fileList) {
        super(activity, fileList, R.layout.item_file_list, R.id.fileNameText);
    }

    @Override
    protected String text(TaskDetailsBean.TaskAttachmentListBean item) {
        // A null file name leaves the row's text blank rather than failing.
        return item.getFileName();
    }
}
