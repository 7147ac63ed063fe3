package com.example.totomohiro.qtstudy.ui.main.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.example.totomohiro.qtstudy.ui.about.AboutAppActivity;
import com.example.totomohiro.qtstudy.ui.course.watched.CourseWatchedListActivity;
import com.example.totomohiro.qtstudy.ui.evaluation.report.list.EvaluationReportListActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.message.MessageListActivity;
import com.example.totomohiro.qtstudy.ui.payment.PaymentInformationActivity;
import com.example.totomohiro.qtstudy.ui.resume.AcademicResumeActivity;
import com.example.totomohiro.qtstudy.ui.setting.SettingActivity;
import com.example.totomohiro.qtstudy.ui.user.information.UserInformationEditActivity;
import com.example.totomohiro.qtstudy.ui.user.modify.ModifyUserInfoActivity;
import com.google.android.material.imageview.ShapeableImageView;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.event.EventType;
import com.yz.net.bean.user.GetUserInfoBean;
import com.yz.net.bean.user.StudentBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面
 */
public class MineFragment extends BaseMVPFragment<MineContract.View, MinePresenter> implements View.OnClickListener, MineContract.View {

    private ImageView mIvBgTop;
    private TextView mTvUnLoginTitle;
    private TextView mTvUnLoginContent;
    private TextView mTvLogin;
    private ImageView mIvSetting;
    private ImageView mIvMessage;
    private TextView mTvUserSign;
    private ShapeableImageView mIvUserHead;
    private TextView mTvUserName;
    private TextView mTvUnReadMsgNum;
    private ConstraintLayout mClUserInformation;
    //消息支付信息领取
    private TextView mTvPaymentInformation;

    //用户信息正在加载
    private boolean isLoading = false;

    public MineFragment() {
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void initView(android.view.View view) {
        mIvBgTop = view.findViewById(R.id.iv_bg_top);
        mTvUnLoginTitle = view.findViewById(R.id.tv_un_login_title);
        mTvUnLoginContent = view.findViewById(R.id.tv_un_login_content);
        mTvLogin = view.findViewById(R.id.tv_login);
        mIvSetting = view.findViewById(R.id.iv_setting);
        mIvMessage = view.findViewById(R.id.iv_message);
        //用户信息
        mClUserInformation = view.findViewById(R.id.cl_user_information);
        mIvUserHead = view.findViewById(R.id.iv_user_head);
        mTvUserName = view.findViewById(R.id.tv_user_name);
        mTvUserSign = view.findViewById(R.id.tv_user_sign);
        TextView mTvEditUserInformation = view.findViewById(R.id.tv_edit_user_information);
        TextView mTvUserInformation = view.findViewById(R.id.tv_user_information);
        TextView mTvAcademicResume = view.findViewById(R.id.tv_academic_resume);
        TextView mTvEvaluationReport = view.findViewById(R.id.tv_evaluation_report);
        TextView mTvCourseWatched = view.findViewById(R.id.tv_course_watched);
        TextView mTvAboutApp = view.findViewById(R.id.tv_about_app);
        mTvLogin.setOnClickListener(this);
        mTvEditUserInformation.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);
        mTvUserInformation.setOnClickListener(this);
        mTvAcademicResume.setOnClickListener(this);
        mTvEvaluationReport.setOnClickListener(this);
        mTvCourseWatched.setOnClickListener(this);
        mTvAboutApp.setOnClickListener(this);
        mTvUnReadMsgNum = view.findViewById(R.id.tv_un_read_msg_num);
        mTvUnReadMsgNum.setOnClickListener(this);
        //消息支付信息
        mTvPaymentInformation = view.findViewById(R.id.tv_payment_information);
        mTvPaymentInformation.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        loginDisplayJudgment(SpUtil.isSign());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loginDisplayJudgment(SpUtil.isSign());
    }

