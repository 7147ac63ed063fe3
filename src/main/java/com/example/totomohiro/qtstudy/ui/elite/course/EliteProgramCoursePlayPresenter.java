/*
 * Builds a JSON query for one class section, posts it to the class-video endpoint, and forwards
 * the result page or the error message to the attached view.
 */
package com.example.totomohiro.qtstudy.ui.elite.course;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.elite.ClassVideo;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class EliteProgramCoursePlayPresenter extends BasePresenterImpl<EliteProgramCoursePlayContract.View> implements EliteProgramCoursePlayContract.Presenter {

    @Override
    public void getClassVideoList(long classId, int classIndexId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", 1);
            // A single page of up to 1000 items is requested, so the whole section arrives in one
            // request without paging.
            jsonObject.put("pageSize", 1000);
            jsonObject.put("classId", classId);
            jsonObject.put("classIndexId", classIndexId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson(Urls.CLASS_VIDEO_LIST, jsonObject, new NetWorkCallBack<PageInfo<ClassVideo>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<ClassVideo>> netWorkBody) {
                // Each callback checks mView first, so nothing is delivered when no view is
                // attached at the time the response arrives.
                if (mView != null) {
                    mView.getClassVideoListSuccess(netWorkBody.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<ClassVideo>> netWorkBody) {
                if (mView != null) {
                    mView.getClassVideoListError(netWorkBody.getMessage());
                }
            }
        });
    }


}
