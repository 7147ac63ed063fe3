/*
 * Callbacks the screen implements to receive each of the five option lists, and any request error
 * message, from the presenter.
 */
package com.example.totomohiro.qtstudy.ui.recruitment.screening;

import com.yz.net.bean.DictBean;

import java.util.List;

public interface ScreeningView {
	public void getEducationSuccess(List<DictBean> data);

	public void getSalarySuccess(List<DictBean> data);

	public void getExperienceSuccess(List<DictBean> data);

	public void getTradeSuccess(List<DictBean> data);

	public void getStaffSizeSuccess(List<DictBean> data);

	public void onError(String msg);
}
