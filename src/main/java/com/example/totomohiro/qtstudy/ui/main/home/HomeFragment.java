package com.example.totomohiro.qtstudy.ui.main.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.home.BannerHomeAdapter;
import com.example.totomohiro.qtstudy.adapter.home.HomeAcademicHeadlinesAdapter;
import com.example.totomohiro.qtstudy.adapter.home.HomeCreativeThinkingAdapter;
import com.example.totomohiro.qtstudy.adapter.home.HomeProfessionalCoursesAdapter;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.example.totomohiro.qtstudy.ui.about.AboutAppActivity;
import com.example.totomohiro.qtstudy.ui.course.details.CoursePlayDetailsActivity;
import com.example.totomohiro.qtstudy.ui.curriculum.AllCurriculumCourseActivity;
import com.example.totomohiro.qtstudy.ui.headlines.details.HeadlinesDetailsActivity;
import com.example.totomohiro.qtstudy.ui.headlines.list.HeadlinesListActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.message.MessageListActivity;
import com.example.totomohiro.qtstudy.ui.project.process.ProjectPracticeProcessActivity;
import com.example.totomohiro.qtstudy.ui.project.process.practice.PracticeProcessActivity;
import com.example.totomohiro.qtstudy.ui.scanCode.ScanCodeActivity;
import com.example.totomohiro.qtstudy.ui.search.SearchActivity;
import com.example.totomohiro.qtstudy.ui.video.VideoActivity;
import com.youth.banner.Banner;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.GsonUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumBean;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.event.EventType;
import com.yz.net.bean.home.BannerBean;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.bean.share.ShareBean;
import com.yz.net.bean.topnew.TopNewsBean;
import com.yz.widget.scroll.VerticalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home tab: banners, courses, creative thinking, headlines with inline audio, project practice
 * entries and the unread badge. It reacts to app-wide EventBus events.
 */
