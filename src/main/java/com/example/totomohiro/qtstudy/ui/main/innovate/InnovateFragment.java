/*
 * Shows a paged, filterable recruitment list. On the first resume while the user is signed in, it
 * loads cities, then hot post types, then the list itself. `onGetCityListSuccess` triggers
 * `getHotPosition`. `getHotPositionSuccess` builds one tab per post type, wires the tabs in
 * `initTab`, and calls `getListData`. Every filter (tab, job type button, sort radio, screening
 * result, city result) is kept in a field and then calls `getListData`. That method writes all
 * filters into the single reused `screeningJson` and asks `innovatePresenter` for a page.
 * `pageNum` decides whether a success replaces or appends to `listRecruit`, and `onError` rolls it
 * back.
 */
package com.example.totomohiro.qtstudy.ui.main.innovate;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.recruitment.RecruitmentAdapter;
import com.example.totomohiro.qtstudy.bean.CityBean;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.recruit.city.SelectCityActivity;
import com.example.totomohiro.qtstudy.ui.recruitment.details.RecruitDetailsActivity;
import com.example.totomohiro.qtstudy.ui.recruitment.screening.ScreeningActivity;
import com.example.totomohiro.qtstudy.ui.recruitment.search.SearchRecruitActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yz.base.BaseFragment;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.HotPositionListBean;
import com.yz.net.bean.recruiment.RecruimentListBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InnovateFragment extends BaseFragment implements InnovateView, View.OnClickListener, RecruitmentAdapter.OnSelectListener, OnRefreshLoadMoreListener, RadioGroup.OnCheckedChangeListener {
    /**
     * A single request object reused for every list request, so each key persists until it is
     * overwritten or removed. It is also passed as a string to the screening screen so that screen
     * sees the current filters.
     */
    private final JSONObject screeningJson = new JSONObject();
    private TabLayout tabLayout;
    private RecyclerView recycler;
    private TextView cityText;
    private RadioGroup recruitmentGroup;
    private ImageView nullLayout;
    private InnovatePresenter innovatePresenter;
    /**
     * Server post types with one extra entry inserted at index 0. Tab index i maps to
     * `hotPositionList.get(i)`, both in the tab click handler and in the custom tab titles.
     */
    private List<HotPositionListBean> hotPositionList;
    /**
     * The same list instance is handed to the adapter, so it is only ever mutated in place and the
     * adapter is then notified.
     */
    private final List<RecruimentListBean> listRecruit = new ArrayList<>();
    private RecruitmentAdapter recruitmentAdapter;
    /**
     * Counts signed-in resumes so that the city list is requested only once per fragment instance.
     */
    private int num = 0;
    /**
     * One-based page index. It is reset to 1 on every filter change, incremented by load-more, and
     * decremented again on error.
     */
    private int pageNum = 1;
    private TextView shixiBtn;
    private TextView quanzhiBtn;
    private static final int SCREENING_CODE = 100;//筛选
    private static final int SCREENING_RECODE = 200;//返回结果码
    private static final int SELECT_CITY_CODE = 150;//选择城市
    /**
     * An empty value sends an empty postTypeId, which matches the id of the extra first tab.
     */
    private String postTypeId = "";
    private String recruitType = "2";//招聘类型 1 实习岗,2 全职岗
    private String education = "";//文凭
    private String salary = "";//薪资
    private String experience = "";//工作经验
    private String tradeId = "";//行业
    private String staffSize = "";//公司规模
    /**
     * Zero means no city is chosen, and `getListData` then leaves the areaId key out of the
     * request.
     */
    private int areaId;//城市编号
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * "lookNum" is sent as the sort key; an empty value removes the key from the request.
     */
    private String sortIndex = "lookNum";//排序选项
    private ProgressLoadingDialog dialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_innovate;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    protected void initView(View view) {
        shixiBtn = view.findViewById(R.id.shixiBtn);
        shixiBtn.setOnClickListener(this);
        quanzhiBtn = view.findViewById(R.id.quanzhiBtn);
        quanzhiBtn.setOnClickListener(this);
        tabLayout = view.findViewById(R.id.tabLayout);
        recycler = view.findViewById(R.id.recycler);
        cityText = view.findViewById(R.id.cityText);
        recruitmentGroup = view.findViewById(R.id.recruitmentGroup);
        nullLayout = view.findViewById(R.id.nullLayout);
        view.findViewById(R.id.citySelectBtn).setOnClickListener(this);
        view.findViewById(R.id.screeningBtn).setOnClickListener(this);
        view.findViewById(R.id.searchBtn).setOnClickListener(this);
        // Location permission is requested only on API 23 and later, and only when the host
        // activity is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            }
        }

        // The presenter receives this fragment as its view, so the `InnovateView` callbacks below
        // are where every interactor result lands.
        innovatePresenter = new InnovatePresenter(new InnovateInteractor(), this);
        dialog = new ProgressLoadingDialog(activity);
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        // The adapter shares `listRecruit`, so the success and delete handlers can change the data
        // directly and just call `notifyDataSetChanged`.
        recruitmentAdapter = new RecruitmentAdapter(activity, listRecruit);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(recruitmentAdapter);
        recruitmentAdapter.setOnSelectListener(this);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);//设置即将加载和即将刷新监听
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is loaded while the user is signed out. Once signed in, the first resume starts
        // the city, hot post type and list chain.
        if (SpUtil.isSign()) {
            // `num` is bumped before the request, so later resumes, such as returning from a
            // detail screen, do not reload cities or rebuild the tabs.
            if (num == 0) {
                num += 1;
                innovatePresenter.getCityList();
            }
        }
    }

    /**
     * Reads TabLayout.Tab's "view" field by reflection to attach a click listener. If
     * that fails, the exception is swallowed and the tab gets no listener. A null tab or view
     * returns from the whole method, skipping the styling, tab listener and radio listener below.
     */
    private void initTab() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (null == tabAt) {
                return;
            }
            Class<?> tabClass = tabAt.getClass();
            try {
                // The tab's inner view is reached through its declared "view" field, because the
                // click listener below is set on that view directly.
                Field tabViewField = tabClass.getDeclaredField("view");
                tabViewField.setAccessible(true);
                View mView;
                mView = (View) tabViewField.get(tabAt);
                if (null == mView) {
                    return;
                }
                // The loop index is stored as the view's tag, so the click lambda can look up the
                // matching post type.
                mView.setTag(i);
                // A tab click resets to page 1, takes `postTypeId` from the same index in
                // `hotPositionList`, and reloads. For example, tab 0 gives the empty id, meaning
                // no post-type filter.
                mView.setOnClickListener(v -> {
                    pageNum = 1;
                    int tabTag = (int) mView.getTag();
                    postTypeId = hotPositionList.get(tabTag).getCompanyPostTypeId();
                    getListData();
                    KLog.e("getHotPositionSuccess", tabTag + "");
                });
            } catch (Exception e) {
            }
        }
        // The built-in indicator is hidden because each custom tab view has its own line view,
        // which the select and unselect handlers show or hide.
        tabLayout.setSelectedTabIndicatorHeight(0);

        // This second pass gives every tab the custom item layout. Only tab 0 starts in the
        // larger, bold, selected style with its line visible, matching the initial list request.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (null != tab) {
                tab.setCustomView(R.layout.main_top_item);
                View view = tab.getCustomView();
                if (null != view) {
                    TextView title = view.findViewById(R.id.tv_top_item);
                    View line = view.findViewById(R.id.line);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    title.setText(hotPositionList.get(i).getPostType3Name());
                    title.setTag(hotPositionList.get(i).getCompanyPostTypeId());
                    if (i == 0) {
                        line.setVisibility(View.VISIBLE);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        title.setTextColor(Color.parseColor("#343434"));
                        title.getPaint().setFakeBoldText(true);
                    } else {
                        line.setVisibility(View.GONE);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        title.setTextColor(Color.parseColor("#666666"));
                    }
                }

            }
        }

        // Selection changes only restyle the custom views. Loading the list is triggered by the
        // reflected click listeners above, not by this listener.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_top_item).setSelected(true);
                TextView title = tab.getCustomView().findViewById(R.id.tv_top_item);
                View line = tab.getCustomView().findViewById(R.id.line);
                line.setVisibility(View.VISIBLE);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);//选中加粗
                title.setTextColor(Color.parseColor("#343434"));
                title.getPaint().setFakeBoldText(true);
                title.invalidate();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_top_item).setSelected(false);
                TextView title = tab.getCustomView().findViewById(R.id.tv_top_item);
                View line = tab.getCustomView().findViewById(R.id.line);
                line.setVisibility(View.GONE);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//未选中恢复常规
                title.setTextColor(Color.parseColor("#666666"));
                title.getPaint().setFakeBoldText(false);
                title.invalidate();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The sort radio listener is attached only after the tabs exist, so a sort change cannot
        // fire before post types have loaded.
        recruitmentGroup.setOnCheckedChangeListener(this);
    }

    private void getListData() {
        // The loading dialog shown here is dismissed in either `getRecruitmentListSuccess` or
        // `onError`.
        dialog.show();
        try {
            screeningJson.put("pageNum", pageNum);
            // The page size is fixed at 15, so load-more for page 2 requests items 16 to 30.
            screeningJson.put("pageSize", 15);
            screeningJson.put("recruitType", recruitType);//招聘类型 1 实习岗,2 全职岗
            screeningJson.put("postTypeId", postTypeId);//岗位类型ID
            screeningJson.put("education", education);//文凭
            screeningJson.put("salary", salary);//薪资
            screeningJson.put("experience", experience);//工作经验
            screeningJson.put("tradeId", tradeId);//行业
            screeningJson.put("staffSize", staffSize);//公司规模

            // "Recommended" sends lookNum, while "newest" removes the key. Because `screeningJson`
            // is reused, removing the key is required, or the previous sort would stay in the
            // request.
            if (!sortIndex.equals("")) {
                screeningJson.put("sortIndex", sortIndex);//排序选项(推荐为lookNum,最新为不传)
            } else {
                screeningJson.remove("sortIndex");
            }

            // For the same reason, areaId is removed when it is 0, so a city chosen earlier does
            // not keep filtering.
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
        // Both the screening result and the city result use result code 200, and the request code
        // tells them apart. `searchBtn` also launches with SCREENING_CODE, so a 200 result from
        // the search screen is handled by this branch.
        if (requestCode == SCREENING_CODE && resultCode == SCREENING_RECODE) {
            pageNum = 1;
            // Each filter is replaced by the returned extra. An extra the result does not carry
            // comes back from `getStringExtra` as null.
            education = data.getStringExtra("education");//文凭
            salary = data.getStringExtra("salary");//薪资
            experience = data.getStringExtra("experience");//工作经验
            tradeId = data.getStringExtra("tradeId");//行业
            staffSize = data.getStringExtra("staffSize");//公司规模
            getListData();
        } else if (requestCode == SELECT_CITY_CODE && resultCode == SCREENING_RECODE) {
            pageNum = 1;
            String city = data.getStringExtra("city");
            // When no areaId extra is returned, this falls back to 0, which `getListData` treats
            // as no city filter.
            areaId = data.getIntExtra("areaId", 0);
            KLog.e("onActivityResult", city);
            cityText.setText(city);
            getListData();
        }
    }

    @Override
    public void getHotPositionSuccess(List<HotPositionListBean> result) {
        // The server list itself is kept and then modified by the insert below, so
        // `hotPositionList` and the tab order stay aligned index for index.
        hotPositionList = result;
        HotPositionListBean recommended = new HotPositionListBean();
        recommended.setPostType3Name("全部");
        recommended.setCompanyPostTypeId("");
        // The extra entry has an empty post type id and becomes tab 0, the unfiltered view.
        hotPositionList.add(0, recommended);
        for (HotPositionListBean hotPositionListBean : hotPositionList) {
            tabLayout.addTab(tabLayout.newTab().setText(hotPositionListBean.getPostType3Name()).setTag(hotPositionListBean.getCompanyPostTypeId()));
        }
        // After the insert, the list holds at least the extra entry, so `postTypeId` takes that
        // entry's empty id.
        if (!hotPositionList.isEmpty()) {
            postTypeId = hotPositionList.get(0).getCompanyPostTypeId() + "";
        }
        // Tabs must be added before `initTab` runs, because it walks `getTabCount` and indexes
        // `hotPositionList` by tab position.
        initTab();
        getListData();
    }

    @Override
    public void getRecruitmentListSuccess(PageInfo<RecruimentListBean> result) {
        dialog.dismiss();
        // Page 1 replaces the list and later pages append. For example, after one load-more, the
        // list holds page 1's items followed by page 2's.
        if (pageNum == 1) {
            listRecruit.clear();
        }
        listRecruit.addAll(result.getContent());
        recruitmentAdapter.notifyDataSetChanged();
        // The placeholder image and the list swap visibility, depending on whether any item
        // remains after the merge.
        if (listRecruit.isEmpty()) {
            recycler.setVisibility(View.GONE);
            nullLayout.setVisibility(View.VISIBLE);
        } else {
            recycler.setVisibility(View.VISIBLE);
            nullLayout.setVisibility(View.GONE);
        }
        // Ends any refresh or load-more animation once the new page is shown.
        Utils.finishRefresh(mSmartRefreshLayout);
    }

    @Override
    public void onGetCityListSuccess(PageInfo<CityBean> cityPage) {
        dialog.dismiss();
        // When no city is saved, the city label falls back to the default text.
        if (TextUtils.isEmpty(SpUtil.getCity())) {
            cityText.setText("全国");
        }
        // Being signed in is checked again before hot post types are loaded; otherwise the login
        // screen is opened instead.
        if (SpUtil.isSign()) {
            innovatePresenter.getHotPosition();
        } else {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void onError(String errorMessage) {
        dialog.dismiss();
        // A failed page is rolled back so the next load-more asks for it again. For example, if
        // page 3 fails, `pageNum` returns to 2, and the next load-more requests page 3. Page 1 is
        // never decremented.
        if (pageNum > 1) {
            pageNum -= 1;
        }
        Utils.finishRefresh(mSmartRefreshLayout);
        ToastUtil.show(errorMessage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching the job type resets to page 1, sets recruitType to "1" or "2", swaps the
            // two buttons' emphasis, and reloads.
            case R.id.shixiBtn:
                pageNum = 1;
                recruitType = "1";
                shixiBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);//选中加粗
                shixiBtn.setTextColor(Color.parseColor("#ffffff"));
                shixiBtn.getPaint().setFakeBoldText(true);

                quanzhiBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);//未选中恢复常规
                quanzhiBtn.setTextColor(Color.parseColor("#FFF5ED"));
                quanzhiBtn.getPaint().setFakeBoldText(false);
                getListData();
                break;
            case R.id.quanzhiBtn:
                pageNum = 1;
                recruitType = "2";

                quanzhiBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);//选中加粗
                quanzhiBtn.setTextColor(Color.parseColor("#ffffff"));
                quanzhiBtn.getPaint().setFakeBoldText(true);

                shixiBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);//未选中恢复常规
                shixiBtn.setTextColor(Color.parseColor("#FFF5ED"));
                shixiBtn.getPaint().setFakeBoldText(false);
                getListData();
                break;
            case R.id.citySelectBtn:
                // The city screen reports back through SELECT_CITY_CODE, which is handled in
                // `onActivityResult`.
                startActivity(SelectCityActivity.class, null, null, SELECT_CITY_CODE);
                break;
            case R.id.screeningBtn:
                // The current `screeningJson`, including paging and sort keys, is passed as a
                // string under "jsonData".
                startActivity(ScreeningActivity.class, new String[]{"jsonData"}, new String[]{screeningJson.toString()}, SCREENING_CODE);
                break;
            case R.id.searchBtn:
                startActivity(SearchRecruitActivity.class, null, null, SCREENING_CODE);
                break;
        }
    }

    @Override
    public void itemListener(View view, int position) {
        // The adapter position is used directly as an index into `listRecruit`, which the adapter
        // displays.
        RecruimentListBean bean = listRecruit.get(position);
        Intent intent = new Intent(activity, RecruitDetailsActivity.class);
        intent.putExtra("companyPostId", bean.getCompanyPostId());
        intent.putExtra("tradeName", bean.getTradeName());
        intent.putExtra("headPic", bean.getHeadPic());
        activity.startActivity(intent);
    }

    @Override
    public void itemDeleteListener(View view, int position) {
        // Deleting only removes the item from the local list; no request is sent, so the item can
        // reappear on the next page 1 load.
        listRecruit.remove(position);
        recruitmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh keeps all current filters and reloads from page 1, replacing the list.
        pageNum = 1;
        getListData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is incremented before the request. `onError` undoes this if the request fails.
        pageNum += 1;
        getListData();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The page is reset before the branch, so any other checked id resets paging without
        // sending a request.
        pageNum = 1;
        if (checkedId == R.id.recommendedBtn) {
            //推荐
            sortIndex = "lookNum";
            getListData();
        } else if (checkedId == R.id.newBtn) {
            //最新
            sortIndex = "";
            getListData();
        }
    }
}
