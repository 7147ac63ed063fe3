/*
 * Callbacks the activity implements to receive, from the presenter, each request's result or its
 * error message.
 */
package com.example.totomohiro.qtstudy.ui.recruitment.company.details;

import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.AddressListBean;
import com.yz.net.bean.recruiment.CompanyDetailsBean;
import com.yz.net.bean.recruiment.CompanyPostBean;
import com.yz.net.bean.recruiment.CompanyVideoBean;

import java.util.List;

public interface CompanyDetailsView {
    void onGetCompanyDetailsSuccess(CompanyDetailsBean companyDetailsBean);

    void onError(String msg);

    /**
     * Receives the whole post page, including its totals.
     */
    void onGetCompanyPostSuccess(PageInfo<CompanyPostBean> pageInfo);

    void onAddressSuccess(List<AddressListBean> addressList);

    void onCompanyVideoSuccess(List<CompanyVideoBean> companyVideoList);
}
