/*
 * Relays between the profile interactor and the view. Each request method passes the presenter
 * itself as the listener, so every result returns through its overrides and goes to the view
 * unchanged. Both collaborators are fixed at construction.
 */
package com.example.totomohiro.qtstudy.ui.user.modify;

import com.yz.net.bean.user.GetUserInfoBean;

import java.io.File;

import org.json.JSONObject;

public class ModifyUserInfoPresenter implements ModifyUserInfoInteractor.OnModifyUserInfoListener {

    private final ModifyUserInfoView modifyUserInfoView;
    private final ModifyUserInfoInteractor modifyUserInfoInteractor;

    public ModifyUserInfoPresenter(ModifyUserInfoInteractor modifyUserInfoInteractor, ModifyUserInfoView modifyUserInfoView) {
        this.modifyUserInfoInteractor = modifyUserInfoInteractor;
        this.modifyUserInfoView = modifyUserInfoView;
    }

    /**
     * The result later arrives in onUpImgSuccess or onUpImgError.
     */
    public void upImg(File file) {
        modifyUserInfoInteractor.upImg(file, this);
    }

    public void modifyInfo(JSONObject jsonObject) {
        // The result later arrives in onModifySuccess or onModifyError.
        modifyUserInfoInteractor.modifyInfo(jsonObject, this);
    }

    public void getUserInfo() {
        // The result later arrives in onGetUserInfoSuccess or onGetUserInfoError.
        modifyUserInfoInteractor.getUserInfo(this);
    }

    @Override
    public void onModifySuccess(String data) {
        modifyUserInfoView.onModifySuccess(data);
    }

    @Override
    public void onModifyError(String msg) {
        modifyUserInfoView.onModifyError(msg);
    }

    @Override
    public void onUpImgSuccess(String data) {
        modifyUserInfoView.onUpImgSuccess(data);
    }

    @Override
    public void onUpImgError(String msg) {
        modifyUserInfoView.onUpImgError(msg);
    }

    @Override
    public void onGetUserInfoSuccess(GetUserInfoBean data) {
        modifyUserInfoView.onGetUserInfoSuccess(data);
    }

    @Override
    public void onGetUserInfoError(String msg) {
        modifyUserInfoView.onGetUserInfoError(msg);
    }
}
