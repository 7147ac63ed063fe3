/*
 * Requests one page of the watched ShareBean list by posting a JSON body to
 * WATCHED_SHARE_VIDEO_LIST, then passes either the PageInfo or the error message to the view. It
 * keeps no state, and the fragment chooses the page.
 */
package com.example.totomohiro.qtstudy.ui.course.watched.share;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.share.ShareBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareWatchedListPresenter extends BasePresenterImpl<ShareWatchedListContract.View> implements ShareWatchedListContract.Presenter {

    @Override
    public void getShareWatchedList(int pageNum) {
        JSONObject jsonObject = new JSONObject();
        // The body asks for 10 rows sorted by "latest". A JSONException is only printed, and the
        // post still goes out.
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", 10);
            jsonObject.put("sort", "latest");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson(Urls.WATCHED_SHARE_VIDEO_LIST, jsonObject, new NetWorkCallBack<PageInfo<ShareBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<ShareBean>> netWorkBody) {
                // A reply is passed on only while mView is non-null; otherwise it is ignored.
                if (mView != null) {
                    mView.onGetShareWatchedListSuccess(netWorkBody.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<ShareBean>> netWorkBody) {
                if (mView != null) {
                    mView.onGetShareWatchedListError(netWorkBody.getMessage());
                }
            }
        });
    }
}
