/*
 * Sends the four rebinding requests as JSON POSTs through the NetWorkRequest singleton and
 * forwards each outcome to the attached view. sendCodeOld, verifyCode, sendCodeNew and
 * upDateMobile post to SEND_MMOBILE_CODE, VERIFYCODE, SENDCODE and UPDATE_MOBILE respectively.
 * Each request's callbacks call only that request's success or error method. The presenter adds
 * nothing to the JSON bodies the activities build.
 */
package com.example.totomohiro.qtstudy.ui.setting.modifyPhone;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONObject;

public class ModifyPhonePresenter extends BasePresenterImpl<ModifyPhoneContract.View> implements ModifyPhoneContract.Presenter{

    @Override
    public void sendCodeOld(JSONObject jsonObject) {
        NetWorkRequest.getInstance().postJson(Urls.SEND_MMOBILE_CODE, jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> netWorkBody) {
                // Every callback checks mView first, so a response that arrives when no view is
                // attached is dropped instead of causing a NullPointerException.
                if (mView != null) {
                    mView.sendCodeOldSuccess(netWorkBody);
                }
            }

            @Override
            public void onError(NetWorkBody<String> netWorkBody) {
                if (mView != null) {
                    // Error paths pass only getMessage to the view, so screens can show it but
                    // cannot inspect the rest of the response.
                    mView.sendCodeOldError(netWorkBody.getMessage());
                }
            }
        });
    }

    @Override
    public void verifyCode(JSONObject jsonObject) {

        // Verification posts the stored number with the typed code, and the activity moves on only
        // from the success callback.
        NetWorkRequest.getInstance().postJson(Urls.VERIFYCODE, jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> netWorkBody) {
                if (mView != null) {
                    mView.verifyCodeSuccess(netWorkBody);
                }
            }

            @Override
            public void onError(NetWorkBody<String> netWorkBody) {
                if (mView != null) {
                    mView.verifyCodeError(netWorkBody.getMessage());
                }
            }
        });

    }

    @Override
    public void sendCodeNew(JSONObject jsonObject) {
        NetWorkRequest.getInstance().postJson(Urls.SENDCODE, jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> netWorkBody) {
                if (mView != null) {
                    mView.sendCodeNewSuccess(netWorkBody);
                }
            }

            @Override
            public void onError(NetWorkBody<String> netWorkBody) {
                if (mView != null) {
                    mView.sendCodeNewError(netWorkBody.getMessage());
                }
            }
        });
    }

    @Override
    public void upDateMobile(JSONObject jsonObject) {
        // The body here carries account, mobile and mobileCode as assembled by
        // ModifyPhone3Activity.
        NetWorkRequest.getInstance().postJson(Urls.UPDATE_MOBILE, jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> netWorkBody) {
                if (mView != null) {
                    mView.updateMobileSuccess(netWorkBody);
                }
            }

            @Override
            public void onError(NetWorkBody<String> netWorkBody) {
                if (mView != null) {
                    mView.updateMobileError(netWorkBody.getMessage());
                }

            }
        });
    }
}
