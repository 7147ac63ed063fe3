/*
 * Shows an editable student profile form, loads it from the server and posts changes back.
 * initData asks the presenter for the student record and the specialty list at the same time and
 * shows a loading dialog that only the student callbacks close. School and specialty come from
 * picker activities through request codes 100 and 200, and the year comes from a year-only picker
 * that is built lazily. Saving checks the five fields in order, builds a JSON body and hands it to
 * the presenter, and a successful save closes the screen.
 */
package com.example.totomohiro.qtstudy.ui.user.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.bean.SchoolListBean;
import com.example.totomohiro.qtstudy.bean.SpecialtyListBean;
import com.example.totomohiro.qtstudy.ui.user.school.SelectSchoolActivity;
import com.example.totomohiro.qtstudy.ui.user.specialty.SelectSpecialtyActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.user.StudentBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为用户添加的学生信息
 */
public class UserInformationEditActivity extends BaseMVPActivity<UserInformationEditContract.View, UserInformationEditPresenter> implements View.OnClickListener, UserInformationEditContract.View {
    private EditText mEtName;
    private EditText mEtPhone;
    private TextView mTvYear;
    private TextView mEtSchool;
    private TextView mEtSpecialized;

    /**
     * Zero until a save; then it is filled from SpUtil.getStudentId() if still zero, and sent as
     * studentId.
     */
    private int mStudentId;
    /**
     * Starts at 0 and is set from the student record or the specialty picker; -1 means no id, and
     * both specialty callbacks then skip the name lookup.
     */
    private int mSpecialtyId;

