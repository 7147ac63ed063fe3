/*
 * Callbacks a study-guide screen receives from StudyGuidePresenter: one per request type, plus
 * onError for any failure.
 */
package com.example.totomohiro.qtstudy.ui.study.guide;

import com.yz.net.bean.study.GuideInfoBean;
import com.yz.net.bean.study.GuideMonthBean;
import com.yz.net.bean.study.MonthGuideBean;

import java.util.List;

public interface StudyGuideView {

    void onGetMonthSuccess(List<GuideMonthBean> data);

    /**
     * index is the value passed to getMonthGuide for this request.
     */
    void onGetMonthGuideSuccess(List<MonthGuideBean> data, int index);

    void onGetGuideInfo(GuideInfoBean data);

    void onError(String msg);

}
