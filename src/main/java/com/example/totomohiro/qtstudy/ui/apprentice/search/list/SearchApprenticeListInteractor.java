/*
 * Posts the given filter JSON to Urls.TAST_STUDENT_LIST through the shared NetWorkRequest instance
 * and relays the outcome to the listener. On success the listener receives the page data from the
 * response body, and on error it receives the body's message; both happen through the callback of
 * a single request.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.search.list;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apprentice.TaskStudentListBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONObject;

public class SearchApprenticeListInteractor {
    public void getApprenticeList(JSONObject jsonObject, OnSearchApprenticeListListener searchApprenticeListener) {
        NetWorkRequest.getInstance().postJson(Urls.TAST_STUDENT_LIST, jsonObject, new NetWorkCallBack<PageInfo<TaskStudentListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<TaskStudentListBean>> body) {
                //  成功返回
                searchApprenticeListener.onGetApprenticeListSuccess(body.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<TaskStudentListBean>> body) {
                //  失败返回
                searchApprenticeListener.onError(body.getMessage());
            }
        });
    }

    /**
     * Callback contract implemented by the presenter; exactly one method is called per request.
     */
    public interface OnSearchApprenticeListListener {
        void onGetApprenticeListSuccess(PageInfo<TaskStudentListBean> pageInfo);

        void onError(String msg);
    }
}