public class HomeFragment extends
        BaseMVPFragment<HomeContract.View, HomePresenter> implements HomeContract.View, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnItemClickListener, OnItemChildClickListener {
    private final List<BannerBean> mBannerBeanList = new ArrayList<>();
    private SwipeRefreshLayout mHomeSwipe;
    private VerticalScrollView mHomeScroll;
    private Banner<BannerBean, BannerHomeAdapter> mBannerHome;
    private ConstraintLayout mClProfessionalCourses;
    private HomeProfessionalCoursesAdapter mProfessionalCoursesAdapter;
    private ImageView mIvElitePlanningImage;
    private ConstraintLayout mClCreativeThinking;
    private HomeCreativeThinkingAdapter mCreativeThinkingAdapter;
    private ConstraintLayout mClAcademicHeadlines;
    private HomeAcademicHeadlinesAdapter mAcademicHeadlinesAdapter;
    private TextView mTvUnReadMsgNum;
    /**
     * The stage stays empty until the first resume; an empty stage is treated as having no access.
     */
    private String mStage = "";
    /**
     * This is a single flag for the whole fragment, separate from each row's own playing flag.
     */
    private boolean isPlaying = false;
    private String elitePlanningImageUrl;

    public HomeFragment() {
        // Registration happens at construction, so events can arrive before initView has run. This
        // is why onEvent checks the adapters and the badge for null. The guard matters because
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView(View view) {
        mHomeSwipe = view.findViewById(R.id.homeSwipe);
        mHomeScroll = view.findViewById(R.id.homeScroll);
        ImageView ivScan = view.findViewById(R.id.iv_scan);
        ImageView ivMessage = view.findViewById(R.id.iv_message);
        TextView tvSearch = view.findViewById(R.id.tv_search);
        mBannerHome = view.findViewById(R.id.banner_home);
        mBannerHome.addBannerLifecycleObserver(this);
        ImageView ivProjectPractice1 = view.findViewById(R.id.iv_project_practice_1);
        ImageView ivProjectPractice2 = view.findViewById(R.id.iv_project_practice_2);
        ImageView ivProjectPractice3 = view.findViewById(R.id.iv_project_practice_3);
        ImageView ivProjectPractice4 = view.findViewById(R.id.iv_project_practice_4);
        mClProfessionalCourses = view.findViewById(R.id.cl_professional_courses_home);
        TextView tvAllCourses = view.findViewById(R.id.tv_all_courses);
        RecyclerView rvProfessionalCourses = view.findViewById(R.id.rv_professional_courses);
        mIvElitePlanningImage = view.findViewById(R.id.iv_elite_planning_image);
        TextView tvElitePlanningSeeMore = view.findViewById(R.id.tv_elite_planning_see_more);
        mClCreativeThinking = view.findViewById(R.id.cl_creative_thinking);
        TextView tvCreativeThinkingAllVideos = view.findViewById(R.id.tv_creative_thinking_all_videos);
        RecyclerView rvCreativeThinking = view.findViewById(R.id.rv_creative_thinking);
        mClAcademicHeadlines = view.findViewById(R.id.cl_academic_headlines);
        TextView tvAcademicHeadlinesViewAll = view.findViewById(R.id.tv_academic_headlines_view_all);
        RecyclerView rvAcademicHeadlines = view.findViewById(R.id.rv_academic_headlines);

        // The spinner is scaled and ends 200 px from the top.
        mHomeSwipe.setProgressViewEndTarget(true, 200);
        mHomeSwipe.setOnRefreshListener(this);
        ivMessage.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        tvAllCourses.setOnClickListener(this);
        mIvElitePlanningImage.setOnClickListener(this);
        tvElitePlanningSeeMore.setOnClickListener(this);
        tvCreativeThinkingAllVideos.setOnClickListener(this);
        tvAcademicHeadlinesViewAll.setOnClickListener(this);
        ivProjectPractice1.setOnClickListener(this);
        ivProjectPractice2.setOnClickListener(this);
        ivProjectPractice3.setOnClickListener(this);
        ivProjectPractice4.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        mProfessionalCoursesAdapter = new HomeProfessionalCoursesAdapter();
        rvProfessionalCourses.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        mProfessionalCoursesAdapter.setOnItemClickListener(this);
        rvProfessionalCourses.setAdapter(mProfessionalCoursesAdapter);

        mCreativeThinkingAdapter = new HomeCreativeThinkingAdapter();
        mCreativeThinkingAdapter.setOnItemClickListener(this);
        rvCreativeThinking.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        rvCreativeThinking.setAdapter(mCreativeThinkingAdapter);

        mAcademicHeadlinesAdapter = new HomeAcademicHeadlinesAdapter();
        rvAcademicHeadlines.setLayoutManager(new LinearLayoutManager(activity));
        mAcademicHeadlinesAdapter.setOnItemClickListener(this);
        mAcademicHeadlinesAdapter.setOnItemChildClickListener(this);
        rvAcademicHeadlines.setAdapter(mAcademicHeadlinesAdapter);

        // The cover path is kept in a field because the video screen receives it as its "img"
        // extra. A cover loaded later by getHomeShareSuccess changes only the image view, not this
        // field.
        elitePlanningImageUrl = "group1/M00/00/C5/CioAXmMC8UaALEm-AAJdB22dRww713.jpg";
        ShowImageUtils.showImageView(activity, elitePlanningImageUrl, mIvElitePlanningImage);

        mTvUnReadMsgNum = view.findViewById(R.id.tv_un_read_msg_num);
        mTvUnReadMsgNum.setOnClickListener(this);

        View ivElite = view.findViewById(R.id.iv_elite_program);
        ivElite.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The four requests run independently. Each course, innovate, news or share callback stops
        // the refresh spinner, so it stops at the first answer, not the last. Banner callbacks
        // never touch the spinner.
        if (mPresenter != null) {
            mPresenter.getBanner();
            mPresenter.getHomeInnovate();
            mPresenter.getTopNewList();
            mPresenter.getCourseList();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    public void getCourseSuccess(PageInfo<CurriculumBean> pageInfo) {
        mHomeSwipe.setRefreshing(false);
        // Each section hides itself when its list comes back empty and on any error, so no empty
        // header is shown.
        mProfessionalCoursesAdapter.setNewInstance(pageInfo.getContent());
        mClProfessionalCourses.setVisibility(mProfessionalCoursesAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getCourseError(String msg) {
        mHomeSwipe.setRefreshing(false);
        mClProfessionalCourses.setVisibility(View.GONE);
    }

    @Override
    public void getHomeShareSuccess(PageInfo<ShareBean> pageInfo) {
        // Only the first share item's cover is used. A null or empty list, or a null first item,
        // leaves the current image in place.
        mHomeSwipe.setRefreshing(false);
        List<ShareBean> beanList = pageInfo.getContent();
        if (beanList != null) {
            if (!beanList.isEmpty()) {
                ShareBean shareBean = beanList.get(0);
                if (shareBean != null) {
                    ShowImageUtils.showImageView(activity, shareBean.getShareCoverUrl(), mIvElitePlanningImage);
                }
            }
        }
    }

    @Override
    public void getHomeShareError(String msg) {
        mHomeSwipe.setRefreshing(false);
    }

    @Override
    public void getInnovativeThinkListSuccess(PageInfo<InnovativeThinkBean> pageInfo) {
        mHomeSwipe.setRefreshing(false);
        mCreativeThinkingAdapter.setNewInstance(pageInfo.getContent());
        mClCreativeThinking.setVisibility(mCreativeThinkingAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getInnovativeThinkListError(String msg) {
        mHomeSwipe.setRefreshing(false);
        mClCreativeThinking.setVisibility(View.GONE);
    }

    @Override
    public void getTopNewsSuccess(PageInfo<TopNewsBean> pageInfo) {
        mHomeSwipe.setRefreshing(false);
        mAcademicHeadlinesAdapter.setNewInstance(pageInfo.getContent());
        mClAcademicHeadlines.setVisibility(mAcademicHeadlinesAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getTopNewsError(String msg) {
        mHomeSwipe.setRefreshing(false);
        mClAcademicHeadlines.setVisibility(View.GONE);
    }

    @Override
    public void getHomeBannerSuccess(List<BannerBean> list) {
        // The list is cleared before refilling so a refresh replaces the banners rather than
        // appending to them. The adapter is rebuilt over this same list each time, and slides
        // advance every 5000 ms, which is 5 seconds.
        mBannerHome.setVisibility(View.VISIBLE);
        mBannerBeanList.clear();
        mBannerBeanList.addAll(list);
        mBannerHome.setAdapter(new BannerHomeAdapter(activity, mBannerBeanList));
        mBannerHome.setLoopTime(5000);
        mBannerHome.removeIndicator();
        mBannerHome.start();
    }

    @Override
    public void getHomeBannerError(String msg) {
        mBannerHome.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Without a presenter no callback would ever arrive, so the spinner is stopped here to
        // keep it from spinning forever.
        if (mPresenter != null) {
            initData();
        } else {
            mHomeSwipe.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        // This event is posted for every click, before routing and before any login check.
        EventBus.getDefault().post(new EventBean(EventType.VIDEO_MAIN_PAUSE));
        int id = v.getId();
        if (id == R.id.iv_message || id == R.id.tv_un_read_msg_num) {
            startActivity(SpUtil.isSign() ? MessageListActivity.class : LoginActivity.class);
        } else if (id == R.id.iv_scan) {
            // Without the camera permission this tap only asks for it with request code 9999; the
            // scan screen is not opened on this path.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startActivity(ScanCodeActivity.class);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 9999);
            }
        } else if (id == R.id.tv_all_courses) {
            startActivity(AllCurriculumCourseActivity.class);
        } else if (id == R.id.tv_creative_thinking_all_videos) {
            EventBus.getDefault().post(new EventBean(EventType.GO_SHARE_INNOVATIVE_THINK_1));
        } else if (id == R.id.tv_academic_headlines_view_all) {
            startActivity(HeadlinesListActivity.class);
        } else if (id == R.id.tv_search) {
            startActivity(SpUtil.isSign() ? SearchActivity.class : LoginActivity.class);
        } else if (id == R.id.iv_elite_planning_image) {
            Intent intent = new Intent(activity, VideoActivity.class);
            intent.putExtra("url", "group1/M00/00/B9/CioAXmL93Y-AWHT5AWlYUMh_NuU686.mp4");
            intent.putExtra("title", getString(R.string.internet_service_platform_focusing_on_self_learning));
            intent.putExtra("img", elitePlanningImageUrl);
            startActivity(intent);
        } else if (id == R.id.iv_project_practice_1) {
            startActivity(PracticeProcessActivity.class);
        } else if (id == R.id.iv_project_practice_2) {
            Intent intent = new Intent(activity, ProjectPracticeProcessActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (id == R.id.iv_project_practice_3) {
            // Stage comes from user preferences and defaults to "0". An empty or unknown stage
            // such as "5" falls through to the same no-access toast as stages 0 and 1.
            if (SpUtil.isSign()) {
                // only stages 2 to 4 may open this practice
                if (TextUtils.isEmpty(mStage) || mStage.equals("none") || mStage.equals("0") || mStage.equals("1")) {
                    ToastUtil.show("暂无权限");
                } else if (mStage.equals("2") || mStage.equals("3") || mStage.equals("4")) {
                    Intent intent = new Intent(activity, ProjectPracticeProcessActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    ToastUtil.show("暂无权限");
                }
            } else {
                startActivity(LoginActivity.class);
            }
        } else if (id == R.id.iv_project_practice_4) {
            if (SpUtil.isSign()) {
                // only stages 3 and 4 may open this practice
                if (TextUtils.isEmpty(mStage) || mStage.equals("none") || mStage.equals("0") || mStage.equals("1") || mStage.equals("2")) {
                    ToastUtil.show("暂无权限");
                } else if (mStage.equals("3") || mStage.equals("4")) {
                    Intent intent = new Intent(activity, ProjectPracticeProcessActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                } else {
                    ToastUtil.show("暂无权限");
                }
            } else {
                startActivity(LoginActivity.class);
            }
        } else if (id == R.id.tv_elite_planning_see_more) {
            startActivity(AboutAppActivity.class);
        } else if (id == R.id.iv_elite_program) {
            EventBus.getDefault().post(new EventBean(EventType.GO_ELITE_PROGRAM));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Item clicks need a signed-in user; signed-out users go to login, and no event is posted.
        if (!SpUtil.isSign()) {
            startActivity(LoginActivity.class);
            return;
        }
        EventBus.getDefault().post(new EventBean(EventType.VIDEO_MAIN_PAUSE));
        // Adapters are told apart by identity. Courses open with play type 3 and the curriculum
        // id; creative thinking opens with play type 2 and the course id.
        if (adapter.equals(mProfessionalCoursesAdapter)) {
            jump2CoursePlayActivity(3, mProfessionalCoursesAdapter.getData().get(position).getCurriculumId());
        } else if (adapter.equals(mCreativeThinkingAdapter)) {
            jump2CoursePlayActivity(2, mCreativeThinkingAdapter.getData().get(position).getCourseId());
        } else if (adapter.equals(mAcademicHeadlinesAdapter)) {
            Intent intent = new Intent(activity, HeadlinesDetailsActivity.class);
            TopNewsBean bean = mAcademicHeadlinesAdapter.getData().get(position);
            intent.putExtra("topNewsId", bean.getTopNewsId());
            // The full headline is passed as JSON only while it is playing; otherwise the details
            // screen gets just the id.
            if (bean.isPlaying()) {
                intent.putExtra("bean", GsonUtil.toJsonString(bean));
            }
            startActivity(intent);
        }
    }

    /**
     * The "type" extra is an int and the "id" extra a long, so the receiver must read them with
     * matching types.
     */
    private void jump2CoursePlayActivity(int playType, long curriculumCourseId) {
        Intent intent = new Intent(activity, CoursePlayDetailsActivity.class);
        intent.putExtra("type", playType);
        intent.putExtra("id", curriculumCourseId);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stage is reread on every resume and visibility change, so a stage saved by another
        // screen takes effect before the next tap.
        mStage = SpUtil.getUserSp().getString("stage", "0");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mStage = SpUtil.getUserSp().getString("stage", "0");
        EventBus.getDefault().post(new EventBean(EventType.VIDEO_MAIN_PAUSE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the view was never built, mBannerHome is still null here; the catch keeps destroy
        // from failing in that case.
        try {
            mBannerHome.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (!SpUtil.isSign()) {
            startActivity(LoginActivity.class);
            return;
        }
        EventBus.getDefault().post(new EventBean(EventType.VIDEO_MAIN_PAUSE));
        if (adapter.equals(mAcademicHeadlinesAdapter)) {
            if (view.getId() == R.id.iv_home_play_status) {
                TopNewsBean bean = mAcademicHeadlinesAdapter.getData().get(position);
                EventBus.getDefault().post(new EventBean(EventType.VIDEO_MAIN_PAUSE));
                // Playback only pauses when both the row's flag and the fragment-wide flag say
                // playing. Any other combination starts the row: the saved view time is posted
                // first, then the audio address built from the row's mp3 path.
                if (bean.isPlaying() && isPlaying) {
                    bean.setPlaying(false);
                    isPlaying = false;
                } else {
                    for (TopNewsBean b : mAcademicHeadlinesAdapter.getData()) {
                        b.setPlaying(false);
                    }
                    bean.setPlaying(true);
                    isPlaying = true;
                    EventBus.getDefault().post(new EventBean(EventType.VIDEO_MAIN_VIEW_TIME, String.valueOf(bean.getViewTime())));
                    EventBus.getDefault().post(new EventBean(EventType.VIDEO_MAIN_SET_URL, "http://file.media-host.example/" + bean.getMp3Url()));
                }
                // The play icon is drawn from each row's playing flag, so the whole list is
                // redrawn after the flags change.
                mAcademicHeadlinesAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        if (bean != null) {
            int eventType = bean.getEventType();
            String eventMessage = bean.getEventMessage();
            // Only the first row flagged as playing is reset. The list is then redrawn so its icon
            // returns to the paused state.
            if (eventType == EventType.VIDEO_MAIN_STOP) {
                try {
                    if (mAcademicHeadlinesAdapter != null) {
                        List<TopNewsBean> beanList = mAcademicHeadlinesAdapter.getData();
                        for (TopNewsBean b : beanList) {
                            if (b.isPlaying()) {
                                b.setPlaying(false);
                                break;
                            }
                        }
                        mAcademicHeadlinesAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (eventType == EventType.VIDEO_MAIN_VIEW_TIME_RETURN) {
                if (mAcademicHeadlinesAdapter != null) {
                    if (eventMessage != null) {
                        List<TopNewsBean> topNewsBeanList = mAcademicHeadlinesAdapter.getData();
                        for (TopNewsBean b : topNewsBeanList) {
                            if (b.isPlaying()) {
                                try {
                                    KLog.d("message=" + eventMessage);
                                    long viewTime = Long.parseLong(eventMessage);
                                    b.setViewTime(viewTime);
                                    if (mPresenter != null) {
                                        mPresenter.insertRecord(b.getTopNewsId(), viewTime);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                        mAcademicHeadlinesAdapter.notifyDataSetChanged();
                    }
                }
            } else if (eventType == EventType.REFRESH_HOME_PAGE || eventType == EventType.GET_USER_INFO_SUCCESS) {
                mHomeScroll.scrollTo(0, 0);
                initData();
            } else if (eventType == EventType.REFRESH_MSG_UN_READ_NUM) {
                if (mTvUnReadMsgNum == null) {
                    return;
                }
                if (!SpUtil.isSign()) {
                    mTvUnReadMsgNum.setText("0");
                    mTvUnReadMsgNum.setVisibility(View.GONE);
                    return;
                }
                try {
                    if (eventMessage != null) {
                        int num = Integer.parseInt(eventMessage);
                        if (num < 1) {
                            mTvUnReadMsgNum.setText("0");
                            mTvUnReadMsgNum.setVisibility(View.GONE);
                        } else {
                            mTvUnReadMsgNum.setVisibility(View.VISIBLE);
                            if (num > 99) {
                                mTvUnReadMsgNum.setText("99+");
                            } else {
                                mTvUnReadMsgNum.setText(String.valueOf(num));
                            }
                        }
                    } else {
                        mTvUnReadMsgNum.setText("0");
                        mTvUnReadMsgNum.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mTvUnReadMsgNum.setText("0");
                    mTvUnReadMsgNum.setVisibility(View.GONE);
                }
            }
        }
    }

}
