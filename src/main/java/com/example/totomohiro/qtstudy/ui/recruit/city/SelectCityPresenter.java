/*
 * Passes requests from the city screen to the interactor, registering itself as the listener, and
 * forwards each result unchanged to the view. It holds no state beyond these two references, so
 * the view sets the order of calls by asking for hot cities after the city list arrives.
 */
package com.example.totomohiro.qtstudy.ui.recruit.city;

import com.example.totomohiro.qtstudy.bean.CityBean;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.HotCityBean;

import java.util.List;

public class SelectCityPresenter implements SelectCityInteractor.OnSelectCityListener {

    private final SelectCityInteractor selectCityInteractor;
    private final SelectCityView selectCityView;

    public SelectCityPresenter(SelectCityInteractor selectCityInteractor, SelectCityView selectCityView) {
        this.selectCityInteractor = selectCityInteractor;
        this.selectCityView = selectCityView;
    }

    public void getCityList() {
        selectCityInteractor.getCityList(this);
    }

    public void getHotCity() {
        selectCityInteractor.getHotCity(this);
    }

    @Override
    public void onGetCityListSuccess(PageInfo<CityBean> pageInfo) {
        selectCityView.onGetCityListSuccess(pageInfo);
    }

    @Override
    public void onGetCityListError(String message) {
        selectCityView.onGetCityListError(message);
    }

    @Override
    public void onGetHotCitySuccess(List<HotCityBean> list) {
        selectCityView.onGetHotCitySuccess(list);
    }
}
