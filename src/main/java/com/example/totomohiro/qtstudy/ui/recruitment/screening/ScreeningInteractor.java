/*
 * Fetches one dictionary list per call from the DICT_TYPE endpoint with the type appended. It
 * hands the returned list to the listener method that matches that type. A failure passes the
 * server's message to onError, and an unrecognised type gets no callback.
 */
package com.example.totomohiro.qtstudy.ui.recruitment.screening;

import com.yz.net.NetWorkRequest;
import com.yz.net.bean.DictBean;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;

import java.util.List;

public class ScreeningInteractor {
	/**
	 * Receives one success callback for the requested dictionary type, or onError.
	 */
	interface OnScreeningListener {
		void getEducationSuccess(List<DictBean> data);

		void getSalarySuccess(List<DictBean> data);

		void getExperienceSuccess(List<DictBean> data);

		void getTradeSuccess(List<DictBean> data);

		void getStaffSizeSuccess(List<DictBean> data);

		void onError(String msg);
	}

	/**
	 * Serves every type: the type is both the URL suffix and the switch key, so callers must pass
	 * exactly "education", "experience", "trade", "staffSize" or "salaryRange" to get a success
	 * callback.
	 */
	public void getEducation(final String type, final OnScreeningListener onRecruitmentListener) {
		NetWorkRequest.getInstance().get(Urls.DICT_TYPE + type, null, new NetWorkCallBack<List<DictBean>>() {
			@Override
			public void onSuccess(NetWorkBody<List<DictBean>> result) {
				List<DictBean> list = result.getData();
				switch (type) {
					case "education":
						onRecruitmentListener.getEducationSuccess(list);
						break;
					case "experience":
						onRecruitmentListener.getExperienceSuccess(list);
						break;
					case "trade":
						onRecruitmentListener.getTradeSuccess(list);
						break;
					case "staffSize":
						onRecruitmentListener.getStaffSizeSuccess(list);
						break;
					case "salaryRange":
						onRecruitmentListener.getSalarySuccess(list);
						break;
					default:
						break;
				}
			}

			@Override
			public void onError(NetWorkBody<List<DictBean>> result) {
				onRecruitmentListener.onError(result.getMessage());
			}
		});
	}
}
