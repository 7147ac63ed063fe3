/*
 * Pairs the presenter requests for the course screen with the view callbacks that receive their
 * results. The tab host activity and each course page both implement View and drive the same
 * presenter type.
 */
package com.example.totomohiro.qtstudy.ui.curriculum;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.Label;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumBean;

import java.util.List;

import org.json.JSONArray;

/**
 * 课程界面
 */
public class AllCurriculumCourseContract {
    interface Presenter extends BasePresenter<View> {
        //获取标签分类
        void getLabelList();

        //获取已选择标签课程列表
        void getChosenLabelCurriculumList(JSONArray ids, int pageNum, int curriculumType);

    }

    public interface View extends BaseView {

        void onError(String error);

        //获取标签分类
        void getLabelList(List<Label> list);

        //获取已选择标签列表
        void getChosenLabelCurriculumList(PageInfo<CurriculumBean> curriculumBeanPageInfo);

    }
}
