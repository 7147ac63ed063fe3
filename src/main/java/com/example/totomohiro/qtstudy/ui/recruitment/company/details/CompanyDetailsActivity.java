/*
 * Shows one company's profile screen. On start it sends four requests (details, posts, addresses,
 * videos) through CompanyDetailsPresenter, and fills the views as each result returns through the
 * CompanyDetailsView callbacks. Loaded data lives in field lists that the adapters were built
 * with, so each callback edits a list and then notifies its adapter. Several panels are bottom
 * sheets opened and closed by buttons; the search bar expands the main sheet and, on Enter,
 * filters the post list locally against allPostList. Tapping a video opens VideoActivity, and
 * tapping an address opens MapActivity.
 */
package com.example.totomohiro.qtstudy.ui.recruitment.company.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.recruitment.CompanyDetailsAddressAdapter;
import com.example.totomohiro.qtstudy.adapter.recruitment.CompanyDetailsPositionAdapter;
import com.example.totomohiro.qtstudy.adapter.recruitment.CompanyDetailsWelfareAdapter;
import com.example.totomohiro.qtstudy.adapter.recruitment.VideoListAdapter;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.example.totomohiro.qtstudy.ui.map.MapActivity;
import com.example.totomohiro.qtstudy.ui.video.VideoActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.GsonUtil;
import com.yz.base.util.SoftKeyBoardListener;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.AddressListBean;
import com.yz.net.bean.recruiment.CompanyDetailsBean;
import com.yz.net.bean.recruiment.CompanyPostBean;
import com.yz.net.bean.recruiment.CompanyVideoBean;
import com.yz.widget.expand.ExpandListView;

import java.util.ArrayList;
import java.util.List;

