/*
 * Makes the network calls for the detail screen and forwards each result to the attached view. The
 * content type (1, 2 or 3) picks the endpoint for the details and tree requests. Replies reach the
 * view only while mView is non-null, so a detached view receives nothing. The mentor-evaluation
 * request filters the returned works before reporting one.
 */
package com.example.totomohiro.qtstudy.ui.project.process.learning.content.detail;

import android.text.TextUtils;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.IndexTree;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.project.process.ModuleIndex;
import com.yz.net.bean.project.process.ModuleWork;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LearningContentDetailsPresenter extends BasePresenterImpl<LearningContentDetailsContract.View> implements LearningContentDetailsContract.Presenter {

    @Override
    public void getLearningContentDetails(long id, int type) {
        // An unknown type leaves an empty prefix, so the request URL is the id alone. For example,
        // type 2 with id 15 gives TRAINING_LEARNING_CONTENT_DETAILS followed by "15".
        String url = type == 1
                ? Urls.INCUBATION_LEARNING_CONTENT_DETAILS
                : type == 2
                ? Urls.TRAINING_LEARNING_CONTENT_DETAILS
                : type == 3
                ? Urls.ACTUAL_COMBAT_LEARNING_CONTENT_DETAILS : "";
        NetWorkRequest.getInstance().get(url + id, null, new NetWorkCallBack<ModuleIndex>() {
            @Override
            public void onSuccess(NetWorkBody<ModuleIndex> response) {
                if (mView != null) {
                    ModuleIndex data = response.getData();
                    // A successful reply without data is reported as an error carrying the
                    // server's message.
                    if (data != null) {
                        mView.getLearningContentDetailsSuccess(data);
                    } else {
                        mView.getLearningContentDetailsError(response.getMessage());
                    }
                }
            }

            @Override
            public void onError(NetWorkBody<ModuleIndex> response) {
                if (mView != null) {
                    mView.getLearningContentDetailsError(response.getMessage());
                }
            }
        });
    }

    @Override
    public void getModuleWorkMyList(long jobId, int type) {
        // The body is {"jobId": jobId}; the type argument is not sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jobId", jobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.SELECT_MODULE_WORK_MY_LIST, jsonObject, new NetWorkCallBack<List<ModuleWork>>() {
            @Override
            public void onSuccess(NetWorkBody<List<ModuleWork>> response) {
                List<ModuleWork> data = response.getData();
                if (data != null && !data.isEmpty()) {
                    for (ModuleWork w : data) {
                        Long id = w.getJobId();
                        String jobType = w.getJobType();
                        // Forwards only the first work whose job id equals the requested one and
                        // whose jobType is "1"; id is unboxed for the == comparison. Nothing is
                        // reported when no work matches.
                        if (id != null && id == jobId && jobType != null && jobType.equals("1") && mView != null) {
                            mView.getModuleWorkMyListSuccess(w);
                            break;
                        }
                    }
                }
            }

            // Failures are dropped without notifying the view.
            @Override
            public void onError(NetWorkBody<List<ModuleWork>> response) {
            }
        });
    }

    @Override
    public void getIndexTree(int type, long indexId) {
        String url = "";
        if (type == 1) {
            url = Urls.INCUBATION_LEARNING_CONTENT_TREE;
        } else if (type == 2) {
            url = Urls.TRAINING_LEARNING_CONTENT_TREE;
        } else if (type == 3) {
            url = Urls.ACTUAL_COMBAT_LEARNING_CONTENT_TREE;
        }
        // An unknown type is reported at once without a network call; the screen's error handler
        // then still requests the details.
        if (TextUtils.isEmpty(url) && mView != null) {
            mView.onGetIndexTreeError("type=" + type + ",url=null");
            return;
        }

        Map<String, String> stringStringMap = new HashMap<>();
        // indexId is sent as a string form field.
        stringStringMap.put("indexId", String.valueOf(indexId));
        NetWorkRequest.getInstance().postMap(url, stringStringMap, new NetWorkCallBack<List<IndexTree>>() {
            @Override
            public void onSuccess(NetWorkBody<List<IndexTree>> response) {
                if (mView != null) {
                    // The data is passed on as is and may be null or empty; the screen treats both
                    // as an empty tree.
                    mView.onGetIndexTreeSuccess(response.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<IndexTree>> response) {
                if (mView != null) {
                    mView.onGetIndexTreeError(response.getMessage());
                }
            }
        });
    }
}
