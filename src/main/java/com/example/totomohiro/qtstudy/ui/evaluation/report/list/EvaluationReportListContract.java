/*
 * MVP contract for the evaluation report list: the View receives report pages, report errors and
 * the type dictionary, and the Presenter starts the two requests that produce them.
 */
package com.example.totomohiro.qtstudy.ui.evaluation.report.list;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.DictBean;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.evaluation.EvaluationReportListBean;

import java.util.List;

public class EvaluationReportListContract {
    interface View extends BaseView {
        void onGetReportSuccess(PageInfo<EvaluationReportListBean> listBean);

        void onGetReportError(String message);

        void onGetType(List<DictBean> listBean);
    }


    interface Presenter extends BasePresenter<View> {
        void getReport(int pageNum, String checkName);

        void getType();
    }
}
