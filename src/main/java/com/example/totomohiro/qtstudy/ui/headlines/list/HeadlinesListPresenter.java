/*
 * Builds JSON request bodies for the headline list and posts them through the shared
 * NetWorkRequest. A page request reports its PageInfo, or the server message, back to the attached
 * view. A view-time record is posted with no callback, so its result is ignored.
 */
package com.example.totomohiro.qtstudy.ui.headlines.list;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.topnew.TopNewsBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadlinesListPresenter extends BasePresenterImpl<HeadlinesListContract.View> implements HeadlinesListContract.Presenter {
    @Override
    public void getTopNewList(int pageNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            // Page size is fixed at 15, so callers only choose pageNum.
            jsonObject.put("pageSize", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.TOPNEWS_LIST, jsonObject, new NetWorkCallBack<PageInfo<TopNewsBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<TopNewsBean>> body) {
                // The view may detach before the response arrives, so each callback checks mView
                // and otherwise drops the result.
                if (mView != null) {
                    mView.onGetTopNewListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<TopNewsBean>> body) {
                if (mView != null) {
                    mView.onError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void insertRecord(long id, long viewTime) {
        // Zero or negative view times are never posted.
        if (viewTime <= 0) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topNewsId", id);
            jsonObject.put("viewTime", viewTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The null callback means no success or error handling for this request.
        NetWorkRequest.getInstance().postJson(Urls.TOPNEWS_INSERT_RECORD, jsonObject, null);
    }
}
