/*
 * Runs a three-page intro slideshow the first time the app is opened, then hands off to the main
 * screen. initView wires the pager and the next button, and initData records in the "setting"
 * preferences that the intro has been seen, then builds the three image pages. The activity
 * listens to its own pager so that the button appears only on the last page.
 */
package com.example.totomohiro.qtstudy.ui.open;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.OpenPagerAdapter;
import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.yz.base.BaseActivity;
import com.yz.base.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager pagerFirst;
    private TextView nextBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pagerFirst = findViewById(R.id.pagerFirst);
        nextBtn = findViewById(R.id.nextBtn);
        // Finishing after starting the main screen drops the intro from the back stack, so
        // pressing back there does not bring it back.
        nextBtn.setOnClickListener(v -> {
            startActivity(MainActivity.class);
            finish();
        });
    }

    @Override
    protected void initData() {
        // 首次打开标记设为false
        SpUtil.getSp("setting").edit().putBoolean("FIRST", false).apply();
        List<AppCompatImageView> imageViewList = new ArrayList<>();
        addImageView(imageViewList, R.mipmap.first1_back);
        addImageView(imageViewList, R.mipmap.first2_back);
        addImageView(imageViewList, R.mipmap.first3_back);
        pagerFirst.setAdapter(new OpenPagerAdapter(imageViewList));
        pagerFirst.addOnPageChangeListener(this);
    }

    /**
     * Each page is a plain image view that fills its page with center-crop scaling; pages are
     * added in call order, which sets their pager positions.
     */
    private void addImageView(List<AppCompatImageView> viewList, int resId) {
        AppCompatImageView imageView = new AppCompatImageView(activity);
        imageView.setImageResource(resId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The drawable id is stored as the view's tag.
        imageView.setTag(resId);
        viewList.add(imageView);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 2 match the three pages built in initData; only the last one, index 2,
        // shows the button. Adding or removing pages needs this check changed to match.
        if (position == 0 || position == 1) {
            nextBtn.setVisibility(View.GONE);
        } else if (position == 2) {
            nextBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
