/*
 * Callbacks the profile screen implements to receive results of the profile load, avatar upload
 * and save from the presenter.
 */
package com.example.totomohiro.qtstudy.ui.user.modify;

import com.yz.net.bean.user.GetUserInfoBean;

public interface ModifyUserInfoView {

    void onModifySuccess(String data);

    void onModifyError(String msg);


    void onUpImgSuccess(String data);

    void onUpImgError(String msg);

    void onGetUserInfoSuccess(GetUserInfoBean data);

    void onGetUserInfoError(String msg);

}
