package com.example.totomohiro.qtstudy.ui.main.mine;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.user.GetUserInfoBean;
import com.yz.net.bean.user.StudentBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

public class MinePresenter extends BasePresenterImpl<MineContract.View> implements
        MineContract.Presenter {

    @Override
    public void getUserInfo() {
        //进行网络请求
        NetWorkRequest.getInstance().postMap(Urls.GET_USER_INFO_LOGIN, null, new NetWorkCallBack<GetUserInfoBean>() {

            @Override
            public void onSuccess(NetWorkBody<GetUserInfoBean> netWorkBody) {
                final GetUserInfoBean getUserInfoBean = netWorkBody.getData();
                if (null != getUserInfoBean) {
                    SpUtil.getUserSp().edit()
                            .putString("mobile", getUserInfoBean.getMobile())
                            .putString("userId", getUserInfoBean.getUserId())
                            .putString("userName", getUserInfoBean.getUsername())
                            .putString("headPic", getUserInfoBean.getHeadPic())
                            .putString("userSign", getUserInfoBean.getUserSign())
                            .apply();
                    if (null != mView) {
                        mView.getUserInfo(getUserInfoBean);
                    }
                } else if (null != mView) {
                    mView.getUserInfoError();
                }
            }

            @Override
            public void onError(NetWorkBody<GetUserInfoBean> netWorkBody) {
                KLog.e(netWorkBody.getMessage());
                if (null != mView) {
                    mView.getUserInfoError();
                }
            }
        });
        //获取学生数据
        getStudentData();
    }

    @Override
    public void getStudentData() {
        //进行网络请求
        NetWorkRequest.getInstance().get(Urls.GET_STUDENT_INFO, null, new NetWorkCallBack<StudentBean>() {

            @Override
            public void onSuccess(NetWorkBody<StudentBean> netWorkBody) {
                final StudentBean studentBean = netWorkBody.getData();
                if (null != studentBean) {
                    SpUtil.getUserSp().edit()
                            .putInt("studentId",studentBean.getStudentId())
                            .putString("stage", studentBean.getStage())
                            .putString("resume", studentBean.getResume())
                            .putString("resumePdfUrl", studentBean.getResumePdfUrl())
                            .apply();
                    if (null != mView) {
                        mView.getStudentData(studentBean);
                    }
                }
            }

            @Override
            public void onError(NetWorkBody<StudentBean> netWorkBody) {

            }
        });
    }

    @Override
    public void isPay() {
        //进行网络请求
        NetWorkRequest.getInstance().postMap(Urls.IS_PAY, null, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> netWorkBody) {
                final String isPay = netWorkBody.getData();
                final boolean isPayCallBack;
                if(null!=isPay&&isPay.equals("true")){
                    isPayCallBack=true;
                }else{
                    isPayCallBack=false;
                }
                SpUtil.getUserSp()
                        .edit().putBoolean("isPay", isPayCallBack)
                        .apply();
                if (null != mView) {
                    mView.isPay(isPayCallBack);
                }
            }

            @Override
            public void onError(NetWorkBody<String> netWorkBody) {
                KLog.e(netWorkBody.getMessage());
                if (null != mView) {
                    mView.isPay(false);
                }
            }
        });
    }
}
