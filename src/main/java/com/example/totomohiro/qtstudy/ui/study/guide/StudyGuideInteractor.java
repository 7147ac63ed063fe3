/*
 * Wraps the three study-guide requests on the shared NetWorkRequest client. Each method sends a
 * GET request and passes either the reply's unwrapped data or its failure message to the listener
 * it was given. Nothing is stored between calls. Replies arrive through callbacks, so their order
 * follows the network and not the order of the calls.
 */
package com.example.totomohiro.qtstudy.ui.study.guide;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.study.GuideInfoBean;
import com.yz.net.bean.study.GuideMonthBean;
import com.yz.net.bean.study.MonthGuideBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学员学习指南
 */
public class StudyGuideInteractor {


    /**
     * Implemented by StudyGuidePresenter. Each request below reports success through its own
     * method and failure through onError.
     */
    interface OnStudyGuideListener {

        void onGetMonthSuccess(List<GuideMonthBean> data);

        void onGetMonthGuideSuccess(List<MonthGuideBean> data, int index);

        void onGetGuideInfo(GuideInfoBean data);

        void onError(String msg);

    }


    public void getMonth(int id, final OnStudyGuideListener onStudyGuideListener) {
        Map<String, String> params = new HashMap<>();
        // The term id is sent as a decimal string, and the reply is that term's list of months.
        params.put("termId", id + "");
        NetWorkRequest.getInstance().get(Urls.SELECT_MONTH, params, new NetWorkCallBack<List<GuideMonthBean>>() {

            @Override
            public void onSuccess(NetWorkBody<List<GuideMonthBean>> data) {
                onStudyGuideListener.onGetMonthSuccess(data.getData());
            }

            @Override
            public void onError(NetWorkBody<List<GuideMonthBean>> data) {
                onStudyGuideListener.onError(data.getMessage());
            }

        });
    }

    /**
     * position is not sent. The callback only captures it and returns it with the reply, so the
     * caller can tell which of several parallel requests answered.
     */
    public void getMonthGuide(int id, String month, final OnStudyGuideListener onStudyGuideListener, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        // month is already a String, so appending an empty string only changes a null into the
        // text null.
        params.put("month", month + "");
        NetWorkRequest.getInstance().get(Urls.SELECT_MONTH_ZHINAN, params, new NetWorkCallBack<List<MonthGuideBean>>() {

            @Override
            public void onSuccess(NetWorkBody<List<MonthGuideBean>> data) {
                onStudyGuideListener.onGetMonthGuideSuccess(data.getData(), position);
            }

            @Override
            public void onError(NetWorkBody<List<MonthGuideBean>> data) {
                onStudyGuideListener.onError(data.getMessage());
            }

        });
    }

    public void getGuideInfo(int id, final OnStudyGuideListener onStudyGuideListener) {
        // The id is appended to the URL path and no query parameters are passed; for example, id
        // 42 requests GET_ZHINANINFO followed by 42.
        NetWorkRequest.getInstance().get(Urls.GET_ZHINANINFO + id, null, new NetWorkCallBack<GuideInfoBean>() {

            @Override
            public void onSuccess(NetWorkBody<GuideInfoBean> data) {
                onStudyGuideListener.onGetGuideInfo(data.getData());
            }

            @Override
            public void onError(NetWorkBody<GuideInfoBean> data) {
                onStudyGuideListener.onError(data.getMessage());
            }

        });
    }


}
