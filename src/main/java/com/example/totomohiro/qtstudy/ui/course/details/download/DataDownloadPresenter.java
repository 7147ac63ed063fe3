/*
 * Fetches one page of a curriculum video's files for DataDownloadFragment. The video id, the page
 * number and a fixed page size of 10 go in the JSON body to a single endpoint. The page or the
 * server's error message is then passed to the attached view, or dropped when mView is null.
 */
package com.example.totomohiro.qtstudy.ui.course.details.download;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumVideoFile;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class DataDownloadPresenter extends BasePresenterImpl<DataDownloadContract.View> implements DataDownloadContract.Presenter {

    @Override
    public void getCurriculumVideoFileList(long curriculumVideoId, int pageNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("curriculumVideoId", curriculumVideoId);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            // A put failure is only logged, and the request is still sent with the keys set so
            // far.
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.CURRICULUM_VIDEO_FILE_LIST, jsonObject, new NetWorkCallBack<PageInfo<CurriculumVideoFile>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<CurriculumVideoFile>> response) {
                if (mView != null) {
                    mView.onGetCurriculumVideoFileList(response.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<CurriculumVideoFile>> errorResponse) {
                if (mView != null) {
                    mView.onError(errorResponse.getMessage());
                }
            }
        });
    }
}
