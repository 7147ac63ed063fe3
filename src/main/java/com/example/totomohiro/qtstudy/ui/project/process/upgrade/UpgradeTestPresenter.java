/*
 * Builds and sends the network requests for the upgrade-test screen and hands each result to the
 * attached view. For each call, the int type selects a URL constant, and for lists type 2 also
 * adds moduleId to the body. A type with no matching URL is reported to the matching error
 * callback without any request. Each response callback checks that the view is still attached
 * before delivering, so a response that arrives after the view is gone is dropped.
 */
package com.example.totomohiro.qtstudy.ui.project.process.upgrade;

import android.text.TextUtils;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.project.process.Module;
import com.yz.net.bean.project.process.ModuleAppendix;
import com.yz.net.bean.project.process.ModuleJob;
import com.yz.net.bean.project.process.ModuleVideo;
import com.yz.net.bean.project.process.ModuleWork;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeTestPresenter extends BasePresenterImpl<UpgradeTestContract.View> implements UpgradeTestContract.Presenter {
    @Override
    public void getModelList(int type) {
        // Only type 2 has a URL here; any other type goes to onGetModelListError with the text
        // "type=<n>,url=null". The request body is an empty JSON object.
        String url = "";
        if (type == 2) {
            url = Urls.TRAINING_TEST_MODEL_LIST;
        }
        if (TextUtils.isEmpty(url) && mView != null) {
            mView.onGetModelListError("type=" + type + ",url=null");
            return;
        }

        JSONObject object = new JSONObject();

        NetWorkRequest.getInstance().postJson(url, object, new NetWorkCallBack<PageInfo<Module>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<Module>> body) {
                if (mView != null) {
                    mView.onGetModelListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<Module>> body) {
                if (mView != null) {
                    mView.onGetModelListError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void getJob(int type, long id) {
        // For type 1 the URL is fixed and id is not used. For type 2, id is appended to the path,
        // so id 15 gives TRAINING_TEST_JOB_WITH_WORK followed by "15". This is a GET with no body.
        String url = "";
        if (type == 1) {
            url = Urls.INCUBATION_TEST_JOB_WITH_WORK;
        } else if (type == 2) {
            url = Urls.TRAINING_TEST_JOB_WITH_WORK + id;
        }
        if (TextUtils.isEmpty(url) && mView != null) {
            mView.onGetJobError("type=" + type + ",url=null");
            return;
        }

        NetWorkRequest.getInstance().get(url, null, new NetWorkCallBack<ModuleJob>() {
            @Override
            public void onSuccess(NetWorkBody<ModuleJob> body) {
                // A successful response counts as success only if it has data and at least one
                // work. Otherwise it goes to onGetJobError with the server's message, which is
                // what lets the view read the first work without a check.
                ModuleJob bean = body.getData();
                if (bean != null) {
                    List<ModuleWork> works = bean.getWorks();

                    if (works == null || works.isEmpty()) {
                        if (mView != null) {
                            mView.onGetJobError(body.getMessage());
                        }
                    } else {
                        if (mView != null) {
                            mView.onGetJobSuccess(bean);
                        }
                    }
                } else {
                    if (mView != null) {
                        mView.onGetJobError(body.getMessage());
                    }
                }
            }

            @Override
            public void onError(NetWorkBody<ModuleJob> body) {
                if (mView != null) {
                    mView.onGetJobError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void getFileList(int type, long moduleId) {
        String url = "";
        if (type == 1) {
            url = Urls.INCUBATION_TEST_FILE_LIST;
        } else if (type == 2) {
            url = Urls.TRAINING_TEST_FILE_LIST;
        }

        if (TextUtils.isEmpty(url) && mView != null) {
            mView.onGetFileListError("type=" + type + ",url=null");
            return;
        }

        JSONObject object = new JSONObject();
        // Asks for page 1 with up to 100 items, so any files after the first 100 are not fetched.
        // moduleId is added only for type 2.
        try {
            object.put("pageNum", 1);
            object.put("pageSize", 100);
            if (type == 2) {
                object.put("moduleId", moduleId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson(url, object, new NetWorkCallBack<PageInfo<ModuleAppendix>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<ModuleAppendix>> body) {
                if (mView != null) {
                    mView.onGetFileListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<ModuleAppendix>> body) {
                if (mView != null) {
                    mView.onGetFileListError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void getVideoList(int type, long id) {
        String url = "";
        if (type == 1) {
            url = Urls.INCUBATION_TEST_VIDEO_LIST;
        } else if (type == 2) {
            url = Urls.TRAINING_TEST_VIDEO_LIST;
        }

        if (TextUtils.isEmpty(url) && mView != null) {
            mView.onGetVideoListError("type=" + type + ",url=null");
            return;
        }

        JSONObject object = new JSONObject();
        // Same paging as the file list: page 1, at most 100 videos, and moduleId only for type 2.
        try {
            object.put("pageNum", 1);
            object.put("pageSize", 100);
            if (type == 2) {
                object.put("moduleId", id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson(url, object, new NetWorkCallBack<PageInfo<ModuleVideo>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<ModuleVideo>> body) {
                if (mView != null) {
                    // body.getData() is passed on as it is; the view takes its list from the
                    // PageInfo's content.
                    mView.onGetVideoListSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<ModuleVideo>> body) {
                if (mView != null) {
                    mView.onGetVideoListError(body.getMessage());
                }
            }
        });
    }
}
