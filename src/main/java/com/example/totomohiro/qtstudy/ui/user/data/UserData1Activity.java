/*
 * Edits the first page of the student profile: name, sex, a birth date picked by year and month,
 * address, background fields, email and phone. On start it asks UserDataPresenter for the stored
 * student record and shows a loading dialog. A non-null record fills the form, while a null one
 * shows a prompt built from the saved mobile number. The next button checks that the name and
 * phone are filled, builds a JSON body from every field and sends it through the same presenter. A
 * successful upload opens UserData2Activity, and a failed one shows the server message.
 */
package com.example.totomohiro.qtstudy.ui.user.data;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.bean.SchoolListBean;
import com.example.totomohiro.qtstudy.bean.SpecialtyListBean;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.user.StudentBean;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户资料1
 */

public class UserData1Activity extends BaseActivity implements UserDataView, View.OnClickListener {

    /**
     * Each input maps to one JSON key in submit and is written back in onGetStudentInfoSuccess;
     * only userNameText and phoneNumberText must be non-empty to submit.
     */
    private EditText
            userNameText,
            mingzuText,
            addressText,
            aihaoText,
            xinggeText,
            jiatingtiaojianText,
            qiwangText,
            emailText,
            phoneNumberText;

    /**
     * Every selection path gives one of these views sex_select_back and the other sex_back.
     */
    private View nan,
            nv;

    /**
     * Value sent as studentSex: 1 after a tap on nanLayout, 0 after nvLayout, and 1 until a loaded
     * record or a tap changes it. A loaded value other than 0 highlights nan, but that value is
     * sent unchanged.
     */
    private int studentSex = 1;

    private TextView birthdayText;

    private UserDataPresenter userDataPresenter;
    /**
     * Read only for its "mobile" entry, in the prompt shown when the server has no record.
     */
    private SharedPreferences user;
    private ProgressLoadingDialog dialog;

    @Override
    protected int getLayoutId() {
        // Pans the window instead of resizing it when the soft keyboard opens, so the focused
        // field in this long form stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_user_data1;
    }

