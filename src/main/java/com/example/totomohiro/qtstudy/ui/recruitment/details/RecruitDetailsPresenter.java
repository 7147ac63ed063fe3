/*
 * Connects the details screen to its network layer. Each request method forwards to
 * RecruitDetailsInteractor with this presenter as the listener, and each listener callback passes
 * its argument unchanged to the RecruitDetailsView. It holds only those two references and keeps
 * no data of its own.
 */
package com.example.totomohiro.qtstudy.ui.recruitment.details;

import com.yz.net.bean.recruiment.CompanyDetailsBean;
import com.yz.net.bean.recruiment.CompanyVideoBean;
import com.yz.net.bean.recruiment.PostInfoBean;

import java.util.List;

/**
 * 招聘详情
 */
public class RecruitDetailsPresenter implements RecruitDetailsInteractor.OnRecruitDetailsListener {
    private final RecruitDetailsInteractor recruitDetailsInteractor;
    private final RecruitDetailsView recruitDetailsView;

    public RecruitDetailsPresenter(RecruitDetailsInteractor recruitDetailsInteractor, RecruitDetailsView recruitDetailsView) {
        this.recruitDetailsInteractor = recruitDetailsInteractor;
        this.recruitDetailsView = recruitDetailsView;
    }

    /**
     * 获取招聘详情
     */
    public void getPostInfo(int companyPostId) {
        // Passing this as the listener routes the reply back through the callbacks below and on to
        // the view.
        recruitDetailsInteractor.getPostInfo(companyPostId, this);
    }

    /**
     * 获取企业详情
     */
    public void getCompanyDetails(int companyId) {
        recruitDetailsInteractor.getCompanyDetails(companyId, this);
    }

    /**
     * 获取企业视频
     */
    public void getCompanyVideo(int companyId) {
        recruitDetailsInteractor.getCompanyVideo(companyId, this);
    }

    /**
     * 查询是否已经应约
     */
    public void isFocus(int companyPostId) {
        recruitDetailsInteractor.isFocus(companyPostId, this);
    }

    /**
     * 关注
     */
    public void focus(int companyPostId) {
        recruitDetailsInteractor.focus(companyPostId, this);
    }

    @Override
    public void onGetPostInfoSuccess(PostInfoBean result) {
        recruitDetailsView.onGetPostInfoSuccess(result);
    }

    @Override
    public void onGetCompanyDetailsSuccess(CompanyDetailsBean result) {
        recruitDetailsView.onGetCompanyDetailsSuccess(result);
    }

    @Override
    public void onIsFocusSuccess(boolean less) {
        // less carries the applied state parsed by the interactor: true once the post has been
        // applied to.
        recruitDetailsView.onIsFocusSuccess(less);
    }

    @Override
    public void onFocusSuccess(String success) {
        recruitDetailsView.onFocusSuccess(success);
    }

    @Override
    public void onCompanyVideoSuccess(List<CompanyVideoBean> result) {
        recruitDetailsView.onCompanyVideoSuccess(result);
    }

    @Override
    public void onError(String info) {
        recruitDetailsView.onError(info);
    }
}
