package com.example.totomohiro.qtstudy.ui.main.innovate;

import com.example.totomohiro.qtstudy.bean.CityBean;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.HotPositionListBean;
import com.yz.net.bean.recruiment.RecruimentListBean;

import java.util.List;

public interface InnovateView {
    void getHotPositionSuccess(List<HotPositionListBean> hotPositionListBeans);

    void getRecruitmentListSuccess(PageInfo<RecruimentListBean> pageInfo);

    void onGetCityListSuccess(PageInfo<CityBean> cityList);

    void onError(String message);
}
