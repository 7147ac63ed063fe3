/*
 * Turns each request of the job details screen into one call on the shared NetWorkRequest and
 * reports the result to an OnRecruitDetailsListener. Each URL is built by appending an id to a
 * Urls constant. Post and company details use get, while applied state, apply and videos use
 * postMap with no parameter map. Every error reply is reduced to its message and sent to onError,
 * so the caller has one error path for all five requests.
 */
package com.example.totomohiro.qtstudy.ui.recruitment.details;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.recruiment.CompanyDetailsBean;
import com.yz.net.bean.recruiment.CompanyVideoBean;
import com.yz.net.bean.recruiment.PostInfoBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

/**
 * 招聘详情
 */
public class RecruitDetailsInteractor {
    /**
     * 获取招聘详情
     */
    public void getPostInfo(int companyPostId, OnRecruitDetailsListener onRecruitDetailsListener) {
        // The post id goes at the end of the URL, and the reply data is handed to the listener
        // unchanged.
        NetWorkRequest.getInstance().get(Urls.GET_POST_INFO + companyPostId, null, new NetWorkCallBack<PostInfoBean>() {
            @Override
            public void onSuccess(NetWorkBody<PostInfoBean> result) {
                onRecruitDetailsListener.onGetPostInfoSuccess(result.getData());
            }

            @Override
            public void onError(NetWorkBody<PostInfoBean> result) {
                onRecruitDetailsListener.onError(result.getMessage());
            }
        });
    }

    /**
     * 获取企业详情
     */
    public void getCompanyDetails(int companyId, OnRecruitDetailsListener onRecruitDetailsListener) {
        NetWorkRequest.getInstance().get(Urls.GETCOMPANY_DETAILS + companyId, null, new NetWorkCallBack<CompanyDetailsBean>() {
            @Override
            public void onSuccess(NetWorkBody<CompanyDetailsBean> result) {
                onRecruitDetailsListener.onGetCompanyDetailsSuccess(result.getData());
            }

            @Override
            public void onError(NetWorkBody<CompanyDetailsBean> result) {
                onRecruitDetailsListener.onError(result.getMessage());
            }
        });
    }

    /**
     * 查询是否已经关注
     */
    public void isFocus(int companyPostId, OnRecruitDetailsListener onRecruitDetailsListener) {
        // The reply data is a string. Boolean.parseBoolean gives true only for true in any letter
        // case, so false, null or any other text counts as not applied.
        NetWorkRequest.getInstance().postMap(Urls.IS_FOCUS + companyPostId, null, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> result) {
                onRecruitDetailsListener.onIsFocusSuccess(Boolean.parseBoolean(result.getData()));
            }

            @Override
            public void onError(NetWorkBody<String> result) {
                onRecruitDetailsListener.onError(result.getMessage());
            }
        });
    }

    /**
     * 关注
     */
    public void focus(int companyPostId, OnRecruitDetailsListener onRecruitDetailsListener) {
        // The URL is Urls.FOCUS followed by the post id and a fixed flag=false parameter. For
        // example, id 12 makes the URL end in 12&flag=false.
        NetWorkRequest.getInstance().postMap(Urls.FOCUS + companyPostId + "&flag=false", null, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> result) {
                onRecruitDetailsListener.onFocusSuccess(result.getData());
            }

            @Override
            public void onError(NetWorkBody<String> result) {
                onRecruitDetailsListener.onError(result.getMessage());
            }
        });
    }

    /**
     * 企业视频
     */
    public void getCompanyVideo(int companyId, OnRecruitDetailsListener onRecruitDetailsListener) {
        // Uses the company id, not the post id, and passes the returned list to the listener as it
        // is.
        NetWorkRequest.getInstance().postMap(Urls.COMPANY_VIDEO + companyId, null, new NetWorkCallBack<List<CompanyVideoBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<CompanyVideoBean>> result) {
                onRecruitDetailsListener.onCompanyVideoSuccess(result.getData());
            }

            @Override
            public void onError(NetWorkBody<List<CompanyVideoBean>> result) {
                onRecruitDetailsListener.onError(result.getMessage());
            }
        });

    }

    /**
     * The callback contract the presenter implements. Each method matches one success reply, and
     * the last one is the shared error path.
     */
    interface OnRecruitDetailsListener {

        /**
         * 获取招聘详情成功
         */
        void onGetPostInfoSuccess(PostInfoBean result);

        void onGetCompanyDetailsSuccess(CompanyDetailsBean result);

        void onIsFocusSuccess(boolean less);

        void onFocusSuccess(String success);

        void onCompanyVideoSuccess(List<CompanyVideoBean> result);

        void onError(String info);

    }
}
