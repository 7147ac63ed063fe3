/*
 * Declares how the login screen and its presenter talk: login or send a code, then report success
 * or an error.
 */
package com.example.totomohiro.qtstudy.ui.login;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;

public class LoginContract {
    interface View extends BaseView {
        void onLoginError(String msg);

        void onLoginSuccess();
    }

    interface Presenter extends BasePresenter<View> {
        void login(int type, String phone, String password);

        void sendVerificationCode(String phone);
    }
}
