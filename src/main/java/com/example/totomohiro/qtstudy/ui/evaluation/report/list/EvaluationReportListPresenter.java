/*
 * Runs the two network requests for the evaluation report list and passes each result to the
 * attached view. getType reads dictionary entries under the "testName" key, and getReport posts a
 * JSON page query. Each callback checks mView for null before calling into it.
 */
package com.example.totomohiro.qtstudy.ui.evaluation.report.list;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.DictBean;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.evaluation.EvaluationReportListBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationReportListPresenter extends BasePresenterImpl<EvaluationReportListContract.View> implements EvaluationReportListContract.Presenter {
    @Override
    public void getType() {
        NetWorkRequest.getInstance().get(Urls.DICT_TYPE + "testName", null, new NetWorkCallBack<List<DictBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<DictBean>> netWorkBody) {
                if (null != mView) {
                    mView.onGetType(netWorkBody.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<DictBean>> netWorkBody) {

            }
        });
    }

    @Override
    public void getReport(int pageNum, String checkName) {
        // Example body for page 2 with no filter: pageNum 2, pageSize 10, checkName empty; the
        // page size is always 10.
        JSONObject param = new JSONObject();
        try {
            param.put("pageNum", pageNum);
            param.put("pageSize", 10);
            param.put("checkName", checkName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.GET_REPORT_LIST, param, new NetWorkCallBack<PageInfo<EvaluationReportListBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<EvaluationReportListBean>> netWorkBody) {
                if (null != mView) {
                    mView.onGetReportSuccess(netWorkBody.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<EvaluationReportListBean>> netWorkBody) {
                if (null != mView) {
                    // Passes the response's message to the view's error handler.
                    mView.onGetReportError(netWorkBody.getMessage());
                }
            }
        });
    }
}
