/*
 * Links the screen to ScreeningInteractor: getData forwards a type with the presenter itself as
 * listener. Each callback relays its list or error message unchanged to the ScreeningView. It
 * keeps no state beyond these two references.
 */
package com.example.totomohiro.qtstudy.ui.recruitment.screening;

import com.yz.net.bean.DictBean;

import java.util.List;

public class ScreeningPresenter implements ScreeningInteractor.OnScreeningListener {
	private final ScreeningInteractor screeningInteractor;
	private final ScreeningView screeningView;

	public ScreeningPresenter(ScreeningInteractor screeningInteractor, ScreeningView screeningView) {
		this.screeningInteractor = screeningInteractor;
		this.screeningView = screeningView;
	}


	/**
	 * Each call requests one dictionary type; the reply arrives later through the matching method
	 * below.
	 */
	public void getData(String type) {
		screeningInteractor.getEducation(type, this);
	}

	@Override
	public void getEducationSuccess(List<DictBean> data) {
		screeningView.getEducationSuccess(data);
	}

	@Override
	public void getSalarySuccess(List<DictBean> data) {
		screeningView.getSalarySuccess(data);
	}

	@Override
	public void getExperienceSuccess(List<DictBean> data) {
		screeningView.getExperienceSuccess(data);
	}

	@Override
	public void getTradeSuccess(List<DictBean> data) {
		screeningView.getTradeSuccess(data);
	}

	@Override
	public void getStaffSizeSuccess(List<DictBean> data) {
		screeningView.getStaffSizeSuccess(data);
	}

	@Override
	public void onError(String msg) {
		screeningView.onError(msg);
	}
}
