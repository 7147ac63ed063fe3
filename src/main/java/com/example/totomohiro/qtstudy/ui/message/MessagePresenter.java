/*
 * Makes the message-list and mark-read network calls and hands the results to the attached view.
 * The list call posts pageNum and a page size to Urls.GET_MY_MSG_LIST. The read call issues a GET
 * on Urls.READ_MSG with the message id appended. Each success path checks mView first, so results
 * that arrive while no view is attached are dropped.
 */
package com.example.totomohiro.qtstudy.ui.message;

import com.yz.base.mvp.BasePresenterImpl;
import com.yz.base.util.KLog;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.msg.MsgBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePresenter extends BasePresenterImpl<MessageContract.View> implements MessageContract.Presenter {
    @Override
    public void getMessageList(int pageNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            // Fixed page size: page n covers items 10(n−1)+1 through 10n, so page 3 is items
            // 21–30.
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkRequest.getInstance().postJson(Urls.GET_MY_MSG_LIST, jsonObject,  new NetWorkCallBack<PageInfo<MsgBean>>() {
            @Override
            public void onSuccess(NetWorkBody<PageInfo<MsgBean>> response) {
                if (mView != null) {
                    // Passes the data as received. The activity handles a null PageInfo or null
                    // content.
                    mView.onGetMessageListSuccess(response.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<PageInfo<MsgBean>> response) {
                if (mView != null) {
                    mView.onGetMessageListError(response.getMessage());
                }
            }
        });
    }

    @Override
    public void readMessage(long msgId) {
        // The id is concatenated onto the URL string; for example, id 42 produces Urls.READ_MSG
        // followed by "42".
        NetWorkRequest.getInstance().get(Urls.READ_MSG + msgId, null, new NetWorkCallBack<MsgBean>() {
            @Override
            public void onSuccess(NetWorkBody<MsgBean> response) {
                if (mView != null){
                    mView.onReadMessageSuccess(response.getData());
                }
            }

            @Override
            public void onError(NetWorkBody<MsgBean> response) {
                // A failed read is only logged and the view gets no callback, so the list row
                // keeps its current data.
                KLog.e(response.getMessage());
            }
        });
    }
}
