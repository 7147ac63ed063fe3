/*
 * Displays one drawable resource, taken from the bundle's "img" id, in a shaped image view.
 * setBundle and initData each apply the id once the view exists, so the image appears whichever
 * runs first. An id of 0 leaves the image unchanged.
 */
package com.example.totomohiro.qtstudy.ui.elite;

import android.os.Bundle;
import android.view.View;

import com.example.totomohiro.qtstudy.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.yz.base.BaseFragment;

public class EliteProgramPhotoFragment extends BaseFragment {

    private ShapeableImageView mIvImg;
    private int mImg;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_elite_program_photo;
    }

    @Override
    protected void initView(View view) {
        mIvImg = view.findViewById(R.id.iv_img);
    }

    @Override
    protected void initData() {
        if (mIvImg != null) {
            if (mImg != 0) {
                mIvImg.setImageResource(mImg);
            }
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        // A missing "img" key yields 0, which the check below skips.
        mImg = bundle.getInt("img");
        if (mIvImg != null) {
            if (mImg != 0) {
                mIvImg.setImageResource(mImg);
            }
        }
    }
}
