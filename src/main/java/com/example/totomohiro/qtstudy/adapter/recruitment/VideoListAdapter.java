/*
 * Shows company video covers in a RecyclerView, one cover image per row from the
 * item_home_innovate layout. Tapping a cover passes the image view and its bound position to an
 * OnSelectListener. The adapter does not act on the video itself. The listener must be set before
 * the user can tap a cover, because the click handler calls it directly.
 */
package com.example.totomohiro.qtstudy.adapter.recruitment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.yz.net.bean.recruiment.CompanyVideoBean;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    private final AppCompatActivity activity;
    /**
     * Not final. The click lambda reads this field at click time, so a listener set after binding
     * is still used.
     */
    private OnSelectListener mOnSelectListener;
    private final List<CompanyVideoBean> videoData;

    public VideoListAdapter(AppCompatActivity activity, List<CompanyVideoBean> videoData) {
        this.activity = activity;
        this.videoData = videoData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. parent supplies the
        // layout params.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_innovate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Only the cover URL is bound from the bean, so any other CompanyVideoBean data is looked
        // up by position in the listener.
        ShowImageUtils.showImageView(activity, videoData.get(position).getVideoCover(), holder.innovateImg);
        // Only the image is clickable, not the whole row, and the position reported is the one
        // given at bind time.
        holder.innovateImg.setOnClickListener(view -> mOnSelectListener.itemListener(view, position));
    }

    @Override
    public int getItemCount() {
        return videoData.size();
    }

    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    /**
     * Callback for cover taps, receiving the tapped image view and its position in videoData.
     */
    public interface OnSelectListener {
        void itemListener(View view, int position);
    }

    /**
     * Caches the cover image view once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView innovateImg;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            innovateImg = itemView.findViewById(R.id.innovateImg);
        }
    }

}
