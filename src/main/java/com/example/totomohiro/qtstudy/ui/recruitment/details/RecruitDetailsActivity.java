/*
 * Shows one job post: its title, salary, requirements and description, the company and HR contact,
 * a fixed map of the address, and up to four horizontal strips of company videos. Loading runs as
 * a chain: initData asks the presenter for the post and its applied state, the post reply triggers
 * the company request, and the company reply triggers the video request. Each answer comes back
 * through the RecruitDetailsView callbacks. companyId, mFullAddress and recruitIndex are filled in
 * by those replies and read later by clicks and by the applied-state callback. The MapView is
 * driven by forwarding the activity's lifecycle calls to it.
 */
package com.example.totomohiro.qtstudy.ui.recruitment.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.recruitment.VideoListAdapter;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.example.totomohiro.qtstudy.ui.map.MapActivity;
import com.example.totomohiro.qtstudy.ui.recruitment.company.details.CompanyDetailsActivity;
import com.example.totomohiro.qtstudy.ui.video.VideoActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.example.totomohiro.qtstudy.utils.LocationUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.recruiment.CompanyDetailsBean;
import com.yz.net.bean.recruiment.CompanyVideoBean;
import com.yz.net.bean.recruiment.PostInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘详情
 */
public class RecruitDetailsActivity extends BaseActivity implements RecruitDetailsView, View.OnClickListener {

    /**
     * companyPostId comes from the launching intent. companyId is set only when post info arrives,
     * so a tap on the company card before then sends the field default 0.
     */
    private int companyPostId, companyId;
    private TextView label1, label2, label3, postNameText, experienceText, educationText, addressText, HRPosition, HRName, postDesc, companyName, companySize, salaryText;
    private ShapeableImageView portraitImg;
    private ImageView logoImg;
    private ProgressLoadingDialog dialog;
    private RecruitDetailsPresenter recruitDetailsPresenter;
    private Button applyBtn;