    @Override
    protected void initView(Bundle bundle) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.nanLayout).setOnClickListener(this);
        findViewById(R.id.nvLayout).setOnClickListener(this);
        findViewById(R.id.nextBtn).setOnClickListener(this);
        this.birthdayText = findViewById(R.id.birthdayText);
        this.birthdayText.setOnClickListener(this);
        userNameText = findViewById(R.id.userNameText);
        nan = findViewById(R.id.nan);
        nv = findViewById(R.id.nv);
        mingzuText = findViewById(R.id.mingzuText);
        addressText = findViewById(R.id.addressText);
        aihaoText = findViewById(R.id.aihaoText);
        xinggeText = findViewById(R.id.xinggeText);
        jiatingtiaojianText = findViewById(R.id.jiatingtiaojianText);
        qiwangText = findViewById(R.id.qiwangText);
        emailText = findViewById(R.id.emailText);
        phoneNumberText = findViewById(R.id.phoneNumberText);
        TextView tv_top_bar_title = findViewById(R.id.tv_top_bar_title);
        tv_top_bar_title.setText("用户资料");
        // Shown by initData and by submit; the student-info and upload callbacks dismiss it.
        dialog=new ProgressLoadingDialog(activity);
    }

    @Override
    protected void initData() {
        // Must be set before any student-info callback arrives, because the null-record branch
        // reads it.
        user= SpUtil.getUserSp();
        userDataPresenter = new UserDataPresenter(new UserDataInteractor(), this);
        // The result arrives in onGetStudentInfoSuccess or onGetStudentInfoError.
        userDataPresenter.getStudentData();
        dialog.show();
    }

    /**
     * Builds the update body from the current text of each field and the selected sex; the
     * interactor adds studentId before posting. The birth value is whatever birthdayText shows,
     * which is in yyyy-MM-dd form once a date is picked or loaded.
     */
    private void submit() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("studentName", BaseUtil.getText(userNameText));
            jsonObject.put("studentSex", studentSex);
            jsonObject.put("birth", BaseUtil.getText(birthdayText));
            jsonObject.put("nation", BaseUtil.getText(mingzuText));
            jsonObject.put("homeAddr", BaseUtil.getText(addressText));
            jsonObject.put("hobby", BaseUtil.getText(aihaoText));
            jsonObject.put("nature", BaseUtil.getText(xinggeText));
            jsonObject.put("familyCondition", BaseUtil.getText(jiatingtiaojianText));
            jsonObject.put("parentExpect", BaseUtil.getText(qiwangText));
            jsonObject.put("email", BaseUtil.getText(emailText));
            jsonObject.put("mobile", BaseUtil.getText(phoneNumberText));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userDataPresenter.upStudentData(jsonObject);
        dialog.show();
    }

    /**
     * Checks the name before the phone number and stops at the first empty one, showing that
     * field's hint as the toast; all other fields may be empty.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(BaseUtil.getText(userNameText))) {
            ToastUtil.show(BaseUtil.getHint(userNameText));
            return false;
        }
        if (TextUtils.isEmpty(BaseUtil.getText(phoneNumberText))) {//手机号码为必填信息
            ToastUtil.show(BaseUtil.getHint(phoneNumberText));
            return false;
        }
        return true;
    }

    /**
     * The second page opens only after the first page's data has been saved.
     */
    @Override
    public void onUpDataSuccess(String json) {
        dialog.dismiss();
        startActivity(UserData2Activity.class);
    }

    @Override
    public void onUpDataError(String message) {
        dialog.dismiss();
        ToastUtil.show(message);
    }

    /**
     * Dismisses the loading dialog first. It then either copies the record into the form or, when
     * the server returns no record, shows a dialog whose message is the saved mobile number
     * followed by the dataTishi string.
     */
    @Override
    public void onGetStudentInfoSuccess(StudentBean bean) {
        dialog.dismiss();
        if (bean!=null){
            userNameText.setText(bean.getStudentName());
            studentSex = bean.getStudentSex();
            // 0 highlights nv and any other value highlights nan, matching the codes that onClick
            // sets.
            if (studentSex == 0) {
                nan.setBackgroundResource(R.drawable.sex_back);
                nv.setBackgroundResource(R.drawable.sex_select_back);
            } else {
                nan.setBackgroundResource(R.drawable.sex_select_back);
                nv.setBackgroundResource(R.drawable.sex_back);
            }
            // Uses the same yyyy-MM-dd pattern the picker writes, so an untouched birth field is
            // resubmitted in the same form.
            birthdayText.setText(DateTimeUtils.timeFormat("yyyy-MM-dd",bean.getBirth()));
            mingzuText.setText(bean.getNation());
            addressText.setText(bean.getHomeAddr());
            aihaoText.setText(bean.getHobby());
            xinggeText.setText(bean.getNature());
            jiatingtiaojianText.setText(bean.getFamilyCondition());
            qiwangText.setText(bean.getParentExpect());
            emailText.setText(bean.getEmail());
            phoneNumberText.setText(bean.getMobile());
        }else {
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage(user.getString("mobile","")+getString(R.string.dataTishi))
                    .setPositiveButton("确定",(dialog, which) -> dialog.dismiss()).create().show();
        }
    }

    @Override
    public void onGetStudentInfoError(String message) {
        dialog.dismiss();
        ToastUtil.show(message);
    }

    /**
     * This page does not use the specialty or school lists; the empty bodies only satisfy
     * UserDataView.
     */
    @Override
    public void onGetSpecialtySuccess(List<SpecialtyListBean> list) {

    }

    @Override
    public void onGetSchoolSuccess(List<SchoolListBean> list) {

    }

    /**
     * Dispatches by view id. Each sex branch updates studentSex and both backgrounds together, so
     * the value sent matches what is shown.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_top_bar_left) {//返回
            finish();
        } else if (id == R.id.nanLayout) {//选择男
            studentSex = 1;
            nan.setBackgroundResource(R.drawable.sex_select_back);
            nv.setBackgroundResource(R.drawable.sex_back);
        } else if (id == R.id.nvLayout) {//选择女
            studentSex = 0;
            nan.setBackgroundResource(R.drawable.sex_back);
            nv.setBackgroundResource(R.drawable.sex_select_back);
        } else if (id == R.id.birthdayText) {//出生日期
            // The picker shows only year and month columns, is limited to the DateTimeUtils start
            // and end times, opens at the current date, and writes the chosen date back as
            // yyyy-MM-dd text.
            TimePickerView TimePickerView = new TimePickerBuilder(activity, (date, v1) -> birthdayText.setText(DateTimeUtils.timeFormat("yyyy-MM-dd",date.getTime()))).
                    setType(new boolean[]{true,true,false,false,false,false}).setLabel("年","月","","","","").setRangDate(DateTimeUtils.getStarTime(), DateTimeUtils.getEndTime()).build();
            TimePickerView.setDate(Calendar.getInstance());
            TimePickerView.show();
        } else if (id == R.id.nextBtn) {//下一页
            // Nothing is sent while a required field is empty.
            if (checkData()) {
                submit();
            }
        }
    }

}
