/*
 * Relays between the interactor and the view. Each request method passes the presenter itself as
 * the listener, so results return through its overrides, which hand them to the view unchanged.
 */
package com.example.totomohiro.qtstudy.ui.user.investigate;

import com.yz.net.bean.investigate.InvestigateBean;

import org.json.JSONObject;

public class InvestigatePresenter implements InvestigateInteractor.OnInvestigateListener {

    private final InvestigateView investigateView;
    private final InvestigateInteractor investigateInteractor;

    /**
     * Both collaborators are fixed at construction and are never replaced.
     */
    public InvestigatePresenter(InvestigateInteractor investigateInteractor, InvestigateView investigateView) {
        this.investigateInteractor = investigateInteractor;
        this.investigateView = investigateView;
    }

    public void getInvestigate() {
        // The result later arrives in onGetInvestigateSuccess or onGetInvestigateError.
        investigateInteractor.getInvestigate(this);
    }

    public void upInvestigate(JSONObject object) {
        // The result later arrives in onUpInvestigateSuccess or onUpInvestigateError.
        investigateInteractor.upInvestigate(object, this);
    }

    @Override
    public void onGetInvestigateSuccess(InvestigateBean data) {
        investigateView.onGetInvestigateSuccess(data);
    }

    @Override
    public void onGetInvestigateError(String msg) {
        investigateView.onGetInvestigateError(msg);
    }

    @Override
    public void onUpInvestigateSuccess(String data) {
        investigateView.onUpInvestigateSuccess(data);
    }

    @Override
    public void onUpInvestigateError(String msg) {
        investigateView.onUpInvestigateError(msg);
    }
}
