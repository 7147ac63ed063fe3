/*
 * Callbacks the presenter uses to give each request's result to the screen, implemented by
 * RecruitDetailsActivity. onError carries the message for any failed request.
 */
package com.example.totomohiro.qtstudy.ui.recruitment.details;

import com.yz.net.bean.recruiment.CompanyDetailsBean;
import com.yz.net.bean.recruiment.CompanyVideoBean;
import com.yz.net.bean.recruiment.PostInfoBean;

import java.util.List;

/**
 * 招聘详情
 */
public interface RecruitDetailsView {
    /**
     * 获取招聘详情成功
     */
    void onGetPostInfoSuccess(PostInfoBean result);

    void onGetCompanyDetailsSuccess(CompanyDetailsBean result);

    void onIsFocusSuccess(boolean less);

    void onFocusSuccess(String success);

    void onCompanyVideoSuccess(List<CompanyVideoBean> result);

    void onError(String error);
}
