/*
 * Sends the request for one page of the user's tasks and reports the outcome through a listener.
 * getTaskList builds a JSON body with pageNum, pageSize and taskStatus and POSTs it to
 * Urls.TAST_MY_LIST. On success the listener gets the page data; on failure it gets the response
 * message.
 */
package com.example.totomohiro.qtstudy.ui.user.task;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apprentice.TaskStudentListBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskListInteractor {
    public interface OnMyTaskListListener {
        void onGetTaskListSuccess(PageInfo<TaskStudentListBean> pageInfo);

        void onError(String error);
    }

    public void getTaskList(int pageNum, int pageSize, int taskStatus, OnMyTaskListListener listListener) {
        JSONObject jsonObject = new JSONObject();
        // If building the body fails, the stack trace is printed and the request is still sent
        // with whatever fields were added.
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("taskStatus", taskStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson(Urls.TAST_MY_LIST, jsonObject, new NetWorkCallBack<PageInfo<TaskStudentListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<TaskStudentListBean>> resultBody) {
                // The listener is called without a null check, so callers must always pass one.
                listListener.onGetTaskListSuccess(resultBody.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<TaskStudentListBean>> resultBody) {
                listListener.onError(resultBody.getMessage());
            }
        });
    }
}
