/*
 * MVP contract for the search screen: Presenter.search takes a page, a keyword and a search type.
 * The View then gets either onSearchError or onSearchSuccess with one SearchInfo per result type.
 * The four typed callbacks each deliver a single type's PageInfo.
 */
package com.example.totomohiro.qtstudy.ui.search;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.curriculum.CurriculumBean;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.bean.search.SearchInfo;
import com.yz.net.bean.share.ShareBean;
import com.yz.net.bean.topnew.TopNewsBean;

import java.util.List;

public class SearchContract {

    interface Presenter extends BasePresenter<SearchContract.View> {
        /**
         * SearchActivity always calls this with page 1 and the type "all".
         */
        void search(int page, String keyword,String searchType);

    }

    interface View extends BaseView {

        void onSearchError(String msg);

        void onSearchSuccess(List<SearchInfo> searchInfoList);

        void onSearchCurriculumSuccess(PageInfo<CurriculumBean> curriculumListBaseData);

        void onSearchShareSuccess(PageInfo<ShareBean> shareListBaseData);

        void onSearchTopNewsSuccess(PageInfo<TopNewsBean> topNewsBeanBaseData);

        void onSearchInnovativeThinkSuccess(PageInfo<InnovativeThinkBean> innovativeThinkBeanBaseData);
    }
}
