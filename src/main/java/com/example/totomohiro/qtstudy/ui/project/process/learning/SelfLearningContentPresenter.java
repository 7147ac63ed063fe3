/*
 * Turns a learning-stage type into the matching server endpoint and forwards each response to the
 * attached view. Each of the three fetches picks its URL with a switch on type. An unknown type
 * leaves the URL empty, so the view gets an error callback and no request is made. The index tree
 * is posted as a map and the file and video lists as a JSON page request. Every callback checks
 * mView for null before forwarding.
 */
package com.example.totomohiro.qtstudy.ui.project.process.learning;

import android.text.TextUtils;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.IndexTree;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.project.process.ModuleAppendix;
import com.yz.net.bean.project.process.ModuleVideo;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfLearningContentPresenter extends BasePresenterImpl<SelfLearningContentContract.View> implements SelfLearningContentContract.Presenter {

    @Override
    public void getIndexTree(int type, int parentId) {
        String url = "";
        switch (type) {
            case 1: {
                //1孵化期
                url = Urls.INCUBATION_LEARNING_CONTENT_TREE;
                break;
            }
            case 2: {
                //2 培训期
                url = Urls.TRAINING_LEARNING_CONTENT_TREE;
                break;
            }
            case 3: {
                //3实战中
                url = Urls.ACTUAL_COMBAT_LEARNING_CONTENT_TREE;
                break;
            }
        }
        // Example: getIndexTree(4, 0) matches no case, so url stays "" and the view receives
        // "type=4,url=null" without any network call.
        if (TextUtils.isEmpty(url)) {
            if (mView != null) {
                mView.onGetIndexTreeError("type=" + type + ",url=null");
            }
            return;
        }

        // Each callback forwards only while a view is attached, so a reply that arrives with mView
        // null is dropped.
        NetWorkRequest.getInstance().postMap(url, null, new NetWorkCallBack<List<IndexTree>>() {
            @Override
            public void onSuccess(NetWorkBody<List<IndexTree>> body) {
                if (mView != null) {
                    mView.onGetIndexTreeSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<IndexTree>> bean) {
                if (mView != null) {
                    mView.onGetIndexTreeError(bean.getMessage());
                }
            }
        });
    }

    @Override
    public void getFileList(int type) {
        String url = "";
        switch (type) {
            case 1: {
                //1孵化期
                url = Urls.INCUBATION_LEARNING_CONTENT_FILE_LIST;
                break;
            }
            case 2: {
                //2 培训期
                url = Urls.TRAINING_LEARNING_CONTENT_FILE_LIST;
                break;
            }
            case 3: {
                //3实战中
                url = Urls.ACTUAL_COMBAT_LEARNING_CONTENT_FILE_LIST;
                break;
            }
        }
        if (TextUtils.isEmpty(url)) {
            if (mView != null) {
                mView.onGetFileListError("type=" + type + ",url=null");
            }
            return;
        }
        // Asks only for the first page with 100 entries, so this screen never fetches items beyond
        // the first 100.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(url, jsonObject, new NetWorkCallBack<PageInfo<ModuleAppendix>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<ModuleAppendix>> body) {
                if (mView != null) {
                    mView.onGetFileList(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<ModuleAppendix>> bean) {
                if (mView != null) {
                    mView.onGetFileListError(bean.getMessage());
                }
            }
        });
    }

    @Override
    public void getVideoList(int type) {
        String url = "";
        // Only types 2 and 3 have a video endpoint. For type 1 the view always gets
        // onGetVideoListError, which the fragment answers by hiding the course grid.
        switch (type) {
            case 2: {
                //2 培训期
                url = Urls.TRAINING_LEARNING_CONTENT_VIDEO_LIST;
                break;
            }
            case 3: {
                //3实战中
                url = Urls.ACTUAL_COMBAT_LEARNING_CONTENT_VIDEO_LIST;
                break;
            }
        }
        if (TextUtils.isEmpty(url)) {
            if (mView != null) {
                mView.onGetVideoListError("type=" + type + ",url=null");
            }
            return;
        }
        // Same paging as getFileList: page 1 with 100 entries.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(url, jsonObject, new NetWorkCallBack<PageInfo<ModuleVideo>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<ModuleVideo>> body) {
                if (mView != null) {
                    mView.onGetVideoListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<ModuleVideo>> bean) {
                if (mView != null) {
                    mView.onGetVideoListError(bean.getMessage());
                }
            }
        });
    }
}
