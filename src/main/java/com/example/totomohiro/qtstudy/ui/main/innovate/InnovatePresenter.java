package com.example.totomohiro.qtstudy.ui.main.innovate;

import com.example.totomohiro.qtstudy.bean.CityBean;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.recruiment.HotPositionListBean;
import com.yz.net.bean.recruiment.RecruimentListBean;

import java.util.List;

import org.json.JSONObject;

public class InnovatePresenter implements InnovateInteractor.OnInnovateListener {

    private final InnovateInteractor innovateInteractor;
    private final InnovateView innovateView;

    public InnovatePresenter(InnovateInteractor innovateInteractor, InnovateView innovateView) {
        this.innovateInteractor = innovateInteractor;
        this.innovateView = innovateView;
    }

    public void getHotPosition() {
        innovateInteractor.getHotPosition(this);
    }

    public void getRecruimentList(JSONObject jsonObject) {
        innovateInteractor.getRecruimentList(jsonObject, this);
    }

    //获取城市列表
    public void getCityList(){
        innovateInteractor.getCityList(this);
    }

    @Override
    public void getHotPositionSuccess(List<HotPositionListBean> hotPositionListBeans) {
        innovateView.getHotPositionSuccess(hotPositionListBeans);
    }


    @Override
    public void getRecruitmentListSuccess(PageInfo<RecruimentListBean> recruimentListBean) {
        innovateView.getRecruitmentListSuccess(recruimentListBean);
    }

    @Override
    public void onGetCityListSuccess(PageInfo<CityBean> cityList) {
        innovateView.onGetCityListSuccess(cityList);
    }

    @Override
    public void onError(String message) {
        innovateView.onError(message);
    }
}
