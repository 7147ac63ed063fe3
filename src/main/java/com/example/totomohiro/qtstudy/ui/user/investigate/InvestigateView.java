/*
 * Callbacks the questionnaire screen implements to receive load and submit results from the
 * presenter.
 */
package com.example.totomohiro.qtstudy.ui.user.investigate;

import com.yz.net.bean.investigate.InvestigateBean;

public interface InvestigateView {

    void onGetInvestigateSuccess(InvestigateBean data);

    void onGetInvestigateError(String msg);

    void onUpInvestigateSuccess(String data);

    void onUpInvestigateError(String msg);

}
