/*
 * Issues the two paged recruitment list requests as JSON POSTs and routes each reply to an
 * OnRecruitmentListener. Both methods send the same pageNum and pageSize body and differ only in
 * the URL and in which success callback they call. A failure in either goes to the shared onError
 * with the server message.
 */
package com.example.totomohiro.qtstudy.ui.user.recruitment;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.MyRecruitmentListBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitmentInteractor {

    /**
     * Implemented by RecruitmentPresenter. It receives results from both requests, so onError
     * alone cannot tell which list failed.
     */
    public interface OnRecruitmentListener {
        void onGetMyRecruitmentSuccess(PageInfo<MyRecruitmentListBean> myRecruitmentListBean);

        void onGetRecruimentMySueecss(PageInfo<MyRecruitmentListBean> myRecruitmentListBean);

        void onError(String msg);
    }

    public void getMyRecruitment(OnRecruitmentListener onRecruitmentListener, int pageNum, int pageSize) {
        JSONObject json = new JSONObject();
        try {
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener is called inside the callback without a null check, so callers must pass a
        // non-null one.
        NetWorkRequest.getInstance().postJson(Urls.GET_FOCUSLIST, json, new NetWorkCallBack<PageInfo<MyRecruitmentListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<MyRecruitmentListBean>> body) {
                onRecruitmentListener.onGetMyRecruitmentSuccess(body.getData());


            }

            @Override
            public void onError(NetWorkBody<PageInfo<MyRecruitmentListBean>> body) {
                onRecruitmentListener.onError(body.getMessage());

            }
        });


    }

    public void getRecruitmentMy(OnRecruitmentListener onRecruitmentListener, int pageNum, int pageSize) {
        JSONObject json = new JSONObject();
        try {
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same body as getMyRecruitment, but posted to Urls.GET_AGREEPOSTLIST and answered through
        // onGetRecruimentMySueecss.
        NetWorkRequest.getInstance().postJson(Urls.GET_AGREEPOSTLIST, json, new NetWorkCallBack<PageInfo<MyRecruitmentListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<MyRecruitmentListBean>> body) {
                onRecruitmentListener.onGetRecruimentMySueecss(body.getData());
            }

            @Override
            public void onError(NetWorkBody<PageInfo<MyRecruitmentListBean>> body) {
                onRecruitmentListener.onError(body.getMessage());
            }
        });

    }
}