    /**
     * Backing lists for the four video strips. Each adapter is built on its own list, so a strip
     * is updated by filling its list and then calling notifyDataSetChanged.
     */
    private final List<CompanyVideoBean> videoData1 = new ArrayList<>(),
            videoData2 = new ArrayList<>(),
            videoData3 = new ArrayList<>(),
            videoData4 = new ArrayList<>();
    private VideoListAdapter videoListAdapter1, videoListAdapter2, videoListAdapter3, videoListAdapter4;
    private LinearLayout videoRecyclerLayout1, videoRecyclerLayout2, videoRecyclerLayout3, videoRecyclerLayout4;
    /**
     * mFullAddress is set from post info and is what a tap on the map sends to MapActivity.
     * recruitIndex is set from company details and is opened in a web page once the post has been
     * applied to.
     */
    private String mFullAddress, recruitIndex;
    //第一步：实例化对象
    private MapView mMapView;
    private AMap aMap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recruit_details;
    }

    /**
     * Binds views and wires the listeners, the map and the four video strips. initData uses the
     * presenter and the dialog created here, so this method has to run before it.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.flowlayout).setOnClickListener(this);
        findViewById(R.id.companyDetailsLayout).setOnClickListener(this);
        postNameText = findViewById(R.id.postNameText);
        addressText = findViewById(R.id.addressText);
        experienceText = findViewById(R.id.experienceText);
        educationText = findViewById(R.id.educationText);
        portraitImg = findViewById(R.id.portraitImg);
        HRPosition = findViewById(R.id.HRPosition);
        HRName = findViewById(R.id.HRName);
        postDesc = findViewById(R.id.postDesc);
        logoImg = findViewById(R.id.logoImg);
        companyName = findViewById(R.id.companyName);
        companySize = findViewById(R.id.companySize);
        applyBtn = findViewById(R.id.applyBtn);
        salaryText = findViewById(R.id.salaryText);
        label1 = findViewById(R.id.label1);
        label2 = findViewById(R.id.label2);
        label3 = findViewById(R.id.label3);

        mMapView = findViewById(R.id.map);
        mMapView.setOnClickListener(this);
        // The map view gets onCreate with the saved state before its AMap is read, which matches
        // the other lifecycle calls forwarded further down.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) aMap = mMapView.getMap();
        // Zoom buttons and all gestures are turned off, so the map is a fixed preview. A tap on it
        // goes through onClick to MapActivity.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);    //不显示缩放控件
        uiSettings.setScrollGesturesEnabled(false);    //不可滑动
        uiSettings.setZoomGesturesEnabled(false);  //不可缩放
        uiSettings.setTiltGesturesEnabled(false);   //不可倾斜
        dialog = new ProgressLoadingDialog(activity);
        //toolBar
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("");
        RecyclerView videoRecycler1 = findViewById(R.id.videoRecycler1);
        RecyclerView videoRecycler2 = findViewById(R.id.videoRecycler2);
        RecyclerView videoRecycler3 = findViewById(R.id.videoRecycler3);
        RecyclerView videoRecycler4 = findViewById(R.id.videoRecycler4);
        videoRecyclerLayout1 = findViewById(R.id.videoRecyclerLayout1);
        videoRecyclerLayout2 = findViewById(R.id.videoRecyclerLayout2);
        videoRecyclerLayout3 = findViewById(R.id.videoRecyclerLayout3);
        videoRecyclerLayout4 = findViewById(R.id.videoRecyclerLayout4);
        // The presenter takes this activity as its view, so every network reply comes back to the
        // callbacks below.
        recruitDetailsPresenter = new RecruitDetailsPresenter(new RecruitDetailsInteractor(), this);
        videoListAdapter1 = new VideoListAdapter(activity, videoData1);
        // Each strip scrolls horizontally with its own adapter and list. The four blocks differ
        // only in which list and adapter pair they use.
        videoRecycler1.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        videoRecycler1.setAdapter(videoListAdapter1);
        videoListAdapter2 = new VideoListAdapter(activity, videoData2);
        videoRecycler2.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        videoRecycler2.setAdapter(videoListAdapter2);
        videoListAdapter3 = new VideoListAdapter(activity, videoData3);
        videoRecycler3.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        videoRecycler3.setAdapter(videoListAdapter3);
        videoListAdapter4 = new VideoListAdapter(activity, videoData4);
        videoRecycler4.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        videoRecycler4.setAdapter(videoListAdapter4);
        // pos indexes the same list the adapter was built on, so a tap opens the video at that
        // position.
        videoListAdapter1.setOnSelectListener((itemView, pos) -> {
            CompanyVideoBean companyVideoBean = videoData1.get(pos);
            jump2VideoActivity(companyVideoBean.getVideoAddress(), companyVideoBean.getVideoTitle(), companyVideoBean.getVideoCover());
        });
        videoListAdapter2.setOnSelectListener((itemView, pos) -> {
            CompanyVideoBean companyVideoBean = videoData2.get(pos);
            jump2VideoActivity(companyVideoBean.getVideoAddress(), companyVideoBean.getVideoTitle(), companyVideoBean.getVideoCover());
        });
        videoListAdapter3.setOnSelectListener((itemView, pos) -> {
            CompanyVideoBean companyVideoBean = videoData3.get(pos);
            jump2VideoActivity(companyVideoBean.getVideoAddress(), companyVideoBean.getVideoTitle(), companyVideoBean.getVideoCover());
        });
        videoListAdapter4.setOnSelectListener((itemView, pos) -> {
            CompanyVideoBean companyVideoBean = videoData4.get(pos);
            jump2VideoActivity(companyVideoBean.getVideoAddress(), companyVideoBean.getVideoTitle(), companyVideoBean.getVideoCover());
        });
    }

    /**
     * VideoActivity is launched with the extras url, title and img, holding the video address, its
     * title and its cover.
     */
    private void jump2VideoActivity(String s, String title, String videoCover) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("url", s);
        intent.putExtra("title", title);
        intent.putExtra("img", videoCover);
        startActivity(intent);
    }

    /**
     * Reads the post id, which is 0 if the extra is missing, and shows the head picture passed in.
     * It then sends two requests, one for post info and one for the applied state. The loading
     * dialog is shown after both are sent and is dismissed by a post-info, company-details or
     * error reply.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        companyPostId = intent.getIntExtra("companyPostId", 0);
        String headPic = intent.getStringExtra("headPic");
        ShowImageUtils.showImageView(activity, headPic, portraitImg);
        recruitDetailsPresenter.getPostInfo(companyPostId);
        recruitDetailsPresenter.isFocus(companyPostId);
        dialog.show();
        // tradeName comes only from the intent. The third label is hidden when it is null or
        // empty.
        String tradeName = intent.getStringExtra("tradeName");
        if (TextUtils.isEmpty(tradeName)) label3.setVisibility(View.GONE);
        else {
            label3.setVisibility(View.VISIBLE);
            label3.setText(tradeName);
        }
    }

    /**
     * Fills the post section and starts the next step of the chain: company details for the post's
     * company, and the map lookup of the full address.
     */
    @Override
    public void onGetPostInfoSuccess(PostInfoBean postInfoBean) {
        dialog.dismiss();
        companyId = postInfoBean.getCompanyId();
        postNameText.setText(postInfoBean.getPostName());
        // Salary is shown as a range in thousands. For example, down 8 and up 15 give 8-15K.
        salaryText.setText(postInfoBean.getDownSalary() + "-" + postInfoBean.getUpSalary() + "K");

        String s = postInfoBean.getExperience(), s2 = postInfoBean.getEducation();
        experienceText.setText(s);
        educationText.setText(s2);
        // When the value is 不限, the label gets a prefix so it reads as a full phrase, so 不限
        // becomes 经验不限. Any other value is shown as is.
        label1.setText(s.equals("不限") ? "经验" + s : s);
        label2.setText(s2.equals("不限") ? "学历" + s2 : s2);
        postDesc.setText(postInfoBean.getPostDesc());
        recruitDetailsPresenter.getCompanyDetails(postInfoBean.getCompanyId());
        addressText.setText(postInfoBean.getSimpleAddress());
        mFullAddress = postInfoBean.getFullAddress();
        // The full address is kept for the map tap and is passed with aMap to LocationUtils.
        // addressText shows only the short form.
        LocationUtils.getInstance().getGaoDeAddress(mFullAddress, aMap);
    }

    /**
     * Fills the company card and the HR line, then requests the company's videos. The recruitIndex
     * stored here is what onIsFocusSuccess later opens.
     */
    @Override
    public void onGetCompanyDetailsSuccess(CompanyDetailsBean companyDetailsBean) {
        dialog.dismiss();
        ShowImageUtils.showImageView(activity, companyDetailsBean.getLogo(), logoImg);
        HRName.setText(companyDetailsBean.getHrName());
        // Joins the company name and the HR post with a dot, so name X and post Y give X.Y.
        HRPosition.setText(companyDetailsBean.getFullName() + "." + companyDetailsBean.getHrPost());
        companyName.setText(companyDetailsBean.getFullName());
        companySize.setText(companyDetailsBean.getStaffSize());
        recruitDetailsPresenter.getCompanyVideo(companyDetailsBean.getCompanyId());
        recruitIndex = companyDetailsBean.getRecruitIndex();
    }

    /**
     * Sorts each video into one of four lists by type: 3 goes to strip 1, 4 to strip 2, 1 to strip
     * 3 and 2 to strip 4. Any other type is dropped. Every adapter is then refreshed, and a
     * strip's layout is shown only if its list has items.
     */
    @Override
    public void onCompanyVideoSuccess(List<CompanyVideoBean> videoBeans) {
        for (CompanyVideoBean videoBean : videoBeans) {
            switch (videoBean.getType()) {
                case 1:
                    videoData3.add(videoBean);
                    break;
                case 4:
                    videoData2.add(videoBean);
                    break;
                case 2:
                    videoData4.add(videoBean);
                    break;
                case 3:
                    videoData1.add(videoBean);
                    break;
            }
        }
        videoListAdapter1.notifyDataSetChanged();
        videoListAdapter2.notifyDataSetChanged();
        videoListAdapter3.notifyDataSetChanged();
        videoListAdapter4.notifyDataSetChanged();
        videoRecyclerLayout1.setVisibility(videoData1.isEmpty() ? View.GONE : View.VISIBLE);
        videoRecyclerLayout2.setVisibility(videoData2.isEmpty() ? View.GONE : View.VISIBLE);
        videoRecyclerLayout3.setVisibility(videoData3.isEmpty() ? View.GONE : View.VISIBLE);
        videoRecyclerLayout4.setVisibility(videoData4.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * true means the post has already been applied to. The button is then disabled and greyed, and
     * if a recruit page link is known it is opened in WebViewActivity. recruitIndex stays null
     * until company details arrive, and until then no page opens. false only re-enables the button
     * and leaves its background as it is.
     */
    @Override
    public void onIsFocusSuccess(boolean focus) {
        if (focus) {
            applyBtn.setEnabled(false);
            applyBtn.setBackgroundResource(R.drawable.grey_btn_back);
            if (!TextUtils.isEmpty(recruitIndex)) {
                String[] strings = {"url"};
                startActivity(WebViewActivity.class, strings, new String[]{recruitIndex});
            }
        } else applyBtn.setEnabled(true);
    }

    /**
     * After a successful application the applied state is asked for again, so onIsFocusSuccess
     * disables the button and may open the recruit page.
     */
    @Override
    public void onFocusSuccess(String success) {
        ToastUtil.show("应聘成功");
        recruitDetailsPresenter.isFocus(companyPostId);
    }

    /**
     * Every failed request ends here. Dismissing the dialog also covers the case where the first
     * post-info request fails.
     */
    @Override
    public void onError(String error) {
        dialog.dismiss();
        ToastUtil.show(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Back closes the screen. The company card opens CompanyDetailsActivity with companyId. The
     * applyBtn id sends the application. The map opens MapActivity with the full address, which is
     * null before post info arrives.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_top_bar_left) {
            finish();
        } else if (id == R.id.companyDetailsLayout) {
            Intent intent = new Intent(activity, CompanyDetailsActivity.class);
            intent.putExtra("companyId", companyId);
            startActivity(intent);
        } else if (id == R.id.applyBtn) {
            recruitDetailsPresenter.focus(companyPostId);
        } else if (id == R.id.map) {
            String[] strings2 = {"address"};
            startActivity(MapActivity.class, strings2, new String[]{mFullAddress});
        }
    }
}
