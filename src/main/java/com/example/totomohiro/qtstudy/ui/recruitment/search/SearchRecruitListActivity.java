/*
 * Shows recruitment search results for the term passed in the "content" extra, with optional city
 * and screening filters and paging. Startup first requests the city list, and
 * `onGetCityListSuccess` picks the area matching the saved city and then loads page 1.
 * `getListData` writes every filter and the page into the shared `screeningJson` and hands it to
 * the presenter. `getRecruitmentListSuccess` then replaces the list on page 1 or appends to it on
 * later pages. Filter and city choices come back through `onActivityResult`, reset `pageNum` to 1
 * and reload. Refresh, load-more and `onError` keep `pageNum` in step with the page actually
 * shown.
 */
package com.example.totomohiro.qtstudy.ui.recruitment.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.recruitment.RecruitmentAdapter;
import com.example.totomohiro.qtstudy.bean.CityBean;
import com.example.totomohiro.qtstudy.ui.main.innovate.InnovateInteractor;
import com.example.totomohiro.qtstudy.ui.main.innovate.InnovatePresenter;
import com.example.totomohiro.qtstudy.ui.main.innovate.InnovateView;
import com.example.totomohiro.qtstudy.ui.recruit.city.SelectCityActivity;
import com.example.totomohiro.qtstudy.ui.recruitment.details.RecruitDetailsActivity;
import com.example.totomohiro.qtstudy.ui.recruitment.screening.ScreeningActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.BaseActivity;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.HotPositionListBean;
import com.yz.net.bean.recruiment.RecruimentListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRecruitListActivity extends BaseActivity implements InnovateView, RecruitmentAdapter.OnSelectListener, View.OnClickListener, OnRefreshLoadMoreListener {

    private RecyclerView recycler;
    /**
     * Handed to the adapter in `initView`, so each change here is followed by
     * `notifyDataSetChanged`.
     */
    private final List<RecruimentListBean> listRecruit = new ArrayList<>();
    private InnovatePresenter innovatePresenter;
    private RecruitmentAdapter recruitmentAdapter;
    private Intent intent;
    private TextView editSearch;
    private ImageView nullLayout;
    /**
     * One reusable request object. It is rebuilt on each load and also sent as "jsonData" to
     * ScreeningActivity, so that screen receives the filters of the last request.
     */
    private final JSONObject screeningJson = new JSONObject();
    /**
     * Request codes 100 (screening) and 150 (city). Both screens are expected to answer with
     * result code 200.
     */
    private static final int SCREENING_CODE = 100;
    private static final int SCREENING_RECODE = 200;
    private static final int SELECT_CITY_CODE = 150;
    /**
     * 1-based page index, sent with a page size of 15.
     */
    private int pageNum = 1;
    private String education = "";
    private String salary = "";
    private String experience = "";
    private String tradeId = "";
    private String staffSize = "";
    private String name = "";
    private TextView cityText;
    /**
     * 0 means no city filter.
     */
    private int areaId;
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_recruit_list;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.citySelectBtn).setOnClickListener(this);
        findViewById(R.id.screeningBtn).setOnClickListener(this);

        editSearch = findViewById(R.id.et_search);
        editSearch.setOnClickListener(this);
        cityText = findViewById(R.id.cityText);

        recycler = findViewById(R.id.recycler);
        nullLayout = findViewById(R.id.nullLayout);

        intent = this.getIntent();

        innovatePresenter = new InnovatePresenter(new InnovateInteractor(), this);
        recruitmentAdapter = new RecruitmentAdapter(activity, listRecruit);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(recruitmentAdapter);
        recruitmentAdapter.setOnSelectListener(this);

        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        name = intent.getStringExtra("content");
        editSearch.setText(name);
        // The first list load waits for this call's callback, so results never arrive before an
        // area has been chosen.
        innovatePresenter.getCityList();
    }

    private void getListData() {
        try {
            screeningJson.put("pageNum", pageNum);
            screeningJson.put("pageSize", 15);
            screeningJson.put("name", name);
            screeningJson.put("postTypeId", "");
            screeningJson.put("education", education);
            screeningJson.put("salary", salary);
            screeningJson.put("experience", experience);
            screeningJson.put("tradeId", tradeId);
            screeningJson.put("staffSize", staffSize);
            // Because `screeningJson` is reused, a return to 0 must drop the earlier "areaId" key.
            // Otherwise the old city would keep filtering.
            if (areaId == 0) {
                screeningJson.remove("areaId");
            } else {
                screeningJson.put("areaId", areaId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        innovatePresenter.getRecruimentList(screeningJson);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches start again at page 1 so new filters replace the list instead of being
        // appended to it.
        if (requestCode == SCREENING_CODE && resultCode == SCREENING_RECODE) {
            pageNum = 1;
            education = data.getStringExtra("education");
            salary = data.getStringExtra("salary");
            experience = data.getStringExtra("experience");
            tradeId = data.getStringExtra("tradeId");
            staffSize = data.getStringExtra("staffSize");
            getListData();
        } else if (requestCode == SELECT_CITY_CODE && resultCode == SCREENING_RECODE) {
            pageNum = 1;
            // This local variable shadows the search-term field, so the city name does not change
            // the term sent in "name".
            String name = data.getStringExtra("city");
            areaId = data.getIntExtra("areaId", 0);
            KLog.e("onActivityResult", name);
            cityText.setText(name);
            getListData();
        }
    }

    @Override
    public void getHotPositionSuccess(List<HotPositionListBean> data) {
    }

    @Override
    public void getRecruitmentListSuccess(PageInfo<RecruimentListBean> data) {
        // Stops the refresh or load-more spinner before the list is updated.
        Utils.finishRefresh(mSmartRefreshLayout);
        // Example: a refresh sets `pageNum` to 1 and clears the list, and a load-more then asks
        // for page 2 and adds up to 15 more rows below.
        if (pageNum == 1) {
            listRecruit.clear();
        }
        listRecruit.addAll(data.getContent());
        recruitmentAdapter.notifyDataSetChanged();

        // An empty result swaps the list for the `nullLayout` image.
        if (listRecruit.isEmpty()) {
            recycler.setVisibility(View.GONE);
            nullLayout.setVisibility(View.VISIBLE);
        } else {
            recycler.setVisibility(View.VISIBLE);
            nullLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetCityListSuccess(PageInfo<CityBean> data) {
        List<CityBean> listCity = data.getContent();
        String allCity = SpUtil.getCity();
        cityText.setText(allCity);
        // Matches by substring of the saved city text and does not stop at the first hit, so the
        // last matching city sets `areaId`. If none matches, `areaId` stays as it was, 0 on first
        // load.
        for (CityBean cityBean : listCity) {
            if (allCity.contains(cityBean.getAreaName())) {
                areaId = cityBean.getAreaId();
            }
        }
        getListData();
    }

    @Override
    public void onError(String err) {
        ToastUtil.show(err);
        Utils.finishRefresh(mSmartRefreshLayout);
        // A failed load-more keeps its page number, so the next attempt asks for the same page.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void itemListener(View view, int pos) {
        // `pos` comes from the adapter and indexes the same `listRecruit` it displays.
        RecruimentListBean bean = listRecruit.get(pos);
        Intent intent = new Intent(activity, RecruitDetailsActivity.class);
        intent.putExtra("companyPostId", bean.getCompanyPostId());
        intent.putExtra("tradeName", bean.getTradeName());
        intent.putExtra("headPic", bean.getHeadPic());
        startActivity(intent);
    }

    @Override
    public void itemDeleteListener(View view, int pos) {
        // Removes the row from this screen's list only. No presenter call is made here.
        listRecruit.remove(pos);
        recruitmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the read-only search field closes this screen and returns to the screen that
        // opened it.
        if (id == R.id.iv_top_bar_left || id == R.id.et_search) {
            finish();
        } else if (id == R.id.citySelectBtn) {
            startActivityForResult(SelectCityActivity.class, null, null, SELECT_CITY_CODE);
        } else if (id == R.id.screeningBtn) {
            String[] names = {"jsonData"};
            String[] values = {screeningJson.toString()};
            startActivityForResult(ScreeningActivity.class, names, values, SCREENING_CODE);
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request, and `onError` steps it back if the load fails.
        pageNum++;
        getListData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1 so the success callback clears the list before adding results.
        pageNum = 1;
        getListData();
    }
}
