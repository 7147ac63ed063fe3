/*
 * Callbacks the city picker screen implements to receive the full city list, its failure message,
 * and the hot-city list.
 */
package com.example.totomohiro.qtstudy.ui.recruit.city;

import com.example.totomohiro.qtstudy.bean.CityBean;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.HotCityBean;

import java.util.List;

public interface SelectCityView {

    void onGetCityListSuccess(PageInfo<CityBean> pageInfo);

    void onGetCityListError(String message);

    void onGetHotCitySuccess(List<HotCityBean> list);
}
