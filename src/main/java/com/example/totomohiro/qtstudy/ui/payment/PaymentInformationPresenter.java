/*
 * Fetches the payment records by posting a JSON paging request to the pay-list endpoint. It passes
 * the outcome to whichever view is attached: the page of records on success, the server's message
 * on error. Nothing is cached here, so each call makes a fresh request.
 */
package com.example.totomohiro.qtstudy.ui.payment;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.user.StudentPayBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentInformationPresenter extends BasePresenterImpl<PaymentInformationContract.View>
        implements PaymentInformationContract.Presenter {

    @Override
    public void getPaymentInformationList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Asks for page 1 with a page size of 1000, so a single request covers up to 1000
            // records and no further pages are ever requested.
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.MY_PAY_LIST, jsonObject, new NetWorkCallBack<PageInfo<StudentPayBean>>() {

            @Override
            public void onSuccess(NetWorkBody<PageInfo<StudentPayBean>> data) {
                // When no view is attached by the time the response arrives, the result is
                // dropped.
                if (mView != null) {
                    mView.onGetPaymentInformationListSuccess(data.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<StudentPayBean>> data) {
                if (mView != null) {
                    mView.onGetPaymentInformationListError(data.getMessage());
                }
            }
        });
    }
}