    /**
     * Year chosen in the picker or parsed from the loaded grade; it presets the picker each time
     * it opens, with the current date used when it is null.
     */
    private Date chooseDate;
    private ProgressLoadingDialog mDialog;
    private TimePickerView mTimePickerView;
    /**
     * Cached specialty list, so a student record that arrives after it can still turn mSpecialtyId
     * into a name.
     */
    private final List<SpecialtyListBean> listSpecialtyData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_information_edit;
    }

    @Override
    protected void getBundle(Intent bundle) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Applies BaseUtil.spanEndRed to the titles of the five fields that the save handler
        // requires.
        BaseUtil.spanEndRed(findViewById(R.id.tv_name_title), activity);
        BaseUtil.spanEndRed(findViewById(R.id.tv_phone_title), activity);
        BaseUtil.spanEndRed(findViewById(R.id.tv_school_title), activity);
        BaseUtil.spanEndRed(findViewById(R.id.tv_specialized_title), activity);
        BaseUtil.spanEndRed(findViewById(R.id.tv_year_title), activity);

        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("用户资料");

        this.mEtName = findViewById(R.id.et_name);
        this.mEtPhone = findViewById(R.id.et_phone);
        this.mEtSchool = findViewById(R.id.et_school);
        this.mTvYear = findViewById(R.id.tv_year);
        this.mEtSpecialized = findViewById(R.id.et_specialized);

        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        this.mTvYear.setOnClickListener(this);
        this.mEtSpecialized.setOnClickListener(this);

        // Created once here and shared by the load flow and the save flow.
        this.mDialog = new ProgressLoadingDialog(activity);

        this.mEtSchool.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both requests run in parallel, and their replies may arrive in either order; each
        // success callback resolves the specialty name, so either order fills it. The dialog is
        // shown only when mPresenter exists, and only the student-info callbacks dismiss it.
        if (mPresenter != null) {
            mPresenter.getStudentData();
            mPresenter.getSpecialty();
            mDialog.show();
        }

        // The phone is read-only here; it is seeded from the stored mobile and later replaced by
        // the server value in onGetStudentInfoSuccess.
        this.mEtPhone.setEnabled(false);
        String mobile = SpUtil.getUserSp().getString("mobile", "");
        this.mEtPhone.setText(mobile);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_top_bar_left) {
            finish();
        } else if (vId == R.id.tv_year) {
            // The picker is built on the first tap and reused afterwards.
            if (null == mTimePickerView) {
                mTimePickerView = new TimePickerBuilder(activity, (date, v1) -> {
                    // Runs when returnData is called from the custom confirm button, and stores
                    // the date for the next opening.
                    chooseDate = date;
                    String time = DateTimeUtils.dateToTime("yyyy", date);
                    mTvYear.setText(time);
                }).setType(new boolean[]{true, false, false, false, false, false}) //只显示年份
                        .setLabel("年", "", "", "", "", "")
                        .setRangDate(DateTimeUtils.getStarTime(), Calendar.getInstance())
                        .setLayoutRes(R.layout.pickerview_time_custom, v1 -> {
                            //设置自定义的标题
                            TextView title = v1.findViewById(R.id.tv_title);
                            title.setText("入学年份");

                            // Closing dismisses without calling returnData, so chooseDate and the
                            // year text stay as they were.
                            v1.findViewById(R.id.iv_close).setOnClickListener(close -> mTimePickerView.dismiss());

                            v1.findViewById(R.id.tv_confirm).setOnClickListener(confirm -> {
                                mTimePickerView.returnData();
                                mTimePickerView.dismiss();
                            });
                        }).build();
            }
            // Presets the wheel to the last chosen year, otherwise today; for example, after a
            // loaded grade of 2019 the picker opens on 2019.
            Calendar calendar = Calendar.getInstance();
            if (null != chooseDate) {
                calendar.setTime(chooseDate);
            }
            mTimePickerView.setDate(calendar);
            mTimePickerView.show();
        } else if (vId == R.id.tv_save) {
            // Checks run in this order and stop at the first empty field; name and phone show a
            // generic message, and the other three show the field's hint.
            String name = BaseUtil.getText(mEtName);
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show("请输入必填项");
                return;
            }
            String phone = BaseUtil.getText(mEtPhone);
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入必填项");
                return;
            }
            String school = BaseUtil.getText(mEtSchool);
            if (TextUtils.isEmpty(school)) {
                ToastUtil.show(BaseUtil.getHint(mEtSchool));
                return;
            }
            String year = BaseUtil.getText(mTvYear);
            if (TextUtils.isEmpty(year)) {
                ToastUtil.show(BaseUtil.getHint(mTvYear));
                return;
            }
            String specialized = BaseUtil.getText(mEtSpecialized);
            if (specialized.isEmpty()) {
                ToastUtil.show(BaseUtil.getHint(mEtSpecialized));
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // If no id is held yet, the stored student id is used and kept for later saves.
                if (mStudentId == 0) {
                    mStudentId = SpUtil.getStudentId();
                }
                jsonObject.put("studentId", mStudentId);
                jsonObject.put("studentName", name);
                jsonObject.put("mobile", phone);
                jsonObject.put("school", school);
                jsonObject.put("specialtyId", mSpecialtyId);
                jsonObject.put("specialtyName", specialized);
                jsonObject.put("grade", year);
            } catch (JSONException e) {
                // A failed put is only logged; the request below is still sent with the keys added
                // so far.
                e.printStackTrace();
            }
            if (mPresenter != null) {
                // onUpDataSuccess or onUpDataError closes this dialog.
                mDialog.show();
                mPresenter.upStudentData(jsonObject);
            }
        } else if (vId == R.id.et_specialized) {
            Intent intent = new Intent(activity, SelectSpecialtyActivity.class);
            startActivityForResult(intent, 200);
            //选择专业
        } else if (vId == R.id.et_school) {
            Intent intent = new Intent(activity, SelectSchoolActivity.class);
            startActivityForResult(intent, 100);
            //选择学校
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null Intent leaves the fields as they were.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == 100) {
                    this.mEtSchool.setText(data.getStringExtra("school"));
                } else if (requestCode == 200) {
                    // A missing specialtyId extra yields -1, which both specialty callbacks treat
                    // as no id.
                    this.mSpecialtyId = data.getIntExtra("specialtyId", -1);
                    this.mEtSpecialized.setText(data.getStringExtra("specialtyName"));
                }
            }
        }
    }

    @Override
    public void onGetSpecialtySuccess(List<SpecialtyListBean> body) {
        // Fills the specialty name if the student record has already arrived; the loop has no
        // break, so with duplicate ids the last match wins.
        for (SpecialtyListBean datum : body) {
            String name = datum.getSpecialtyName();
            if (this.mSpecialtyId != -1) {
                if (datum.getSpecialtyId() == this.mSpecialtyId) {
                    this.mEtSpecialized.setText(name);
                }
            }
        }
        // The list is kept for onGetStudentInfoSuccess in case that reply comes second; each call
        // appends to what is already there.
        listSpecialtyData.addAll(body);
    }

    @Override
    public void onGetSchoolSuccess(List<SchoolListBean> body) {

    }

    @Override
    public void onUpDataSuccess(String body) {
        mDialog.dismiss();
        ToastUtil.show("保存成功");
        // Closes the screen only after the server accepted the update; on error the form stays
        // open for another try.
        finish();
    }

    @Override
    public void onUpDataError(String msg) {
        mDialog.dismiss();
        ToastUtil.show("保存失败");
        KLog.e(msg);
    }

    @Override
    public void onGetStudentInfoSuccess(StudentBean body) {
        this.mEtName.setText(body.getStudentName());
        this.mEtPhone.setText(body.getMobile());
        this.mEtSchool.setText(body.getSchool());
        String grade = body.getGrade();
        if (!TextUtils.isEmpty(grade)) {
            this.mTvYear.setText(grade);
            // A grade that does not parse as a yyyy year is still shown, but chooseDate is left as
            // it was.
            try {
                chooseDate = DateTimeUtils.timeToDate("yyyy", grade);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Overwrites any id picked earlier; the name is looked up in the cached list, which is
        // still empty if the specialty reply has not come yet.
        this.mSpecialtyId = body.getSpecialtyId();
        if (this.mSpecialtyId != -1) {
            for (SpecialtyListBean bean : listSpecialtyData) {
                if (bean.getSpecialtyId() == this.mSpecialtyId) {
                    this.mEtSpecialized.setText(bean.getSpecialtyName());
                    break;
                }
            }
        }
        mDialog.dismiss();
    }

    @Override
    public void onGetStudentInfoError(String msg) {
        // After a load error the form stays empty but editable.
        mDialog.dismiss();
    }

}
