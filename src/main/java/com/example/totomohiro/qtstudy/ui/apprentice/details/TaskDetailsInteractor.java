/*
 * Fetches a task's details and its list of tenders with GET requests, and submits a new tender by
 * posting JSON, all through the NetWorkRequest singleton. Each method passes an anonymous callback
 * that hands the response body's data to the matching OnTaskDetailsListener method on success, or
 * the body's message to onError on failure. The three requests share one onError, so a listener
 * cannot tell from that call alone which request failed. The class holds no state, so calls are
 * independent and may be made in any order.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.details;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.apprentice.TaskDetailsBean;
import com.yz.net.bean.apprentice.TaskTenderBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

import org.json.JSONObject;

public class TaskDetailsInteractor {

    /**
     * The task id is appended directly to the URL constant; for example, taskId 42 yields
     * Urls.TAST_DETAILS followed by "42".
     */
    public void getDetails(int taskId, final OnTaskDetailsListener onTaskDetailsListener) {
        NetWorkRequest.getInstance().get(Urls.TAST_DETAILS + taskId, null, new NetWorkCallBack<TaskDetailsBean>() {
            @Override
            public void onSuccess(NetWorkBody<TaskDetailsBean> body) {
                onTaskDetailsListener.onGetDetailsSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<TaskDetailsBean> body) {
                onTaskDetailsListener.onError(body.getMessage());
            }
        });
    }

    public void getTaskTender(int taskId, final OnTaskDetailsListener onTaskDetailsListener) {
        NetWorkRequest.getInstance().get(Urls.TASK_TENDER + taskId, null, new NetWorkCallBack<List<TaskTenderBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<TaskTenderBean>> body) {
                onTaskDetailsListener.onGetTaskTenderSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<List<TaskTenderBean>> body) {
                onTaskDetailsListener.onError(body.getMessage());
            }
        });
    }

    /**
     * The JSON body is sent exactly as the caller built it, and the success payload is forwarded
     * as a plain String.
     */
    public void insertTender(JSONObject json, final OnTaskDetailsListener onTaskDetailsListener) {
        NetWorkRequest.getInstance().postJson(Urls.TASK_INSERT, json, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                onTaskDetailsListener.onInsertTenderSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<String> body) {
                onTaskDetailsListener.onError(body.getMessage());
            }
        });
    }


    /**
     * One listener serves all three requests: each has its own success method, and every failure
     * arrives only as a message string.
     */
    public interface OnTaskDetailsListener {
        void onGetDetailsSuccess(TaskDetailsBean bean);

        void onGetTaskTenderSuccess(List<TaskTenderBean> bean);

        void onInsertTenderSuccess(String data);

        void onError(String message);
    }
}
