/*
 * Sends the four network requests for a company page through the shared NetWorkRequest instance
 * and hands each result to an OnCompanyDetailsListener. Each method appends the company id to a
 * fixed Urls path and sends no parameter map. Success maps to a typed listener callback with
 * body.getData(), and failure maps to onError with body.getMessage(). The listener is the only
 * output; the interactor keeps no state between calls.
 */
package com.example.totomohiro.qtstudy.ui.recruitment.company.details;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.AddressListBean;
import com.yz.net.bean.recruiment.CompanyDetailsBean;
import com.yz.net.bean.recruiment.CompanyPostBean;
import com.yz.net.bean.recruiment.CompanyVideoBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

public class CompanyDetailsInteractor {
    /**
     * A GET with the company id appended to the details path.
     */
    public void getCompanyDetails(int companyId, final OnCompanyDetailsListener onCompanyDetailsListener) {
        NetWorkRequest.getInstance().get(Urls.GETCOMPANY_DETAILS + companyId, null, new NetWorkCallBack<CompanyDetailsBean>() {
            @Override
            public void onSuccess(NetWorkBody<CompanyDetailsBean> body) {
                onCompanyDetailsListener.onGetCompanyDetailsSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<CompanyDetailsBean> body) {
                onCompanyDetailsListener.onError(body.getMessage());
            }
        });
    }

    public void getCompanyPost(int companyId, int pageNum, int pageSize, final OnCompanyDetailsListener onCompanyDetailsListener) {
        // pageNum and pageSize are joined after the id as query parameters. For example, id 7,
        // page 1 and size 1000 give the constant followed by 7&pageNum=1&pageSize=1000.
        String path = Urls.GET_COMPANY_POST + companyId + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
        // Sent with postMap and a null map, so every input travels in the path.
        NetWorkRequest.getInstance().postMap(path, null, new NetWorkCallBack<PageInfo<CompanyPostBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<CompanyPostBean>> body) {
                onCompanyDetailsListener.onGetComapnyPostSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<CompanyPostBean>> body) {
                onCompanyDetailsListener.onError(body.getMessage());
            }
        });
    }

    public void getAddressList(int companyId, final OnCompanyDetailsListener onCompanyDetailsListener) {
        // A GET with the id appended; the data is a list of addresses.
        NetWorkRequest.getInstance().get(Urls.COMPANY_ADDRESS + companyId, null, new NetWorkCallBack<List<AddressListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<AddressListBean>> body) {
                onCompanyDetailsListener.onAddressSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<List<AddressListBean>> body) {
                onCompanyDetailsListener.onError(body.getMessage());
            }
        });
    }

    public void getCompanyVideo(int companyId, final OnCompanyDetailsListener onCompanyDetailsListener) {
        // Like the post request, this goes through postMap with a null map and the id in the path.
        NetWorkRequest.getInstance().postMap(Urls.COMPANY_VIDEO + companyId, null, new NetWorkCallBack<List<CompanyVideoBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<CompanyVideoBean>> body) {
                onCompanyDetailsListener.onCompanyVideoSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<List<CompanyVideoBean>> body) {
                onCompanyDetailsListener.onError(body.getMessage());
            }
        });
    }

    /**
     * Callback set the presenter implements: one success method for each request, plus an onError
     * shared by all four.
     */
    public interface OnCompanyDetailsListener {
        void onGetCompanyDetailsSuccess(CompanyDetailsBean companyDetailsBean);

        void onError(String msg);

        void onGetComapnyPostSuccess(PageInfo<CompanyPostBean> companyPostPageInfo);

        void onAddressSuccess(List<AddressListBean> addressList);

        void onCompanyVideoSuccess(List<CompanyVideoBean> companyVideoList);
    }
}