/** @noinspection unchecked*/
public class CompanyDetailsActivity extends BaseActivity implements CompanyDetailsView, View.OnKeyListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_details;
    }

    private LinearLayout titleLayout;
    private EditText editSearch;
    /**
     * llBottomSheet is the sheet that search expands and cancel collapses; addressLayout and
     * welfareTimeLayout are toggled by allAddressBtn and welfareTimeBtn and collapsed by their
     * close buttons.
     */
    private LinearLayout llBottomSheet, searchLayout, addressLayout, welfareTimeLayout;

    private TextView fullNameText;//公司全名
    private TextView staffSizeText;//公司规模
    private ImageView logoImg;//公司LOGO
    private TextView timeText;//上班时间
    private TextView addressText;//地址
    private TextView postNumText;//招聘岗位数量
    private TextView companyDescText;//公司介绍

    /**
     * The first three welfare entries, each made visible only when the decoded welfare list is
     * long enough to fill it.
     */
    private TextView welfare1;
    private TextView welfare2;
    private TextView welfare3;
    private TextView timeText2;
    /**
     * Wrappers around the four video rows; each is shown only while its row's list is non-empty.
     */
    private LinearLayout videoRecyclerLayout1, videoRecyclerLayout2, videoRecyclerLayout3, videoRecyclerLayout4;


    /**
     * Shown in initData and dismissed by the details callback or by any error callback.
     */
    private ProgressLoadingDialog dialog;
    /**
     * Used by onKey to close the keyboard after Enter.
     */
    private InputMethodManager manager;
    private CompanyDetailsPresenter companyDetailsPresenter;


    private CompanyDetailsAddressAdapter mCompanyDetailsAddressAdapter;
    private final List<AddressListBean> addressList = new ArrayList<>();
    private CompanyDetailsPositionAdapter mCompanyDetailsPositionAdapter;
    /**
     * postList is what the position adapter shows and what search filters in place; allPostList
     * keeps every loaded post, so each new search starts from the full set.
     */
    private final List<CompanyPostBean> postList = new ArrayList<>();
    private final List<CompanyPostBean> allPostList = new ArrayList<>();
    private CompanyDetailsWelfareAdapter mCompanyDetailsWelfareAdapter;
    private final List<String> welfareList = new ArrayList<>();
    private VideoListAdapter videoListAdapter1, videoListAdapter2, videoListAdapter3, videoListAdapter4;
    /**
     * One list per video row; onCompanyVideoSuccess sorts incoming videos into them by type.
     */
    private final List<CompanyVideoBean> videoData1 = new ArrayList<>();
    private final List<CompanyVideoBean> videoData2 = new ArrayList<>();
    private final List<CompanyVideoBean> videoData3 = new ArrayList<>();
    private final List<CompanyVideoBean> videoData4 = new ArrayList<>();

    /**
     * Binds views, creates the presenter and every adapter over its field list, and wires the
     * listeners. initData uses companyDetailsPresenter and dialog, so both must already be created
     * here.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.searchBtn).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.allAddressBtn).setOnClickListener(this);
        findViewById(R.id.welfareTimeBtn).setOnClickListener(this);
        findViewById(R.id.closeAddress).setOnClickListener(this);
        findViewById(R.id.closeWelfare).setOnClickListener(this);
        llBottomSheet = findViewById(R.id.ll_bottom_sheet);
        llBottomSheet.setOnClickListener(this);
        titleLayout = findViewById(R.id.titleLayout);
        editSearch = findViewById(R.id.et_search);
        searchLayout = findViewById(R.id.searchLayout);
        addressLayout = findViewById(R.id.addressLayout);
        welfareTimeLayout = findViewById(R.id.welfareTimeLayout);
        fullNameText = findViewById(R.id.fullNameText);
        staffSizeText = findViewById(R.id.staffSizeText);
        logoImg = findViewById(R.id.logoImg);
        timeText = findViewById(R.id.timeText);
        addressText = findViewById(R.id.addressText);
        postNumText = findViewById(R.id.postNumText);
        companyDescText = findViewById(R.id.companyDescText);
        welfare1 = findViewById(R.id.welfare1);
        welfare2 = findViewById(R.id.welfare2);
        welfare3 = findViewById(R.id.welfare3);
        ExpandListView welfareListView = findViewById(R.id.welfareList);
        timeText2 = findViewById(R.id.timeText2);
        RecyclerView videoRecycler1 = findViewById(R.id.videoRecycler1);
        RecyclerView videoRecycler2 = findViewById(R.id.videoRecycler2);
        RecyclerView videoRecycler3 = findViewById(R.id.videoRecycler3);
        RecyclerView videoRecycler4 = findViewById(R.id.videoRecycler4);
        videoRecyclerLayout1 = findViewById(R.id.videoRecyclerLayout1);
        videoRecyclerLayout2 = findViewById(R.id.videoRecyclerLayout2);
        videoRecyclerLayout3 = findViewById(R.id.videoRecyclerLayout3);
        videoRecyclerLayout4 = findViewById(R.id.videoRecyclerLayout4);
        dialog = new ProgressLoadingDialog(activity);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        companyDetailsPresenter = new CompanyDetailsPresenter(new CompanyDetailsInteractor(), this);
        mCompanyDetailsPositionAdapter = new CompanyDetailsPositionAdapter(activity, postList);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(mCompanyDetailsPositionAdapter);
        mCompanyDetailsAddressAdapter = new CompanyDetailsAddressAdapter(activity, addressList);
        ListView listAddress = findViewById(R.id.listAddress);
        listAddress.setAdapter(mCompanyDetailsAddressAdapter);
        mCompanyDetailsWelfareAdapter = new CompanyDetailsWelfareAdapter(activity, welfareList);
        welfareListView.setAdapter(mCompanyDetailsWelfareAdapter);
        videoListAdapter1 = new VideoListAdapter(activity, videoData1);
        // Video rows scroll sideways.
        videoRecycler1.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        videoRecycler1.setAdapter(videoListAdapter1);
        videoListAdapter2 = new VideoListAdapter(activity, videoData2);
        videoRecycler2.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        videoRecycler2.setAdapter(videoListAdapter2);
        videoListAdapter3 = new VideoListAdapter(activity, videoData3);
        videoRecycler3.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        videoRecycler3.setAdapter(videoListAdapter3);
        videoListAdapter4 = new VideoListAdapter(activity, videoData4);
        videoRecycler4.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        videoRecycler4.setAdapter(videoListAdapter4);

        editSearch.setOnKeyListener(this);
        editSearch.setOnFocusChangeListener(this);
        listAddress.setOnItemClickListener(this);

        /*-------------处理软键盘显示隐藏对键盘和底部弹出布局的影响-------------*/
        BottomSheetBehavior.from(llBottomSheet).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Collapsing the sheet, by drag or by the cancel button, also hides the keyboard
                // so it does not stay open over a closed search.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    SoftKeyBoardListener.hideSoftKeyboard(bottomSheet);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Each listener reads the tapped video by position from the same list its adapter was
        // built with, then opens the player with that video's address, title and cover.
        videoListAdapter1.setOnSelectListener((view, position) -> {
            CompanyVideoBean companyVideoBean = videoData1.get(position);
            jump2VideoActivity(companyVideoBean.getVideoAddress(), companyVideoBean.getVideoTitle(), companyVideoBean.getVideoCover());
        });
        videoListAdapter2.setOnSelectListener((view, position) -> {
            CompanyVideoBean companyVideoBean = videoData2.get(position);
            jump2VideoActivity(companyVideoBean.getVideoAddress(), companyVideoBean.getVideoTitle(), companyVideoBean.getVideoCover());
        });
        videoListAdapter3.setOnSelectListener((view, position) -> {
            CompanyVideoBean companyVideoBean = videoData3.get(position);
            jump2VideoActivity(companyVideoBean.getVideoAddress(), companyVideoBean.getVideoTitle(), companyVideoBean.getVideoCover());
        });
        videoListAdapter4.setOnSelectListener((view, position) -> {
            CompanyVideoBean companyVideoBean = videoData4.get(position);
            jump2VideoActivity(companyVideoBean.getVideoAddress(), companyVideoBean.getVideoTitle(), companyVideoBean.getVideoCover());
        });
    }
    /**
     * Opens the player, passing the video address, title and cover under the keys url, title and
     * img.
     */
    private void jump2VideoActivity(String url,String title,String img) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("img", img);
        startActivity(intent);
    }

    //初始化数据
    @Override
    protected void initData() {
        // A missing extra yields 0, which is still sent to every request.
        int companyId = getIntent().getIntExtra("companyId", 0);
        companyDetailsPresenter.getCompanyDetails(companyId);
        // Page 1 with size 1000 fetches the posts in one page, so search can filter locally
        // without paging.
        companyDetailsPresenter.getCompanyPost(companyId, 1, 1000);
        companyDetailsPresenter.getAddressList(companyId);
        companyDetailsPresenter.getCompanyVideo(companyId);
        // Only the details callback or an error dismisses this; the post, address and video
        // callbacks leave it showing.
        dialog.show();
    }

    /***  公司详情  ***/
    @Override
    public void onGetCompanyDetailsSuccess(CompanyDetailsBean companyDetailsBean) {
        dialog.dismiss();
        String companyDesc = companyDetailsBean.getCompanyDesc();
        companyDescText.setText(companyDesc);
        //加载图片
        ShowImageUtils.showImageView(activity, companyDetailsBean.getLogo(), logoImg);
        fullNameText.setText(companyDetailsBean.getFullName());
        staffSizeText.setText(companyDetailsBean.getStaffSize());
        // The same timetable fills both time views.
        timeText.setText(companyDetailsBean.getTimeTable());
        timeText2.setText(companyDetailsBean.getTimeTable());

        // getWelfare() is decoded into a string list. For example, one entry shows only welfare1,
        // while three or more show all three slots.
        List<String> welfareList = GsonUtil.toList(companyDetailsBean.getWelfare(), String.class);
        if (welfareList.size() >= 1) {
            welfare1.setVisibility(View.VISIBLE);
            welfare1.setText(welfareList.get(0));
        }
        if (welfareList.size() >= 2) {
            welfare2.setVisibility(View.VISIBLE);
            welfare2.setText(welfareList.get(1));
        }
        if (welfareList.size() >= 3) {
            welfare3.setVisibility(View.VISIBLE);
            welfare3.setText(welfareList.get(2));
        }
        // The whole decoded list, not just the first three, goes to the welfare adapter.
        this.welfareList.addAll(welfareList);
        mCompanyDetailsWelfareAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    /***  公司地址列表  ***/
    @Override
    public void onAddressSuccess(List<AddressListBean> addressList) {
        // Cleared first so a repeat call replaces the list rather than appending to it. A null or
        // empty result leaves the list empty and addressText unchanged.
        this.addressList.clear();
        if (addressList != null && !addressList.isEmpty()) {
            // The first address is the one shown in the header.
            addressText.setText(addressList.get(0).getAddress());
            this.addressList.addAll(addressList);
        }
        mCompanyDetailsAddressAdapter.notifyDataSetChanged();
    }

    /***  公司视频列表  ***/
    @Override
    public void onCompanyVideoSuccess(List<CompanyVideoBean> companyVideoList) {
        // Type codes map to rows out of order: 1 goes to row 3, 2 to row 4, 3 to row 1 and 4 to
        // row 2, and any other type is dropped. For example, videos of types [3, 1] fill rows 1
        // and 3, and rows 2 and 4 are hidden.
        for (CompanyVideoBean companyVideoBean : companyVideoList) {
            switch (companyVideoBean.getType()) {
                case 1:
                    videoData3.add(companyVideoBean);
                    break;
                case 2:
                    videoData4.add(companyVideoBean);
                    break;
                case 3:
                    videoData1.add(companyVideoBean);
                    break;
                case 4:
                    videoData2.add(companyVideoBean);
                    break;
            }
        }
        videoListAdapter1.notifyDataSetChanged();
        videoListAdapter2.notifyDataSetChanged();
        videoListAdapter3.notifyDataSetChanged();
        videoListAdapter4.notifyDataSetChanged();
        // Rows with no videos are hidden entirely.
        videoRecyclerLayout1.setVisibility(videoData1.isEmpty() ? View.GONE : View.VISIBLE);
        videoRecyclerLayout2.setVisibility(videoData2.isEmpty() ? View.GONE : View.VISIBLE);
        videoRecyclerLayout3.setVisibility(videoData3.isEmpty() ? View.GONE : View.VISIBLE);
        videoRecyclerLayout4.setVisibility(videoData4.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /***  公司招聘的岗位  ***/
    @Override
    public void onGetCompanyPostSuccess(PageInfo<CompanyPostBean> pageInfo) {
        // A null page leaves the count text and both lists unchanged.
        if (pageInfo != null) {
            postNumText.setText(pageInfo.getTotalPages() + "");
            // Both lists are reset together, so a new result also drops any search filter in
            // effect.
            postList.clear();
            allPostList.clear();
            List<CompanyPostBean> content = pageInfo.getContent();
            if (content != null && !content.isEmpty()) {
                postList.addAll(content);
                allPostList.addAll(content);
            }
            mCompanyDetailsPositionAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        // One handler serves every clickable view, branching on its id.
        int id = v.getId();
        if (id == R.id.iv_top_bar_left) {
            finish();
        } else if (id == R.id.searchBtn) {
            //显示搜索栏
            titleLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            // Opening search expands the sheet and brings up the keyboard on the search field.
            BottomSheetBehavior.from(llBottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            SoftKeyBoardListener.showSoftInputFromWindow(activity, editSearch);
        } else if (id == R.id.cancelBtn) {
            //取消搜索框
            titleLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            // Cancel only collapses the sheet, and the sheet callback then hides the keyboard.
            // postList keeps whatever filter the last search applied.
            BottomSheetBehavior.from(llBottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (id == R.id.allAddressBtn) {
            //所有地址
            BottomSheetBehavior<LinearLayout> from = BottomSheetBehavior.from(addressLayout);
            // Expanded goes to collapsed, and any other state goes to expanded.
            from.setState(from.getState() == BottomSheetBehavior.STATE_EXPANDED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        } else if (id == R.id.welfareTimeBtn) {
            //福利与工作时间
            BottomSheetBehavior<LinearLayout> from1 = BottomSheetBehavior.from(welfareTimeLayout);
            from1.setState(from1.getState() == BottomSheetBehavior.STATE_EXPANDED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        } else if (id == R.id.ll_bottom_sheet) {
            BottomSheetBehavior<LinearLayout> from2 = BottomSheetBehavior.from(llBottomSheet);
            // Tapping the sheet itself toggles it the same way.
            from2.setState(from2.getState() == BottomSheetBehavior.STATE_EXPANDED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        } else if (id == R.id.closeAddress) {
            //关闭所有地址
            BottomSheetBehavior.from(addressLayout).setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (id == R.id.closeWelfare) {
            //关闭福利
            BottomSheetBehavior.from(welfareTimeLayout).setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Only an Enter key-down runs the search, so the matching key-up does not run it a second
     * time.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //判断是否是“Enter”键
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The keyboard is closed before filtering, and only when the input method is active.
            if (manager.isActive()) {
                //收起键盘
                manager.hideSoftInputFromWindow(editSearch.getApplicationWindowToken(), 0);
            }
            //搜索功能
            String content = BaseUtil.getText(editSearch);
            if (!TextUtils.isEmpty(content)) {//搜索的内容不为空
                // Each search starts again from all loaded posts, then non-matching posts are
                // removed in place. After a removal the next item shifts into index i, so i is
                // stepped back. With [A, B, C] and A removed, the next pass checks B at index 0.
                // The match is case-sensitive.
                postList.clear();
                postList.addAll(allPostList);
                for (int i = 0; i < postList.size(); i++) {
                    if (!postList.get(i).getPostName().contains(content)) {
                        postList.remove(i);
                        i--;
                    }
                    mCompanyDetailsPositionAdapter.notifyDataSetChanged();
                }
            } else {//搜索的内容为空提示文本
                // An empty query changes nothing in the list and only shows a toast prompt.
                ToastUtil.show("请输入搜索内容");
            }
        }
        // Returning false leaves the key event unconsumed, so the field's own key handling still
        // runs.
        return false;
    }

    /**
     * Focusing the search field expands the main sheet, whether the field was tapped or focused by
     * the search button.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //获取焦点时展开底部布局
        if (hasFocus) {
            BottomSheetBehavior.from(llBottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes addressList, the list the address adapter was given; the tapped address
        // is passed to MapActivity under the key "address".
        String[] key = new String[]{"address"};
        String[] value = new String[]{addressList.get(position).getAddress()};
        startActivity(MapActivity.class, key, value);
    }
}
