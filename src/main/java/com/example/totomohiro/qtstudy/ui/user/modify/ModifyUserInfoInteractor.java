/*
 * Wraps the three profile requests: fetching the current user's profile, uploading an avatar file,
 * and posting profile changes as JSON. Each request reports to the listener it is given, passing
 * the response data on success or the response message on failure.
 */
package com.example.totomohiro.qtstudy.ui.user.modify;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.user.GetUserInfoBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.io.File;

import org.json.JSONObject;

public class ModifyUserInfoInteractor {

    //获取用户信息
    public void getUserInfo(OnModifyUserInfoListener onModifyUserInfoListener) {
        // Issued as a map POST with no parameters; the server is expected to identify the user
        // without a body.
        NetWorkRequest.getInstance().postMap(Urls.GET_USER_INFO_LOGIN, null, new NetWorkCallBack<GetUserInfoBean>() {
            @Override
            public void onSuccess(NetWorkBody<GetUserInfoBean> response) {
                onModifyUserInfoListener.onGetUserInfoSuccess(response.getData());
            }

            @Override
            public void onError(NetWorkBody<GetUserInfoBean> response) {
                onModifyUserInfoListener.onGetUserInfoError(response.getMessage());
            }
        });
    }


    //头像上传
    public void upImg(File file, OnModifyUserInfoListener onModifyUserInfoListener) {
        // Uploads the file. The data string returned is what the activity then stores as the
        // avatar value and sends on save.
        NetWorkRequest.getInstance().upload(Urls.UPIMAGE, file, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> response) {
                onModifyUserInfoListener.onUpImgSuccess(response.getData());
            }

            @Override
            public void onError(NetWorkBody<String> response) {
                onModifyUserInfoListener.onUpImgError(response.getMessage());
            }
        });
    }


    //修改信息
    public void modifyInfo(JSONObject jsonObject, OnModifyUserInfoListener onModifyUserInfoListener) {
        // Posts the body built by the activity; its data string is forwarded unchanged on success.
        NetWorkRequest.getInstance().postJson(Urls.MODIFY_INFO, jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> response) {
                onModifyUserInfoListener.onModifySuccess(response.getData());
            }

            @Override
            public void onError(NetWorkBody<String> response) {
                onModifyUserInfoListener.onModifyError(response.getMessage());
            }
        });
    }

    /**
     * Package-private callback set that the presenter implements, with one success and one error
     * method for each of the three requests.
     */
    interface OnModifyUserInfoListener {

        void onModifySuccess(String data);

        void onModifyError(String msg);

        void onUpImgSuccess(String data);

        void onUpImgError(String msg);

        void onGetUserInfoSuccess(GetUserInfoBean data);

        void onGetUserInfoError(String msg);

    }

}
