/*
 * Connects the assessment screen to the network layer. getInnovativeThinkType fetches the
 * innovativeThink dictionary and calls getInnovativeThinkList once for each entry with a non-empty
 * key. getInnovativeThinkList posts a paged query and forwards the page or the error to the view.
 * Successes from both paths reach the same view method, so with several keys each response
 * replaces the previous one on screen in arrival order.
 */
package com.example.totomohiro.qtstudy.ui.evaluation.evaluation.list;

import android.text.TextUtils;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.DictBean;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationListPresenter extends BasePresenterImpl<EvaluationListContract.View> implements EvaluationListContract.Presenter {

    @Override
    public void getInnovativeThinkType() {
        // The dictionary type name is appended directly to the dictionary base path.
        NetWorkRequest.getInstance().get(Urls.DICT_TYPE + "innovativeThink", null, new NetWorkCallBack<List<DictBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<DictBean>> netWorkBody) {
                List<DictBean> data = netWorkBody.getData();
                // A null or empty dictionary does nothing: no list request is made and the view
                // gets no callback.
                if (data != null && !data.isEmpty()) {
                    for (DictBean datum : data) {
                        String key = datum.getKey();
                        // Entries with a null or empty key are skipped. For example, keys "a", "",
                        // "b" trigger two list requests.
                        if(!TextUtils.isEmpty(key)) {
                            getInnovativeThinkList(key);
                        }
                    }
                }
            }

            // A dictionary failure is reported to the view as a list error.
            @Override
            public void onError(NetWorkBody<List<DictBean>> netWorkBody) {
                if (mView != null) {
                    mView.getInnovativeThinkListError(netWorkBody.getMessage());
                }
            }
        });
    }

    @Override
    public void getInnovativeThinkList(String courseType) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("pageNum", 1);
            // Only the first ten items of the type are requested, and no later pages are fetched.
            jsonObject.put("pageSize", 10);
            jsonObject.put("courseType", courseType);
        } catch (JSONException e) {
            // If a put fails, the exception is only printed and the query is still posted with the
            // fields set so far.
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson(Urls.INNOVATIVE_THINK_LIST, jsonObject, new NetWorkCallBack<PageInfo<InnovativeThinkBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<InnovativeThinkBean>> netWorkBody) {
                // Both callbacks check mView, so a response that arrives with no view attached is
                // dropped.
                if (mView != null) {
                    mView.getInnovativeThinkListSuccess(netWorkBody.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<InnovativeThinkBean>> netWorkBody) {
                if (mView != null) {
                    mView.getInnovativeThinkListError(netWorkBody.getMessage());
                }
            }
        });
    }
}
