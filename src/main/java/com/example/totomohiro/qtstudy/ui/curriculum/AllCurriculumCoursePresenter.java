/*
 * Turns the two contract requests into network calls and forwards each result to the attached
 * view. On success the response data goes to the matching view method, and on failure the response
 * message goes to onError. Both are dropped when no view is attached.
 */
package com.example.totomohiro.qtstudy.ui.curriculum;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.Label;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程界面
 */
public class AllCurriculumCoursePresenter extends BasePresenterImpl<AllCurriculumCourseContract.View> implements AllCurriculumCourseContract.Presenter {

    @Override
    public void getLabelList() {
        //获取标签分类
        NetWorkRequest.getInstance().get(Urls.CURRICULUM_LABEL_LIST, null, new NetWorkCallBack<List<Label>>() {
            @Override
            public void onSuccess(NetWorkBody<List<Label>> response) {
                if (mView != null) {
                    mView.getLabelList(response.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<Label>> response) {
                if (mView != null) {
                    mView.onError(response.getMessage());
                }
            }
        });
    }

    @Override
    public void getChosenLabelCurriculumList(JSONArray ids, int pageNum, int curriculumType) {
        // Example: ids [7], pageNum 2 and curriculumType 1 give
        // {"pageNum":2,"pageSize":10,"labelId":[7],"curriculumType":1}. An empty ids array still
        // sends labelId as [].
        JSONObject params = new JSONObject();
        try {
            params.put("pageNum", pageNum);
            params.put("pageSize", 10);
            params.put("labelId", ids);
            // Type 0 is the all-majors tab, so no curriculumType field is sent for it.
            if (curriculumType != 0) {
                params.put("curriculumType", curriculumType);
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the request still goes out with whatever fields
            // were added before it.
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.CURRICULUM_LIST, params, new NetWorkCallBack<PageInfo<CurriculumBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<CurriculumBean>> response) {
                if (mView != null) {
                    mView.getChosenLabelCurriculumList(response.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<CurriculumBean>> response) {
                if (mView != null) {
                    mView.onError(response.getMessage());
                }
            }
        });
    }
}
