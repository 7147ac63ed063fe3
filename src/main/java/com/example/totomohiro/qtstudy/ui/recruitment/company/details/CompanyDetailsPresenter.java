/*
 * Connects the view to the interactor. Each get method starts a request with the presenter itself
 * as listener, and each callback passes its result unchanged to the CompanyDetailsView. It holds
 * only the two collaborators given to the constructor and adds no logic, so any checking of the
 * data happens in the view.
 */
package com.example.totomohiro.qtstudy.ui.recruitment.company.details;

import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.AddressListBean;
import com.yz.net.bean.recruiment.CompanyDetailsBean;
import com.yz.net.bean.recruiment.CompanyPostBean;
import com.yz.net.bean.recruiment.CompanyVideoBean;

import java.util.List;

public class CompanyDetailsPresenter implements CompanyDetailsInteractor.OnCompanyDetailsListener {
    private final CompanyDetailsInteractor companyDetailsInteractor;
    private final CompanyDetailsView companyDetailsView;

    public CompanyDetailsPresenter(CompanyDetailsInteractor companyDetailsInteractor, CompanyDetailsView companyDetailsView) {
        this.companyDetailsInteractor = companyDetailsInteractor;
        this.companyDetailsView = companyDetailsView;
    }

    public void getCompanyDetails(int companyId) {
        companyDetailsInteractor.getCompanyDetails(companyId, this);
    }

    /**
     * Paging values are passed through as given.
     */
    public void getCompanyPost(int companyId, int pageNum, int pageSize) {
        companyDetailsInteractor.getCompanyPost(companyId, pageNum, pageSize, this);
    }

    public void getAddressList(int companyId) {
        companyDetailsInteractor.getAddressList(companyId, this);
    }

    public void getCompanyVideo(int companyId) {
        companyDetailsInteractor.getCompanyVideo(companyId, this);
    }

    @Override
    public void onGetCompanyDetailsSuccess(CompanyDetailsBean companyDetailsBean) {
        companyDetailsView.onGetCompanyDetailsSuccess(companyDetailsBean);
    }

    @Override
    public void onError(String msg) {
        companyDetailsView.onError(msg);
    }

    @Override
    public void onGetComapnyPostSuccess(PageInfo<CompanyPostBean> companyPostPageInfo) {
        // The interactor's onGetComapnyPostSuccess arrives here and is passed on as the view's
        // onGetCompanyPostSuccess.
        companyDetailsView.onGetCompanyPostSuccess(companyPostPageInfo);
    }

    @Override
    public void onAddressSuccess(List<AddressListBean> addressList) {
        companyDetailsView.onAddressSuccess(addressList);
    }

    @Override
    public void onCompanyVideoSuccess(List<CompanyVideoBean> companyVideoList) {
        companyDetailsView.onCompanyVideoSuccess(companyVideoList);
    }
}
