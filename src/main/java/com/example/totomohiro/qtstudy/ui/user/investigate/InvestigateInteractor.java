/*
 * Wraps the two questionnaire network calls: a GET that fetches saved answers with no parameters
 * and a JSON POST that submits them. Each call reports to the listener it is given, passing the
 * response data on success or the response message on failure.
 */
package com.example.totomohiro.qtstudy.ui.user.investigate;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.investigate.InvestigateBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import org.json.JSONObject;

public class InvestigateInteractor {

    //查询问卷
    public void getInvestigate(OnInvestigateListener onInvestigateListener) {
        // No query parameters are sent. The response data is passed on as is and may be null,
        // which the activity checks for.
        NetWorkRequest.getInstance().get(Urls.GET_ASKINFO, null, new NetWorkCallBack<InvestigateBean>() {
            @Override
            public void onSuccess(NetWorkBody<InvestigateBean> response) {
                onInvestigateListener.onGetInvestigateSuccess(response.getData());
            }

            @Override
            public void onError(NetWorkBody<InvestigateBean> response) {
                onInvestigateListener.onGetInvestigateError(response.getMessage());
            }
        });
    }


    //提交问卷
    public void upInvestigate(JSONObject jsonObject, OnInvestigateListener onInvestigateListener) {
        // Sends the object built by the activity as the request body; the returned data string is
        // forwarded unchanged.
        NetWorkRequest.getInstance().postJson(Urls.UP_ASKINFO, jsonObject, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> response) {
                onInvestigateListener.onUpInvestigateSuccess(response.getData());
            }

            @Override
            public void onError(NetWorkBody<String> response) {
                onInvestigateListener.onUpInvestigateError(response.getMessage());
            }
        });
    }

    /**
     * Package-private callback set that the presenter implements, with one success and one error
     * method for each of the two requests.
     */
    interface OnInvestigateListener {

        void onGetInvestigateSuccess(InvestigateBean data);

        void onGetInvestigateError(String msg);

        void onUpInvestigateSuccess(String data);

        void onUpInvestigateError(String msg);

    }

}
