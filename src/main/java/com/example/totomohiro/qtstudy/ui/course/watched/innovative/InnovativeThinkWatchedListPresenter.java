/*
 * Fetches one page of the watched InnovativeThinkBean list by posting a JSON body to
 * WATCHED_INNOVATIVE_THINK_VIDEO_LIST. It forwards either the PageInfo or the error message to the
 * view. It keeps no state of its own, and paging follows the number the fragment passes.
 */
package com.example.totomohiro.qtstudy.ui.course.watched.innovative;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class InnovativeThinkWatchedListPresenter extends BasePresenterImpl<InnovativeThinkWatchedListContract.View> implements InnovativeThinkWatchedListContract.Presenter {

    @Override
    public void getInnovativeThinkWatchedList(int pageNum) {
        JSONObject jsonObject = new JSONObject();
        // Pages hold 10 rows and use the "latest" sort key. A JSONException is only printed, and
        // the request is still sent with whatever fields were set.
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", 10);
            jsonObject.put("sort", "latest");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson(Urls.WATCHED_INNOVATIVE_THINK_VIDEO_LIST, jsonObject, new NetWorkCallBack<PageInfo<InnovativeThinkBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<InnovativeThinkBean>> netWorkBody) {
                // Replies reach the view only while mView is set; otherwise they are dropped.
                if (mView != null) {
                    mView.onGetInnovativeThinkWatchedListSuccess(netWorkBody.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<InnovativeThinkBean>> netWorkBody) {
                if (mView != null) {
                    mView.onGetInnovativeThinkWatchedListError(netWorkBody.getMessage());
                }
            }
        });
    }
}
