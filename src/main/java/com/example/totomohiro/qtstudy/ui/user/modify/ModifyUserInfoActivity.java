/*
 * Edits the user's profile: it loads the current profile, uploads a newly picked avatar right
 * away, lets the user pick a birthday, and saves name, signature and avatar. The activity builds a
 * ModifyUserInfoPresenter around a new ModifyUserInfoInteractor and passes itself as the view.
 * headPic is the state shared by these steps: the profile load sets it, an avatar upload replaces
 * it, and save sends it. The birthday chosen here is shown on screen only and is not part of the
 * saved body.
 */
package com.example.totomohiro.qtstudy.ui.user.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.glide.ShowImageUtils;
import com.example.totomohiro.qtstudy.utils.SelectImageUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.yuyh.library.imgsel.ISNav;
import com.yz.base.BaseActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.user.GetUserInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserInfoActivity extends BaseActivity implements ModifyUserInfoView, View.OnClickListener {

    private View nan, nv;
    private ModifyUserInfoPresenter modifyUserInfoPresenter;
    private ShapeableImageView headImg;
    private TextView birthdayText;
    private EditText userNameText, introduceText;
    /**
     * Avatar value held between steps. It stays null until the profile load or an avatar upload
     * succeeds; under org.json, putting a null value leaves the key out of the save body.
     */
    private String headPic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.nanLayout).setOnClickListener(this);
        findViewById(R.id.nvLayout).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        headImg = findViewById(R.id.headImg);
        headImg.setOnClickListener(this);
        birthdayText = findViewById(R.id.birthdayText);
        birthdayText.setOnClickListener(this);
        userNameText = findViewById(R.id.userNameText);
        introduceText = findViewById(R.id.introduceText);
        nan = findViewById(R.id.nan);
        nv = findViewById(R.id.nv);
        TextView title = findViewById(R.id.tv_top_bar_title);
        title.setText("个人信息");
        // Registers ShowImageUtils.loadImageView as the image loader for the image-selector
        // library. This happens before the headImg click can open the selector.
        ISNav.getInstance().init(ShowImageUtils::loadImageView);

    }

    @Override
    protected void initData() {
        modifyUserInfoPresenter = new ModifyUserInfoPresenter(new ModifyUserInfoInteractor(), this);
        // Fetches the profile so the form opens pre-filled; the reply lands in
        // onGetUserInfoSuccess.
        modifyUserInfoPresenter.getUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is handled. requestCode is not checked, so any such
        // result is treated as the avatar pick.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("result");
                // Takes the first path from the "result" list, so the returned list must hold at
                // least one entry.
                String img = images.get(0);
                KLog.d("onActivityResult", img);
                // The picked file is uploaded immediately. The new avatar appears only after the
                // server returns its value in onUpImgSuccess.
                modifyUserInfoPresenter.upImg(new File(img));
            }
        }
    }

    @Override
    public void onModifySuccess(String data) {
        ToastUtil.show("修改成功");
        // A successful save closes the screen.
        finish();
    }

    @Override
    public void onModifyError(String msg) {
        ToastUtil.show(msg);
        KLog.e("onModifyError", msg);
    }

    @Override
    public void onUpImgSuccess(String data) {
        // The uploaded value replaces the previous avatar, so a later save sends the new one.
        headPic = data;
        ShowImageUtils.showImageView(activity, headPic, headImg, R.drawable.logo);
    }

    @Override
    public void onUpImgError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onGetUserInfoSuccess(GetUserInfoBean bean) {
        // Fills the avatar, name and signature from the fetched profile; the birthday text is not
        // filled here.
        headPic = bean.getHeadPic();
        ShowImageUtils.showImageView(activity, headPic, headImg, R.drawable.logo);
        userNameText.setText(bean.getUsername());
        introduceText.setText(bean.getUserSign());
    }

    @Override
    public void onGetUserInfoError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left: {
                finish();
                break;
            }
            case R.id.headImg: {
                SelectImageUtils.showSelectPopup(activity, 1, 100);
                break;
            }
            case R.id.birthdayText: {
                //时间选择器
                TimePickerView pvTime = new TimePickerBuilder(activity, (date, v1) -> {
                    birthdayText.setText(DateTimeUtils.timeFormat("yyyy-MM-dd", date.getTime()));
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("年", "月", "日", "", "", "")
                        .setRangDate(DateTimeUtils.getStarTime(), DateTimeUtils.getEndTime())
                        .build();
                pvTime.setDate(Calendar.getInstance()); //初始化时间为现在
                pvTime.show();
                break;
            }
            case R.id.tv_save: {
                // The save body holds userName, userSign and headPic only.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userName", BaseUtil.getText(userNameText));
                    jsonObject.put("userSign", BaseUtil.getText(introduceText));
                    jsonObject.put("headPic", headPic);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyUserInfoPresenter.modifyInfo(jsonObject);
                break;
            }
        }
    }
}
