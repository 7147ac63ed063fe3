/*
 * Lets the user pick a city and returns it to the caller. Loading runs in a fixed order. First the
 * full city list is requested behind a progress dialog. When it arrives, the cities are stored,
 * the saved city's area id is worked out, and hot cities are requested. Only when hot cities
 * arrive are the list and its hot-city header built. Tapping a city sends back its name and area
 * id with result code 200, and pressing Enter in the search box narrows the list to an exact
 * match.
 */
package com.example.totomohiro.qtstudy.ui.recruit.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ittiger.indexlist.IndexStickyView2;
import cn.ittiger.indexlist.listener.OnItemClickListener;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.recruit.city.CityAdapter;
import com.example.totomohiro.qtstudy.adapter.recruit.city.SelectCityAdapter;
import com.example.totomohiro.qtstudy.bean.CityBean;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.HotCityBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements OnItemClickListener<CityBean>, SelectCityView, View.OnKeyListener {
    private IndexStickyView2 indexStickyView;
    /**
     * Area id of the saved city as found in the list, 0 if none matched; it is passed to the
     * hot-city header.
     */
    private int areaId;
    private final List<CityBean> list = new ArrayList<>();
    private final List<HotCityBean> listHotCity = new ArrayList<>();
    private ProgressLoadingDialog dialog;
    private SelectCityPresenter selectCityPresenter;
    /**
     * The launching intent, reused as the result, so any extras it arrived with go back alongside
     * the chosen city.
     */
    private Intent intent;

    private EditText editSearch;
    private InputMethodManager manager;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView ivTopBarLeft = findViewById(R.id.iv_top_bar_left);
        ivTopBarLeft.setImageResource(R.mipmap.guanbi_black);
        ivTopBarLeft.setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("选择城市");
        indexStickyView = findViewById(R.id.indexStickyView);
        editSearch = findViewById(R.id.et_search);
        intent = getIntent();
        dialog = new ProgressLoadingDialog(activity);
        selectCityPresenter = new SelectCityPresenter(new SelectCityInteractor(), this);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        editSearch.setOnKeyListener(this);
    }

    /**
     * Builds new adapters from the current contents of both lists; called again after a search to
     * show the narrowed list.
     */
    private void setAdapter() {
        CityAdapter adapter = new CityAdapter(activity, list);
        adapter.setOnItemClickListener(this);
        indexStickyView.setAdapter(adapter);
        indexStickyView.addIndexHeaderAdapter(new SelectCityAdapter(activity, listHotCity, intent, areaId));
    }

    @Override
    protected void initData() {
        selectCityPresenter.getCityList();
        // Dismissed by whichever city-list callback arrives.
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void onItemClick(View view, int position, CityBean cityBean) {
        intent.putExtra("city", cityBean.getIndexField());//获取选中地址
        intent.putExtra("areaId", cityBean.getAreaId());
        // The caller has to check for result code 200, not RESULT_OK.
        setResult(200, intent);
        finish();
    }

    @Override
    public void onGetCityListSuccess(PageInfo<CityBean> pageInfo) {
        dialog.dismiss();
        list.clear();
        list.addAll(pageInfo.getContent());
        // Hot cities are requested only after the city list has arrived, which is why setAdapter
        // waits for them.
        selectCityPresenter.getHotCity();
        String city = SpUtil.getCity();
        // Matches when the saved city text contains an area name; if several match, the one latest
        // in the list wins.
        for (int i = 0; i < list.size(); i++) {
            CityBean bean = list.get(i);
            if (city.contains(bean.getAreaName())) {
                areaId = bean.getAreaId();
            }
        }
    }

    @Override
    public void onGetCityListError(String message) {
        dialog.dismiss();
        ToastUtil.show(message);
    }

    @Override
    public void onGetHotCitySuccess(List<HotCityBean> list) {
        listHotCity.clear();
        listHotCity.addAll(list);
        setAdapter();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //回车键触发
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            //隐藏软键盘
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(editSearch.getApplicationWindowToken(), 0);
            }
            // 获取输入框中的内容
            String searchContent = BaseUtil.getText(editSearch);
            CityBean bean;
            if (!TextUtils.isEmpty(searchContent)) {
                for (int i = 0; i < list.size(); i++) {
                    // Requires an exact match on the index field. On a hit, the list is replaced
                    // by the matched entry alone. Without a hit, nothing changes.
                    if (list.get(i).getIndexField().equals(searchContent)) {
                        bean = list.get(i);
                        list.clear();
                        list.add(bean);
                        // After a hit the other cities are gone from the list, so a later search
                        // can only match this entry.
                        setAdapter();
                        break;
                    }
                }
            } else {
                ToastUtil.show("请输入搜索内容");
            }
        }
        return false;
    }
}
