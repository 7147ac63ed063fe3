/*
 * Shows the current elite-program class grades as a list, reloading them each time the fragment
 * resumes and whenever an EventBus event reports that user info has loaded or asks for a page
 * refresh. The presenter delivers the list to getCurrentSuccess, which attaches a fixed table of
 * comparison rows to each grade whose type is "0" or "1" before handing the list to the adapter.
 * Tapping an item's detail button opens EliteProgramActivity with the grade's type and class id,
 * but a user who is not signed in is sent to the login screen instead. Load errors are only
 * logged.
 */
package com.example.totomohiro.qtstudy.ui.main.elite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.elite.EliteProgramGradeAdapter;
import com.example.totomohiro.qtstudy.ui.elite.EliteProgramActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.net.bean.elite.ClassGrade;
import com.yz.net.bean.elite.EliteProgramBean;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.event.EventType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EliteProgramFragment extends BaseMVPFragment<EliteProgramContract.View, EliteProgramPresenter> implements EliteProgramContract.View, OnItemChildClickListener {
    /**
     * Created in initView and read by the success callback and the child-click handler.
     */
    private EliteProgramGradeAdapter mEliteProgramGradeAdapter;

    /**
     * Registers with the default EventBus at construction, so onEvent can receive events even
     * before the view exists; the isRegistered check stops a second registration of the same
     * instance, which EventBus would reject with an exception.
     */
    public EliteProgramFragment() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_elite_program;
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mEliteProgramGradeAdapter = new EliteProgramGradeAdapter();
        mEliteProgramGradeAdapter.setOnItemChildClickListener(this);
        // The footer is inflated against the RecyclerView's parent with attachToRoot false, so its
        // layout params resolve without it being added to that parent; the adapter then holds it
        // and shows it below the last item.
        View viewLine = getLayoutInflater().inflate(R.layout.layout_elite_program_foot, (ViewGroup) recyclerView.getParent(), false);
        TextView textView = viewLine.findViewById(R.id.tv_foot);
        textView.setText("暂没有更多了哦");
        textView.setTextColor(BaseUtil.getColor(R.color.ff999999));
        mEliteProgramGradeAdapter.setFooterView(viewLine);
        recyclerView.setAdapter(mEliteProgramGradeAdapter);
    }

    @Override
    protected void initData() {

    }


    /**
     * Reloads on every resume rather than once in initData, so coming back from the detail or
     * login screen shows fresh data; the null check covers a presenter that has not been created
     * yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != mPresenter) {
            mPresenter.getCurrent();
        }
    }

    /**
     * Fills in each grade's contentList before it reaches the adapter: type "0" gets ten rows for
     * individual self-paid enrolment and type "1" gets ten rows for team enrolment, with the same
     * ten row labels paired with different values. A grade with a null or any other type keeps
     * whatever contentList it already had. A null or empty list skips the loop and is still passed
     * to setNewInstance.
     */
    @Override
    public void getCurrentSuccess(List<ClassGrade> classGradeList) {
        if (null != classGradeList && !classGradeList.isEmpty()) {
            for (ClassGrade classGrade : classGradeList) {
                String type = classGrade.getType();
                if (null != type) {
                    if (type.equals("0")) {
                        List<EliteProgramBean> contentList = new ArrayList<>();
                        contentList.add(new EliteProgramBean("参与方式", "个人自由缴费报名"));
                        contentList.add(new EliteProgramBean("项目开发基本知识", "根据课程指导自主学习"));
                        contentList.add(new EliteProgramBean("知识指导&答疑", "20小时课程直播&实时答疑"));
                        contentList.add(new EliteProgramBean("每章节项目提交&评价", "导师一对一项目评价"));
                        contentList.add(new EliteProgramBean("三大综合实训项目", "导师直播讲解项目需求+思路+开发过程"));
                        contentList.add(new EliteProgramBean("最后参加实战项目名额", "所有人员"));
                        contentList.add(new EliteProgramBean("获得项目薪资", "不少于500 元"));
                        contentList.add(new EliteProgramBean("项目实战证书", "每人都有"));
                        contentList.add(new EliteProgramBean("实践项目简历（公司盖章）", "每人生成电子简历\n(实战项目部分有项目经理评价）"));
                        contentList.add(new EliteProgramBean("报名礼品", "价值59元的参与礼品"));
                        classGrade.setContentList(contentList);
                    } else if (type.equals("1")) {
                        List<EliteProgramBean> contentList = new ArrayList<>();
                        contentList.add(new EliteProgramBean("参与方式", "团队组织参与"));
                        contentList.add(new EliteProgramBean("项目开发基本知识", "根据课程指导自主学习"));
                        contentList.add(new EliteProgramBean("知识指导&答疑", "部分录播课程+根据课程指导自主学习"));
                        contentList.add(new EliteProgramBean("每章节项目提交&评价", "导师直播问题集中讲解"));
                        contentList.add(new EliteProgramBean("三大综合实训项目", "导师直播讲解项目需求+思路"));
                        contentList.add(new EliteProgramBean("最后参加实战项目名额", "优秀者"));
                        contentList.add(new EliteProgramBean("获得项目薪资", "根据具体项目贡献度确定"));
                        contentList.add(new EliteProgramBean("项目实战证书", "参加实战项目才能有"));
                        contentList.add(new EliteProgramBean("实践项目简历（公司盖章）", "每人生成电子简历"));
                        contentList.add(new EliteProgramBean("报名礼品", "无"));
                        classGrade.setContentList(contentList);
                    }
                }
            }
        }
        mEliteProgramGradeAdapter.setNewInstance(classGradeList);
    }

    @Override
    public void getCurrentError(String msg) {
        KLog.e(msg);
    }

    /**
     * Any child click checks sign-in first, so only signed-in users reach the detail screen. The
     * type extra is an int: a null or empty type is treated as "0" and gives 0, while a type such
     * as "2" matches neither branch and sends no type extra at all. For example, a grade with type
     * "1" and class id 42 yields the extras type=1 and classId=42.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if(!SpUtil.isSign()){
            startActivity(LoginActivity.class);
            return;
        }

        ClassGrade classGrade = mEliteProgramGradeAdapter.getData().get(position);
        if (view.getId() == R.id.ll_see_detail){
            Intent intent = new Intent(activity, EliteProgramActivity.class);
            String type = classGrade.getType();
            if(TextUtils.isEmpty(type))
                type="0";
            if (type.equals("0")){
                intent.putExtra("type", 0);
            } else if (type.equals("1")){
                intent.putExtra("type", 1);
            }
            intent.putExtra("classId", classGrade.getClassId());
            startActivity(intent);
        }
    }

    /**
     * Runs on the main thread because both handled event types call getCurrent, whose result ends
     * in adapter updates; every other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eventBean) {
        if (null != eventBean) {
            int eventType = eventBean.getEventType();
            eventBean.getEventMessage();
            if (eventType == EventType.GET_USER_INFO_SUCCESS) {
                if (null != mPresenter) {
                    mPresenter.getCurrent();
                }
            } else if (eventType == EventType.REFRESH_ELITE_PROGRAM_PAGE){
                if (null != mPresenter) {
                    mPresenter.getCurrent();
                }
            }
        }
    }
}
