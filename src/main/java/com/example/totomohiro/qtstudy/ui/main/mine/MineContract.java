package com.example.totomohiro.qtstudy.ui.main.mine;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.user.GetUserInfoBean;
import com.yz.net.bean.user.StudentBean;

public class MineContract {

    interface Presenter extends BasePresenter<View> {

        /**
         * 获取用户信息
         */
        void getUserInfo();

        /**
         * 获取学生数据
         */
        void getStudentData();


        /**
         * 获取是否支付
         */
        void isPay();
    }

    interface View extends BaseView {

        /**
         * 获取用户信息
         */
        void getUserInfo(GetUserInfoBean getUserInfoBean);

        /**
         * 获取用户信息失败
         */
        void getUserInfoError();

        /**
         * 获取学习数据
         */
        void getStudentData(StudentBean studentBean);


        /**
         * @param isPay 是否支付
         */
        void isPay(boolean isPay);

    }


}
