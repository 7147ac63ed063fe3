/*
 * Sends the password change as a JSON POST to Urls.UPDATEPWD and reports the outcome both to the
 * attached view and as a toast.
 */
package com.example.totomohiro.qtstudy.ui.user.modifypwd;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdPresenter extends BasePresenterImpl<ModifyPwdContract.View> implements ModifyPwdContract.Presenter {
    @Override
    public void modifyPwd(String oldPwd, String newPwd, String newPwd2) {
        // The keys sent are oldPassword, password and password1, with the second new-password
        // entry in password1. The request is posted even if building the body failed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oldPassword", oldPwd);
            jsonObject.put("password", newPwd);
            jsonObject.put("password1", newPwd2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.UPDATEPWD, jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                if (mView != null) {
                    mView.modifyPwdSuccess();
                }
                ToastUtil.show("修改成功");
            }

            @Override
            public void onError(NetWorkBody<String> body) {
                String msg = body.getMessage();
                // mView is null-checked because the view may be gone when the reply arrives, but
                // the toast with the server message is shown either way.
                if (mView != null) {
                    mView.modifyPwdError(msg);
                }
                ToastUtil.show(msg);
            }
        });

    }
}
