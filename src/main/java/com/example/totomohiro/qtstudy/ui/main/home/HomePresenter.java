/*
 * Fetches the data for each section of the home screen and passes each result or error message to
 * the attached view. Each getter posts a hard-coded first-page request, except getBanner, which
 * sends a GET with no parameters. Every callback hands `body.getData()` to a view method on
 * success and `body.getMessage()` to a view method on failure. When `mView` is null, delivery is
 * skipped. `insertRecord` is the only call that sends data without reporting a result back.
 */
package com.example.totomohiro.qtstudy.ui.main.home;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumBean;
import com.yz.net.bean.home.BannerBean;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.bean.share.ShareBean;
import com.yz.net.bean.topnew.TopNewsBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; the only thing shared between calls is `mView`, which is inherited
 * from `BasePresenterImpl` and read inside each asynchronous callback.
 */
public class HomePresenter extends BasePresenterImpl<HomeContract.View> implements HomeContract.Presenter {

    @Override
    public void getHomeShare() {
        // Asks for page 1 with a page size of 1, filtered by shareType 3, so the view receives at
        // most one share entry of that type.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 1);
            jsonObject.put("shareType", 3);

        } catch (JSONException e) {
            // A JSONException is printed and swallowed, and the request still goes out with
            // whatever keys were already put.
            e.printStackTrace();
        }

        // The response is typed as `PageInfo<ShareBean>`, so the view receives the whole page
        // wrapper rather than a bare list.
        NetWorkRequest.getInstance().postJson(Urls.SHARE_LIST,
                jsonObject, new NetWorkCallBack<PageInfo<ShareBean>>() {
                    @Override
                    public void onSuccess(NetWorkBody<PageInfo<ShareBean>> body) {
                        // If the view is null by the time the response arrives, the result is
                        // dropped and nothing is retried.
                        if (mView != null) {
                            mView.getHomeShareSuccess(body.getData());
                        }
                    }

                    @Override
                    public void onError(NetWorkBody<PageInfo<ShareBean>> body) {
                        if (mView != null) {
                            mView.getHomeShareError(body.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getHomeInnovate() {
        // Takes the first five innovative-think entries from page 1, with no other filter.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 5);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson(Urls.INNOVATIVE_THINK_LIST,
                jsonObject, new NetWorkCallBack<PageInfo<InnovativeThinkBean>>() {
                    @Override
                    public void onSuccess(NetWorkBody<PageInfo<InnovativeThinkBean>> body) {
                        if (mView != null) {
                            mView.getInnovativeThinkListSuccess(body.getData());
                        }
                    }

                    @Override
                    public void onError(NetWorkBody<PageInfo<InnovativeThinkBean>> body) {
                        if (mView != null) {
                            mView.getInnovativeThinkListError(body.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getTopNewList() {
        // Takes only the first three top-news items.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 3);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson(Urls.TOPNEWS_LIST,
                jsonObject, new NetWorkCallBack<PageInfo<TopNewsBean>>() {
                    @Override
                    public void onSuccess(NetWorkBody<PageInfo<TopNewsBean>> body) {
                        if (mView != null) {
                            mView.getTopNewsSuccess(body.getData());
                        }
                    }

                    @Override
                    public void onError(NetWorkBody<PageInfo<TopNewsBean>> body) {
                        if (mView != null) {
                            mView.getTopNewsError(body.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getCourseList() {
        // Takes the first five courses from page 1.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 5);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson(Urls.CURRICULUM_LIST,
                jsonObject, new NetWorkCallBack<PageInfo<CurriculumBean>>() {
                    @Override
                    public void onSuccess(NetWorkBody<PageInfo<CurriculumBean>> body) {
                        if (mView != null) {
                            mView.getCourseSuccess(body.getData());
                        }
                    }

                    @Override
                    public void onError(NetWorkBody<PageInfo<CurriculumBean>> body) {
                        if (mView != null) {
                            mView.getCourseError(body.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getBanner() {
        // Uses GET with null parameters, and the response is typed as a plain `List<BannerBean>`
        // rather than a `PageInfo`, unlike the other home calls.
        NetWorkRequest.getInstance().get(Urls.HOME_BANNER, null, new NetWorkCallBack<List<BannerBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<BannerBean>> body) {
                if (mView != null) {
                    mView.getHomeBannerSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<List<BannerBean>> body) {
                if (mView != null) {
                    mView.getHomeBannerError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void insertRecord(long topNewsId, long viewTime) {
        // A non-positive view time ends the call before any request is built; for example,
        // viewTime 0 sends nothing.
        if (viewTime <= 0) {
            return;
        }
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("topNewsId", topNewsId);
            jobject.put("viewTime", viewTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passing a null callback makes this a one-way post: neither the view nor the caller
        // learns whether the record was saved.
        NetWorkRequest.getInstance().postJson(Urls.TOPNEWS_INSERT_RECORD, jobject, null);
    }
}
