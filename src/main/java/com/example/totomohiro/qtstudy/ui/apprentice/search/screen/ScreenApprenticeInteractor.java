/*
 * Fetches filter dictionaries over the network and reports each result to a listener. getDictData
 * loads one dictionary by type name and passes it to the callback for that type. getScreen2 loads
 * the subtype entries under one parent key and reports them through getTaskType2Success. A failure
 * on either request goes to onError with the server's message.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.search.screen;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.DictBean;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenApprenticeInteractor {
    /**
     * The type string both forms the URL suffix and picks the callback. A type outside the five
     * cases gets no success callback.
     */
    public void getDictData(String type, OnScreenApprenticeListener onScreenApprenticeListener) {
        NetWorkRequest.getInstance().get(Urls.DICT_TYPE + type, null, new NetWorkCallBack<List<DictBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<DictBean>> body) {
                List<DictBean> data = body.getData();
                switch (type) {
                    case "taskType1":
                        onScreenApprenticeListener.getTaskType1Success(data);
                        break;
                    case "taskEndDate":
                        onScreenApprenticeListener.getTaskEndTimeSuccess(data);
                        break;
                    case "taskBudget":
                        onScreenApprenticeListener.getTaskBudgetSuccess(data);
                        break;
                    case "taskStatus":
                        onScreenApprenticeListener.getTaskStatusSuccess(data);
                        break;
                    case "tenderStatus":
                        onScreenApprenticeListener.getTenderStatusSuccess(data);
                        break;
                }
            }

            @Override
            public void onError(NetWorkBody<List<DictBean>> body) {
                onScreenApprenticeListener.onError(body.getMessage());
            }
        });
    }

    /**
     * Asks for taskType2 entries whose parent is key. Each call is a separate request, so asking
     * for several parent keys brings several getTaskType2Success calls.
     */
    public void getScreen2(String key, OnScreenApprenticeListener onScreenApprenticeListener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("dictType", "taskType2");
        paramMap.put("parentKey", key);
        NetWorkRequest.getInstance().get(Urls.DICT_MANY, paramMap, new NetWorkCallBack<List<DictBean>>() {
            @Override
            public void onSuccess(NetWorkBody<List<DictBean>> body) {
                onScreenApprenticeListener.getTaskType2Success(body.getData());
            }

            @Override
            public void onError(NetWorkBody<List<DictBean>> body) {
                onScreenApprenticeListener.onError(body.getMessage());
            }
        });
    }

    /**
     * Implemented by the presenter: one success method per dictionary, plus onError shared by all
     * requests.
     */
    public interface OnScreenApprenticeListener {
        void getTaskType1Success(List<DictBean> data);

        void getTaskType2Success(List<DictBean> data);

        void getTaskEndTimeSuccess(List<DictBean> data);

        void getTaskBudgetSuccess(List<DictBean> data);

        void getTaskStatusSuccess(List<DictBean> data);

        void getTenderStatusSuccess(List<DictBean> data);

        void onError(String errorMsg);
    }
}