    /**
     * 判断显示
     *
     * @param isLogin
     */
    private void loginDisplayJudgment(boolean isLogin) {
        if (isLogin) {
            mIvBgTop.setImageResource(R.mipmap.pic_mine_login);
            mIvMessage.setVisibility(android.view.View.VISIBLE);
            mIvSetting.setVisibility(android.view.View.VISIBLE);

            //显示登录信息
            mClUserInformation.setVisibility(android.view.View.VISIBLE);

            //隐藏登录图
            mTvUnLoginTitle.setVisibility(android.view.View.GONE);
            mTvUnLoginContent.setVisibility(android.view.View.GONE);
            mTvLogin.setVisibility(android.view.View.GONE);
            if (mPresenter != null && !isLoading) {
                mPresenter.getUserInfo();
                isLoading = true;
            }
            //消息支付信息领取
            mTvPaymentInformation.setVisibility(android.view.View.VISIBLE);
        } else {
            mIvBgTop.setImageResource(R.mipmap.pic_mine_un_login);
            mIvMessage.setVisibility(android.view.View.GONE);
            mIvSetting.setVisibility(android.view.View.GONE);

            //隐藏登录信息
            mClUserInformation.setVisibility(android.view.View.GONE);

            //显示登录图
            mTvUnLoginTitle.setVisibility(android.view.View.VISIBLE);
            mTvUnLoginContent.setVisibility(android.view.View.VISIBLE);
            mTvLogin.setVisibility(android.view.View.VISIBLE);
            mTvUnReadMsgNum.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    public void setBundle(Bundle bundle) {
    }

    @Override
    public void onClick(android.view.View v) {
        final int id = v.getId();
        if (id == R.id.tv_login) {//登录
            startActivity(LoginActivity.class);
        } else if (id == R.id.tv_edit_user_information) {//修改用户信息
            startActivity(ModifyUserInfoActivity.class);
        } else if (id == R.id.iv_setting) {//设置
            startActivity(SettingActivity.class);
        } else if (id == R.id.iv_message || id == R.id.tv_un_read_msg_num) {//消息
            startActivity(SpUtil.isSign() ? MessageListActivity.class : LoginActivity.class);
        } else if (id == R.id.tv_user_information) {//用户信息
            startActivity(SpUtil.isSign() ? UserInformationEditActivity.class : LoginActivity.class);
        } else if (id == R.id.tv_academic_resume) {//学术简历
            startActivity(SpUtil.isSign() ? AcademicResumeActivity.class : LoginActivity.class);
        } else if (id == R.id.tv_evaluation_report) {//测评报告
            startActivity(SpUtil.isSign() ? EvaluationReportListActivity.class : LoginActivity.class);
        } else if (id == R.id.tv_course_watched) {//观看过的课程
            startActivity(SpUtil.isSign() ? CourseWatchedListActivity.class : LoginActivity.class);
        } else if (id == R.id.tv_about_app) {//关于App
            startActivity(AboutAppActivity.class);
        } else if (id == R.id.tv_payment_information) {//消息支付信息
            startActivity(SpUtil.isSign() ? PaymentInformationActivity.class : LoginActivity.class);
        }
    }


    @Override
    public void getUserInfo(GetUserInfoBean getUserInfoBean) {
        mTvUserName.setText(getUserInfoBean.getUsername());
        mTvUserSign.setText(getUserInfoBean.getUserSign());
        ShowImageUtils.showImageView(activity, getUserInfoBean.getHeadPic(), mIvUserHead, R.drawable.logo);
        isLoading = false;
    }

    @Override
    public void getUserInfoError() {
        // A failed load lets the next resume or tab switch ask again.
        isLoading = false;
    }


    @Override
    public void getStudentData(StudentBean studentBean) {

    }

    @Override
    public void isPay(boolean isPay) {
        KLog.v("isPay=" + isPay);
        mTvPaymentInformation.setVisibility(isPay ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eventBean) {
        if (null == eventBean) {
            return;
        }
        final int eventType = eventBean.getEventType();
        final String eventMessage = eventBean.getEventMessage();
        if (eventType == EventType.GET_USER_INFO_SUCCESS) {
            try {
                loginDisplayJudgment(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (eventType == EventType.REFRESH_MINE_PAGE) {
            loginDisplayJudgment(SpUtil.isSign());
        } else if (eventType == EventType.REFRESH_MSG_UN_READ_NUM) {//更新未读消息
            if (null == mTvUnReadMsgNum) {
                return;
            }
            if (SpUtil.isSign()) {
                try {

                    if (null != eventMessage) {
                        final int unReadNum = Integer.parseInt(eventMessage);
                        if (unReadNum < 1) {
                            mTvUnReadMsgNum.setText("0");
                            mTvUnReadMsgNum.setVisibility(android.view.View.GONE);
                        } else {
                            mTvUnReadMsgNum.setVisibility(android.view.View.VISIBLE);
                            if (unReadNum > 99) {
                                mTvUnReadMsgNum.setText("99+");
                            } else {
                                mTvUnReadMsgNum.setText(String.valueOf(unReadNum));
                            }
                        }
                    } else {
                        mTvUnReadMsgNum.setText("0");
                        mTvUnReadMsgNum.setVisibility(android.view.View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mTvUnReadMsgNum.setText("0");
                    mTvUnReadMsgNum.setVisibility(android.view.View.GONE);
                }
            } else {
                mTvUnReadMsgNum.setText("0");
                mTvUnReadMsgNum.setVisibility(android.view.View.GONE);
            }
        }

    }

}
