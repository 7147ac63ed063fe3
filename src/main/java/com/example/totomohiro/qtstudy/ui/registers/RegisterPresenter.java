/*
 * Sends the register screen's network calls and reports back to the attached view. Registration
 * and password recovery are each two chained posts: the phone code is verified first, and only
 * that call's success callback sends the account or new-password request. A successful
 * registration then calls login, which saves the tokens and phone to the user preferences before
 * telling the view. Every view call checks mView for null first, and sendCode and the recovery
 * steps report errors by toast rather than through the view.
 */
package com.example.totomohiro.qtstudy.ui.registers;

import android.text.TextUtils;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.bean.SpecialtyListBean;
import com.example.totomohiro.qtstudy.utils.UserUtils;
import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.login.LoginBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter extends BasePresenterImpl<RegisterContract.View> implements RegisterContract.Presenter {

    @Override
    public void register(String name, String phone, String pwd, String verificationCode, String school, int specialtyId, String year, String chineseName) {
        // Step one posts the phone and code to the verify endpoint. Name, school, specialtyId,
        // year and chineseName are not put into either request.
        JSONObject jsonObject = new JSONObject();
        try {
            //设置请求参数
            jsonObject.put("mobile", phone);
            jsonObject.put("mobileCode", verificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.VERIFYCODE, jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                // Runs only after the code passes, and the phone is used as both username and
                // mobile.
                JSONObject params = new JSONObject();
                try {
                    params.put("username", phone);
                    params.put("password", pwd);
                    params.put("mobile", phone);
                    params.put("platform", "android");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NetWorkRequest.getInstance().postJson(Urls.REGISTER, params, new NetWorkCallBack<String>() {
                    @Override
                    public void onSuccess(NetWorkBody<String> data) {
                        ToastUtil.show(BaseUtil.getResString(R.string.registerSuccess));
                        // Logs straight in with the same credentials, so the view's login-success
                        // callback ends the flow.
                        login(phone, pwd);
                    }

                    @Override
                    public void onError(NetWorkBody<String> data) {
                        if (RegisterPresenter.this.mView != null) {
                            RegisterPresenter.this.mView.onError(data.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onError(NetWorkBody<String> data) {
                if (RegisterPresenter.this.mView != null) {
                    RegisterPresenter.this.mView.onError(data.getMessage());
                }
            }
        });
    }

    @Override
    public void sendCode(String phone, int type) {
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint follows the screen's type: 1 asks for a registration code and 2 for a
        // password-recovery code.
        String url = "";
        if (type == 1) {
            url = Urls.REGISTER_CODE;
        } else if (type == 2) {
            url = Urls.BACKCODE;
        }
        NetWorkRequest.getInstance().postJson(url, params, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                // Both outcomes only toast the server message; the view is not called.
                ToastUtil.show(data.getMessage());
            }

            @Override
            public void onError(NetWorkBody<String> data) {
                ToastUtil.show(data.getMessage());
            }
        });
    }

    @Override
    public void retrievePwd(String phone, String verificationCode, String pwd) {
        // Step one checks the phone and code against the forgot-password endpoint.
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", phone);
            params.put("mobileCode", verificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.FORGETPWD, params, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                JSONObject params = new JSONObject();
                try {
                    params.put("mobile", phone);
                    params.put("password", pwd);
                    // The new password is sent as both password and password1.
                    params.put("password1", pwd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NetWorkRequest.getInstance().postJson(Urls.UPDATAPWD, params, new NetWorkCallBack<String>() {
                    @Override
                    public void onSuccess(NetWorkBody<String> data) {
                        ToastUtil.show(data.getMessage());
                        if(mView != null){
                            // Lets the view close itself after the toast.
                            mView.onUpdatePasswordSuccess();
                        }
                    }

                    @Override
                    public void onError(NetWorkBody<String> data) {
                        ToastUtil.show(data.getMessage());
                    }
                });
            }

            @Override
            public void onError(NetWorkBody<String> data) {
                ToastUtil.show(data.getMessage());
            }
        });
    }

    @Override
    public void login(String phone, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("scope", "read");
        // Strips all spaces from the phone and the password, e.g. "123 456" becomes "123456".
        if (phone.contains(" ")) {
            //去掉空格
            phone = phone.replaceAll(" ", "");
        }
        params.put("grant_type", "password");
        params.put("username", phone);
        if (pwd.contains(" ")) {
            pwd = pwd.replaceAll(" ", "");
        }
        params.put("password", pwd);

        // Copied into a new local because phone was reassigned above, and the anonymous callback
        // can only capture effectively final variables.
        String finalPhone = phone;
        // Sends an OAuth-style password grant, with grant_type password and scope read, through
        // postAuthBody.
        NetWorkRequest.getInstance().postAuthBody(Urls.LOGIN, params, new NetWorkCallBack<LoginBean>() {
            @Override
            public void onSuccess(NetWorkBody<LoginBean> data) {
                LoginBean loginBean = data.getData();
                if (loginBean != null) {
                    String token = loginBean.getAccess_token();
                    // Success needs a non-empty access token. A missing body or missing token is
                    // reported to the view as an error with the server message.
                    if (!TextUtils.isEmpty(token)) {
                        // Saves the access token, refresh token and cleaned phone before
                        // UserUtils.loginSuccess and the view callback run.
                        SpUtil.getUserSp().edit()
                                .putString("token", token)
                                .putString("refresh_token", loginBean.getRefresh_token())
                                .putString("mobile", finalPhone)
                                .apply();
                        UserUtils.loginSuccess();
                        ToastUtil.showLongToast("登录成功");
                        if(mView != null){
                            mView.onLoginSuccess();
                        }
                    } else {
                        if(mView != null){
                            mView.onError(data.getMessage());
                        }
                    }
                } else {
                    if(mView != null){
                        mView.onError(data.getMessage());
                    }
                }
            }

            @Override
            public void onError(NetWorkBody<LoginBean> data) {
                if(mView != null){
                    mView.onError(data.getMessage());
                }
            }
        });
    }

    @Override
    public void getSpecialty() {
        // Passes the list to the view on success and ignores failures.
        NetWorkRequest.getInstance().get(Urls.GET_SPECIALTY, null, new NetWorkCallBack<List<SpecialtyListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<SpecialtyListBean>> data) {
                if (mView != null) {
                    mView.onGetSpecialtySuccess(data.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<SpecialtyListBean>> data) {

            }
        });
    }
}
