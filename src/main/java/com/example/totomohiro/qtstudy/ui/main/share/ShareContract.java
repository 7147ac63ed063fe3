/*
 * Pairs the share list's view callbacks with its presenter requests in one MVP contract. Each View
 * method receives a result from the presenter, with OnGetShareListError as its only failure
 * callback, and each Presenter method starts a request by type, page, id or JSON parameters.
 */
package com.example.totomohiro.qtstudy.ui.main.share;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.DictBean;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.innovate.InnovativeThinkBean;
import com.yz.net.bean.share.ShareBean;

import java.util.List;

import org.json.JSONObject;

public class ShareContract {

    interface View extends BaseView {
        void OnGetShareListSuccess(PageInfo<ShareBean> shareBeans);

        void OnGetShareListError(String e);

        void onZanSuccess(String msg);

        void onIsZanSuccess(Boolean isZan);

        void onGetShareTypeSuccess(List<DictBean> dictBeans);

        void getHomeInnovateSuccess(PageInfo<InnovativeThinkBean> innovateBeanPageInfo);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * ShareChildFragment passes a 1-based pageNum, a pageSize of 10 and an empty type when its
         * bundle lacked one.
         */
        void getShareList(String type, int pageNum, int pageSize);

        void zan(int type, long id);

        void isZan(int type, long id);

        void getShareType();

        void getInnovate(JSONObject param);

        void getInnovateType();
    }
}
