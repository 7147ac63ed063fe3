/*
 * Builds the paged request for the user's latest watched curriculum videos and forwards the
 * returned page or error message to the view.
 */
package com.example.totomohiro.qtstudy.ui.course.watched.curriculum;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumVideo;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：专业课程已观看的视频列表
 */
public class CurriculumWatchedListPresenter extends BasePresenterImpl<CurriculumWatchedListContract.View> implements CurriculumWatchedListContract.Presenter {
    @Override
    public void getCurriculumWatchedList(int pageNum) {
        JSONObject jRequestParam = new JSONObject();
        try {
            jRequestParam.put("pageNum", pageNum);
            // Pages hold 10 entries each, so with 1-based numbering page 3 covers entries 21 to
            // 30.
            jRequestParam.put("pageSize", 10);
            jRequestParam.put("sort", "latest");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.CURRICULUM_LATEST_COURSE_VIDEO, jRequestParam, new NetWorkCallBack<PageInfo<CurriculumVideo>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<CurriculumVideo>> body) {
                // A response is forwarded only while mView is set; otherwise it is dropped without
                // notice.
                if (mView != null) {
                    mView.onGetCurriculumWatchedListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<CurriculumVideo>> body) {
                if (mView != null) {
                    mView.onGetCurriculumWatchedListError(body.getMessage());
                }
            }
        });
    }
}
