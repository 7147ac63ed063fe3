/*
 * Checks the phone and secret, builds a grant_type form for password or SMS-code login and posts
 * it through NetWorkRequest. When a non-empty access token comes back, the token, refresh token
 * and phone are stored in the user preferences. UserUtils is then told of the login, and the view
 * is notified. Every other outcome reaches onLoginError with the server message.
 * sendVerificationCode posts the phone and only shows the reply as a toast.
 */
package com.example.totomohiro.qtstudy.ui.login;

import android.text.TextUtils;

import com.example.totomohiro.qtstudy.utils.UserUtils;
import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.KLog;
import com.yz.base.util.RegexUtil;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.login.LoginBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenterImpl<LoginContract.View> implements LoginContract.Presenter {
    @Override
    public void login(int type, String phone, String password) {
        // Each check returns early only while a view is attached; with no view, the request goes
        // ahead.
        if (phone.isEmpty() && mView != null) {
            mView.onLoginError("请输入手机号码");
            return;
        }
        if (!RegexUtil.checkMobile(phone) && mView != null) {
            mView.onLoginError("请输入正确手机号码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("scope", "read");

        String baseUrl = "";
        // Spaces are removed after the format check, so space-separated digits are sent joined.
        if (phone.contains(" ")) {
            phone = phone.replaceAll(" ", "");
        }
        // Type 1 posts username and password to Urls.LOGIN, and type 2 posts mobile and mobileCode
        // to Urls.CODE_LOGIN. Any other type leaves baseUrl empty and only scope in the map.
        if (type == 1) {
            if (TextUtils.isEmpty(password) && mView != null) {
                mView.onLoginError("请输入密码");
                return;
            }
            baseUrl = Urls.LOGIN;
            map.put("grant_type", "password");
            map.put("username", phone);
            // Spaces are stripped from the secret as well.
            map.put("password", password.contains(" ") ? password.replaceAll(" ", "") : password);
        } else if (type == 2) {
            if (TextUtils.isEmpty(password) && mView != null) {
                mView.onLoginError("请输入验证码");
                return;
            }
            baseUrl = Urls.CODE_LOGIN;
            map.put("grant_type", "mobile");
            map.put("mobile", phone);
            map.put("mobileCode", password.contains(" ") ? password.replaceAll(" ", "") : password);
        }
        // phone is reassigned above, so the anonymous callback needs this effectively final copy.
        String finalPhone = phone;
        NetWorkRequest.getInstance().postAuthBody(baseUrl, map, new NetWorkCallBack<LoginBean>() {
            @Override
            public void onSuccess(NetWorkBody<LoginBean> body) {
                LoginBean loginBean = body.getData();
                if (loginBean != null) {
                    String accessToken = loginBean.getAccess_token();
                    // A response with data but an empty token is treated as a failure.
                    if (!TextUtils.isEmpty(accessToken)) {
                        // The tokens and the cleaned phone are saved before UserUtils and the view
                        // are told, so later code finds the stored token.
                        SpUtil.getUserSp().edit()
                                .putString("token", accessToken)
                                .putString("refresh_token", loginBean.getRefresh_token())
                                .putString("mobile", finalPhone)
                                .apply();

                        UserUtils.loginSuccess();
                        ToastUtil.showLongToast("登录成功");
                        if (mView != null) mView.onLoginSuccess();
                    } else {
                        if (mView != null) mView.onLoginError(body.getMessage());
                    }
                } else {
                    if (mView != null) mView.onLoginError(body.getMessage());
                }
            }

            @Override
            public void onError(NetWorkBody<LoginBean> body) {
                if (mView != null) mView.onLoginError(body.getMessage());
            }
        });
    }

    @Override
    public void sendVerificationCode(String phone) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.LOGINCODE, jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                // The server message is shown and no view callback is made, so the button
                // countdown runs on regardless.
                ToastUtil.show(body.getMessage());
            }

            @Override
            public void onError(NetWorkBody<String> body) {
                String msg = body.getMessage();
                KLog.e(msg);
                ToastUtil.show(msg);
            }
        });
    }
}
