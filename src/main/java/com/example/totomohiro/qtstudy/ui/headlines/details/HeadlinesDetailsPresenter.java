/*
 * Turns each contract request into one asynchronous call on the NetWorkRequest singleton and sends
 * the outcome back to the attached view. Each callback checks mView for null first, so a response
 * that arrives while no view is set is dropped. On success, body.getData() goes to the matching
 * on...Success method. Every failure goes to the view's single onError with the server message, so
 * the view itself must know which request was pending. insertRecord passes no callback and reports
 * nothing back.
 */
package com.example.totomohiro.qtstudy.ui.headlines.details;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.share.ShareComment;
import com.yz.net.bean.topnew.TopNewsBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题 详情p层
 *
 */
public class HeadlinesDetailsPresenter extends BasePresenterImpl<HeadlinesDetailsContract.View> implements HeadlinesDetailsContract.Presenter {

    @Override
    public void getInfo(long topNewsId) {
        // The id is appended to the URL path and no parameters map is sent.
        NetWorkRequest.getInstance().get(Urls.TOPNEWS_INFO+topNewsId, null, new NetWorkCallBack<TopNewsBean>() {


            @Override
            public void onSuccess(NetWorkBody<TopNewsBean> body) {
                if (mView != null) {
                    mView.onGetInfoSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<TopNewsBean> body) {
                if (mView != null) {
                    mView.onError(body.getMessage());
                }
            }
        });
    }

    /**
     * 查询 留言列表
     *
     * @param topNewsId 话题ID
     */
    @Override
    public void selectComment(long topNewsId, int pageNum, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topNewsId", topNewsId);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // topNewsId is sent twice, in the JSON body and appended to the URL path.
        NetWorkRequest.getInstance().postJson(Urls.TOPNEWS_SELECT_COMMENT+topNewsId, jsonObject, new NetWorkCallBack<PageInfo<ShareComment>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<ShareComment>> body) {
                if (mView != null) {
                    mView.onSelectCommentSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<ShareComment>> body) {
                if (mView != null) {
                    mView.onError(body.getMessage());
                }

            }
        });
    }

    /**
     * 新增留言
     *
     * @param topNewsId      话题ID
     * @param commentContent 留言内容
     */
    @Override
    public void insertComment(long topNewsId, String commentContent) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topNewsId", topNewsId);
            jsonObject.put("commentContent", commentContent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.TOPNEWS_INSERT_COMMENT, jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                if (mView != null) {
                    mView.onInsertCommentSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<String> body) {
                if (mView != null) {
                    mView.onError(body.getMessage());
                }

            }
        });
    }

    @Override
    public void deleteComment(int id) {

        // The map is null, so the comment id travels only in the path.
        NetWorkRequest.getInstance().postMap(Urls.TOPNEWS_DELETE_COMMENT+id, null, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                if (mView != null) {
                    mView.onDeleteCommentSuccess(body.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<String> body) {
                if (mView != null) {
                    mView.onError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void insertRecord(long topNewsId, long viewTime) {
        // Zero or negative durations are not reported: playback stopped at 0 seconds sends
        // nothing.
        if (viewTime <= 0) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topNewsId", topNewsId);
            jsonObject.put("viewTime", viewTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With a null callback, neither success nor failure of this call reaches the view.
        NetWorkRequest.getInstance().postJson(Urls.TOPNEWS_INSERT_RECORD, jsonObject, null);
    }
}
