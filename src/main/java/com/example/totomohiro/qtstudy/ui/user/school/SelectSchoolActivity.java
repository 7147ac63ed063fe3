/*
 * Shows a list of schools in a sticky-index list view and returns the tapped school's name to the
 * screen that opened it. On start, initData asks the presenter to load schools. The presenter's
 * success callback calls onGetSchoolSuccess, which copies the list into mSchoolListBeans and
 * builds a SchoolAdapter over it, with this activity as the item click listener. A tap stores the
 * name under the extra key "school", sets RESULT_OK and closes the screen, so the caller reads the
 * choice from its activity-result callback.
 */
package com.example.totomohiro.qtstudy.ui.user.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ittiger.indexlist.IndexStickyView;
import cn.ittiger.indexlist.IndexStickyViewDecoration;
import cn.ittiger.indexlist.listener.OnItemClickListener;
import cn.ittiger.indexlist.listener.OnItemLongClickListener;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.user.SchoolAdapter;
import com.example.totomohiro.qtstudy.bean.SchoolListBean;
import com.yz.base.mvp.BaseMVPActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectSchoolActivity extends BaseMVPActivity<SelectSchoolContract.View, SelectSchoolPresenter>
        implements SelectSchoolContract.View, OnItemClickListener<SchoolListBean>, OnItemLongClickListener<SchoolListBean> {

    private IndexStickyView indexStickyView;
    /**
     * Owned by this activity and refilled in place on each load; this same list object is what the
     * adapter is given.
     */
    private final List<SchoolListBean> mSchoolListBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_school;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("选择学校");

        indexStickyView = findViewById(R.id.indexStickyView);

    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    protected void initData() {
        // With no presenter no request is sent, and the list view stays without an adapter.
        if (mPresenter != null) {
            mPresenter.getSchool();
        }
    }

    @Override
    public void onItemClick(View view, int i, SchoolListBean schoolListBean) {
        String schoolName = schoolListBean.getSchoolName();
        // The result reuses the intent that started this screen, so any extras the caller passed
        // in come back alongside "school".
        Intent intent = getIntent();
        intent.putExtra("school", schoolName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemLongClick(View view, int i, SchoolListBean schoolListBean) {

    }

    @Override
    public void onGetSchoolSuccess(List<SchoolListBean> schoolListBeans) {
        // Clearing before adding makes a repeated load replace the entries instead of appending to
        // them.
        mSchoolListBeans.clear();
        mSchoolListBeans.addAll(schoolListBeans);


        indexStickyView.addItemDecoration(new IndexStickyViewDecoration(activity));
        SchoolAdapter schoolAdapter = new SchoolAdapter(activity, mSchoolListBeans);
        schoolAdapter.setOnItemClickListener(this);
        schoolAdapter.setOnItemLongClickListener(this);
        indexStickyView.setAdapter(schoolAdapter);
    }
}
