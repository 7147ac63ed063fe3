/*
 * Shows a list of specialties in a sticky-index list view and returns the tapped entry to the
 * screen that opened it. On start, initData asks the presenter to load specialties. Its success
 * callback fills mSpecialtyListBeans and builds a SpecialtyAdapter with this activity as the item
 * click listener. A tap returns both the specialty's name and its id under the extra keys
 * "specialtyName" and "specialtyId" with RESULT_OK, then closes the screen.
 */
package com.example.totomohiro.qtstudy.ui.user.specialty;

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
import com.example.totomohiro.qtstudy.adapter.user.SpecialtyAdapter;
import com.example.totomohiro.qtstudy.bean.SpecialtyListBean;
import com.yz.base.mvp.BaseMVPActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectSpecialtyActivity extends BaseMVPActivity<SelectSpecialtyContract.View, SelectSpecialtyPresenter> implements SelectSpecialtyContract.View, OnItemClickListener<SpecialtyListBean>, OnItemLongClickListener<SpecialtyListBean> {

    private IndexStickyView indexStickyView;
    /**
     * Owned by this activity and refilled in place on each load; this same list object is what the
     * adapter is given.
     */
    private final List<SpecialtyListBean> mSpecialtyListBeans = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_school;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("选择专业");
        indexStickyView = findViewById(R.id.indexStickyView);
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    protected void initData() {
        // With no presenter no request is sent, and the list view stays without an adapter.
        if (mPresenter != null) {
            mPresenter.getSpecialty();
        }
    }

    @Override
    public void onItemClick(View view, int i, SpecialtyListBean specialtyListBean) {
        // The result reuses the starting intent, so the caller's own extras come back together
        // with the name and id.
        Intent intent = getIntent();
        intent.putExtra("specialtyName", specialtyListBean.getSpecialtyName());
        intent.putExtra("specialtyId", specialtyListBean.getSpecialtyId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemLongClick(View view, int i, SpecialtyListBean specialtyListBean) {

    }

    @Override
    public void onGetSpecialtySuccess(List<SpecialtyListBean> specialtyListBeans) {
        // Clearing first makes a repeated load replace the entries instead of appending
        // duplicates.
        mSpecialtyListBeans.clear();
        mSpecialtyListBeans.addAll(specialtyListBeans);


        indexStickyView.addItemDecoration(new IndexStickyViewDecoration(activity));
        SpecialtyAdapter specialtyAdapter = new SpecialtyAdapter(activity, mSpecialtyListBeans);
        specialtyAdapter.setOnItemClickListener(this);
        specialtyAdapter.setOnItemLongClickListener(this);
        indexStickyView.setAdapter(specialtyAdapter);
    }
}
