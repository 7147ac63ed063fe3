/*
 * Declares the assessment screen's contract. The view gets a page of innovative-think courses or
 * an error, and the presenter can fetch the course types or the courses of one type.
 */
package com.example.totomohiro.qtstudy.ui.evaluation.evaluation.list;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.innovate.InnovativeThinkBean;

public class EvaluationListContract {

    interface View extends BaseView {
        void getInnovativeThinkListSuccess(PageInfo<InnovativeThinkBean> data);

        void getInnovativeThinkListError(String msg);

    }

    interface Presenter extends BasePresenter<View> {
        void getInnovativeThinkType();

        void getInnovativeThinkList(String classT9);
    }
}
