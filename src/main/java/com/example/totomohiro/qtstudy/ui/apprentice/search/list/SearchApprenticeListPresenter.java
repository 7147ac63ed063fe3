/*
 * A presenter between the list view and the interactor. It passes the view's JSON to the
 * interactor with itself as the listener, then forwards each success page or error message
 * unchanged to the view. It keeps no state of its own; paging and list handling stay in the view.
 */
package com.example.totomohiro.qtstudy.ui.apprentice.search.list;

import com.yz.net.bean.PageInfo;
import com.yz.net.bean.apprentice.TaskStudentListBean;

import org.json.JSONObject;

public class SearchApprenticeListPresenter implements SearchApprenticeListInteractor.OnSearchApprenticeListListener {
    private final SearchApprenticeListInteractor searchApprenticeListInteractor;
    private final SearchApprenticeListView searchApprenticeListView;

    public SearchApprenticeListPresenter(SearchApprenticeListInteractor searchApprenticeListInteractor, SearchApprenticeListView searchApprenticeListView) {
        this.searchApprenticeListInteractor = searchApprenticeListInteractor;
        this.searchApprenticeListView = searchApprenticeListView;
    }

    /**
     * The JSON is passed as the same object, so the activity's later changes to screeningJson
     * reach the same instance.
     */
    public void getApprenticeList(JSONObject jsonObject) {
        searchApprenticeListInteractor.getApprenticeList(jsonObject, this);
    }

    @Override
    public void onGetApprenticeListSuccess(PageInfo<TaskStudentListBean> pageInfo) {
        searchApprenticeListView.onGetApprenticeListSuccess(pageInfo);
    }

    @Override
    public void onError(String msg) {
        searchApprenticeListView.onError(msg);
    }
}
