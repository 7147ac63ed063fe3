/*
 * Lists announcement comments, filling each row with the commenter's avatar, name, formatted
 * comment time and text. A delete control appears only on comments whose student id matches the id
 * read from SpUtil when the adapter is built, and its taps go to OnSelectListener.deleteItem with
 * the row position.
 */
package com.example.totomohiro.qtstudy.adapter.topnew;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.SpUtil;
import com.yz.net.bean.share.ShareComment;

import java.util.List;

/**
 * 公告评论列表
 */
public class TopNewsCommentListAdapter extends RecyclerView.Adapter<TopNewsCommentListAdapter.MyHolder> {
    private final List<ShareComment> commentList;//列表数据
    private final AppCompatActivity activity;
    /**
     * Read once in the constructor, so a later change to the stored student id is not seen until a
     * new adapter is created.
     */
    private final int mStudentId;

    public TopNewsCommentListAdapter(List<ShareComment> commentList, AppCompatActivity activity) {
        this.commentList = commentList;
        this.activity = activity;
        mStudentId = SpUtil.getStudentId();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_topnews_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        ShareComment shareComment = commentList.get(position);
        ShowImageUtils.showImageView(activity, shareComment.getHeadPic(), holder.headImg, R.drawable.logo);
        holder.commentNameText.setText(shareComment.getUserName());
        // Formats getCommentTime with a year-month-day pattern and 24-hour time down to seconds.
        holder.commentTimeText.setText(DateTimeUtils.timeFormat("yyyy-MM-dd HH:mm:ss", shareComment.getCommentTime()));
        holder.commentContentText.setText(shareComment.getCommentContent());
        // Both outcomes are set on every bind, so a recycled row that showed delete for the
        // current student hides it again for someone else's comment.
        holder.delete.setVisibility(shareComment.getStudentId() == mStudentId ? View.VISIBLE : View.GONE);
        // The listener is attached even while the control is gone; setOnSelectListener must have
        // been called before a delete can be tapped.
        holder.delete.setOnClickListener(view -> mOnSelectListener.deleteItem(view, position));
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        ShapeableImageView headImg;
        TextView commentNameText, commentTimeText, commentContentText, delete;

        MyHolder(final View view) {
            super(view);
            headImg = view.findViewById(R.id.iv_head);
            commentNameText = view.findViewById(R.id.tv_name);
            commentTimeText = view.findViewById(R.id.tv_time);
            commentContentText = view.findViewById(R.id.tv_content);
            delete = view.findViewById(R.id.tv_delete);
        }
    }

    //方法三、定义回调接口
    public interface OnSelectListener {
        void deleteItem(View v, int position);
    }

    //方法四、定义监听变量
    private OnSelectListener mOnSelectListener;

    //方法五、定义设置回调监听

    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
    }
}
