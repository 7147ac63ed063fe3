/*
 * Sends a search request for one page and reports the result to the attached view: onSearchSuccess
 * with a non-empty result list, onSearchError otherwise.
 */
package com.example.totomohiro.qtstudy.ui.search;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.search.SearchInfo;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresenter extends BasePresenterImpl<SearchContract.View> implements SearchContract.Presenter {

    @Override
    public void search(final int pageNum, String keyword, String type) {
        // The body carries pageNum, a fixed pageSize of 10, keyword and type. A JSONException is
        // only printed, and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", 10);
            jsonObject.put("keyword", keyword);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.HOME_SEARCH, jsonObject,
                new NetWorkCallBack<List<SearchInfo>>() {

                    @Override
                    public void onSuccess(NetWorkBody<List<SearchInfo>> data) {
                        final List<SearchInfo> list = data.getData();
                        // A null or empty list is routed to onError, so the view rolls pageNum
                        // back and keeps its current list.
                        if (list != null && !list.isEmpty()) {
                            if (mView != null) {
                                mView.onSearchSuccess(list);
                            }
                        } else {
                            onError(data);
                        }
                    }

                    @Override
                    public void onError(NetWorkBody<List<SearchInfo>> data) {
                        // mView is checked because the view may be detached before the response
                        // arrives.
                        if (mView != null) {
                            mView.onSearchError(data.getMessage());
                        }
                    }
                });
    }
}
