/*
 * Shows one zoomable image. initView finds the PhotoView, then initData reads the "url" argument
 * that PhotoPagerAdapter sets and loads it with Glide into that view.
 */
package com.example.totomohiro.qtstudy.ui.image;

import android.os.Bundle;
import android.view.View;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.glide.GlideApp;
import com.github.chrisbanes.photoview.PhotoView;
import com.yz.base.BaseFragment;

/**
 * PhotoView加载图片的容器
 */
public class PhotoFragment extends BaseFragment {
    private PhotoView mPhotoView;
    private String url;

    @Override
    protected void initView(View view) {
        mPhotoView = view.findViewById(R.id.photoview);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments, url stays null and that null is handed to Glide.
        if (null != bundle)
            url = bundle.getString("url");
        // Any exception from starting the load is printed, and the page stays blank.
        try {
            GlideApp.with(activity).load(url).into(mPhotoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_photo;
    }

    @Override
    public void setBundle(Bundle bundle) {

    }
}
