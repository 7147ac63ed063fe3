/*
 * Packs the three form values into a JSON body, posts it to the leave-message endpoint and reports
 * the outcome to the attached view. Success calls onLeaveMessageSuccess. An error passes the
 * response message to onLeaveMessageError.
 */
package com.example.totomohiro.qtstudy.ui.project.process.main.leave;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveMessagePresenter extends BasePresenterImpl<LeaveMessageContract.View> implements LeaveMessageContract.Presenter {
    @Override
    public void leaveMessage(String name, String phone, String message) {
        // The server reads the keys linkmanName, linkmanPhone and linkmanContent.
        JSONObject params = new JSONObject();
        try {
            params.put("linkmanName", name);
            params.put("linkmanPhone", phone);
            params.put("linkmanContent", message);
        } catch (JSONException e) {
            // A put failure is only printed; the request is still sent with whatever keys were
            // added.
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson(Urls.INSERT_LEAVE_MESSAGE, params, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                // A response that arrives while mView is null is dropped without a callback.
                if (mView != null) {
                    mView.onLeaveMessageSuccess();
                }
            }

            @Override
            public void onError(NetWorkBody<String> error) {
                if (mView != null) {
                    // The view shows this text to the user as is.
                    mView.onLeaveMessageError(error.getMessage());
                }
            }
        });
    }
}
