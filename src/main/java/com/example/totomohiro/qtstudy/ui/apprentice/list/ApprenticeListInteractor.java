/*
 * Makes the three requests behind the task list: a JSON POST for one page of tasks filtered by
 * title and two category keys, a GET for the top-level category dictionary, and a GET for the
 * subcategories under a parent key. Each callback forwards the body's data to the matching
 * OnApprenticeListListener method on success, or the body's message to onError on failure. The
 * class holds no state, and paging is tracked by the caller.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.list;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.DictBean;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apprentice.TaskStudentListBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprenticeListInteractor {

    public void getTaskList(String taskTitle, String taskType1, String taskType2, int pageNum, int pageSize, final OnApprenticeListListener onApprenticeListListener) {
        // The body always carries pageNum and pageSize. With org.json, a null title or category
        // key removes that key from the body, while an empty string is sent as "".
        JSONObject json = new JSONObject();

        try {
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
            json.put("taskTitle", taskTitle);
            json.put("taskType1", taskType1);
            json.put("taskType2", taskType2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson(Urls.TAST_STUDENT_LIST, json, new NetWorkCallBack<PageInfo<TaskStudentListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<TaskStudentListBean>> body) {
                onApprenticeListListener.onGetTaskListSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<TaskStudentListBean>> body) {
                onApprenticeListListener.onError(body.getMessage());
            }
        });
    }

    public void getScreen1(final OnApprenticeListListener onApprenticeListListener) {
        // The fixed dictionary type "taskType1" is appended to the URL, with no parameter map.
        NetWorkRequest.getInstance().get(Urls.DICT_TYPE + "taskType1", null, new NetWorkCallBack<List<DictBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<DictBean>> body) {
                onApprenticeListListener.onGetScreen1Success(body.getData());
            }

            @Override
            public void onError(NetWorkBody<List<DictBean>> body) {
                onApprenticeListListener.onError(body.getMessage());
            }
        });
    }

    public void getScreen2(final OnApprenticeListListener onApprenticeListListener, String parentKey) {
        // dictType is fixed to "taskType2", and parentKey is the chosen top-level key. Unlike the
        // other two methods, this one takes the listener as its first argument.
        Map<String, String> map = new HashMap<>();
        map.put("dictType", "taskType2");
        map.put("parentKey", parentKey);
        NetWorkRequest.getInstance().get(Urls.DICT_MANY, map, new NetWorkCallBack<List<DictBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<DictBean>> body) {
                onApprenticeListListener.onGetScreen2Success(body.getData());
            }

            @Override
            public void onError(NetWorkBody<List<DictBean>> body) {
                onApprenticeListListener.onError(body.getMessage());
            }
        });
    }

    /**
     * Shared by all three requests; every failure arrives only as a message string through
     * onError.
     */
    public interface OnApprenticeListListener {

        void onGetTaskListSuccess(PageInfo<TaskStudentListBean> bean);

        void onGetScreen1Success(List<DictBean> bean);

        void onGetScreen2Success(List<DictBean> bean);

        void onError(String message);
    }
}
