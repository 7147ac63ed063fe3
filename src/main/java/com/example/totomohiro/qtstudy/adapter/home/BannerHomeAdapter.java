/*
 * Supplies images to a carousel from the youth banner library. onCreateHolder inflates one
 * item_banner_image view per holder, and onBindView loads each BannerBean's carousel URL into it
 * through ShowImageUtils. The list goes to the BannerAdapter base constructor.
 */
package com.example.totomohiro.qtstudy.adapter.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.youth.banner.adapter.BannerAdapter;
import com.yz.net.bean.home.BannerBean;

import java.util.List;

public class BannerHomeAdapter extends BannerAdapter<BannerBean, BannerHomeAdapter.ViewHolder> {

    private final AppCompatActivity activity;

    public BannerHomeAdapter(AppCompatActivity activity, List<BannerBean> list) {
        super(list);
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached (false), so the parent's layout params
        // apply and the RecyclerView does the attaching.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_banner_image, parent, false));
    }

    @Override
    public void onBindView(ViewHolder holder, BannerBean data, int position, int size) {
        // Only the image URL is read; position and size are not used by this binding.
        ShowImageUtils.showImageView(activity, data.getCarouselUrl(), holder.imageView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
        }
    }
}
