/*
 * Links the register screen to its presenter. The view receives errors, login success,
 * password-update success and specialty lists, and the presenter offers registration, code
 * sending, password recovery, login and specialty fetching.
 */
package com.example.totomohiro.qtstudy.ui.registers;

import com.example.totomohiro.qtstudy.bean.SpecialtyListBean;
import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;

import java.util.List;

public class RegisterContract {

    interface View extends BaseView {

        void onError(String message);

        void onLoginSuccess();

        void onUpdatePasswordSuccess();

        void onGetSpecialtySuccess(List<SpecialtyListBean> data);
    }

    interface Presenter extends BasePresenter<RegisterContract.View> {

        void register(String name, String phone, String pwd, String verificationCode, String school, int specialtyId, String year, String chineseName);

        void sendCode(String phone, int type);

        void retrievePwd(String phone, String verificationCode, String pwd);

        void login(String phone, String pwd);

        void getSpecialty();
    }
}
