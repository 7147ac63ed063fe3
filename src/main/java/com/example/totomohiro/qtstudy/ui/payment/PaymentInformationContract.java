/*
 * Declares the pair of roles for the payment screen: the presenter fetches the payment list, and
 * the view receives either the page of records or an error message.
 */
package com.example.totomohiro.qtstudy.ui.payment;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.user.StudentPayBean;

public class PaymentInformationContract {

    interface View extends BaseView {

        void onGetPaymentInformationListSuccess(final PageInfo<StudentPayBean> studentPayBeanList);

        void onGetPaymentInformationListError(final String message);
    }

    interface Presenter extends BasePresenter<View> {

        void getPaymentInformationList();
    }
}
