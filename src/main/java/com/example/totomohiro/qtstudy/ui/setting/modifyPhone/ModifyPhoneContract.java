/*
 * Pairs the rebinding screens with their presenter. Each of the four Presenter requests has a
 * success callback that receives the whole response body and an error callback that receives only
 * its message. Both interfaces are package-private, so only classes in this package can implement
 * them.
 */
package com.example.totomohiro.qtstudy.ui.setting.modifyPhone;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.NetWorkBody;

import org.json.JSONObject;

public class ModifyPhoneContract {

     interface View extends BaseView {
        void sendCodeOldSuccess(NetWorkBody<String> netWorkBody);
        void sendCodeOldError(String message);
        void verifyCodeSuccess(NetWorkBody<String> netWorkBody);
        void verifyCodeError(String message);
        void sendCodeNewSuccess(NetWorkBody<String> netWorkBody);
        void sendCodeNewError(String message);
        void updateMobileSuccess(NetWorkBody<String> netWorkBody);
        void updateMobileError(String message);
    }


     interface Presenter extends BasePresenter<ModifyPhoneContract.View> {
        void sendCodeOld(JSONObject jsonObject);
        void verifyCode(JSONObject jsonObject);
        void sendCodeNew(JSONObject jsonObject);
        void upDateMobile(JSONObject jsonObject);
    }
}
