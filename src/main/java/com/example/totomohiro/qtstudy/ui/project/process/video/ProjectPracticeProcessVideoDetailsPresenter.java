/*
 * Requests the video list from the server and hands the outcome to the attached view: the decoded
 * page on success, the server's message on failure.
 */
package com.example.totomohiro.qtstudy.ui.project.process.video;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.project.process.ModuleVideo;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectPracticeProcessVideoDetailsPresenter extends BasePresenterImpl<ProjectPracticeProcessVideoDetailsContract.View> implements ProjectPracticeProcessVideoDetailsContract.Presenter {
    @Override
    public void onGetGitVideoList() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", 1);
            object.put("pageNum", 1);
            // Only page 1 with at most 100 items is requested, so any further videos are never
            // loaded.
            object.put("pageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.VIDEO_LIST, object, new NetWorkCallBack<PageInfo<ModuleVideo>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<ModuleVideo>> body) {
                // If no view is attached when the response arrives, the result is dropped.
                if (mView != null) {
                    mView.onGetGitVideoListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<ModuleVideo>> body) {
                if (mView != null) {
                    mView.onGetGitVideoListError(body.getMessage());
                }
            }
        });
    }
}
