/*
 * Edits the second profile page: schooling, specialty and study goals. On start it requests the
 * specialty list, the school list and, through StudyOrientationPresenter, the specialty name shown
 * in zyfangxiang, and it shows a loading dialog. The student record is requested only after the
 * specialty list arrives, so the loaded specialtyId can be matched to a name in listSpecialtyData.
 * The school comes back from SelectSchoolActivity through onActivityResult, and the specialty
 * comes from a picker over listSpecialty. Submit requires both, posts every field through
 * UserDataPresenter and, on success, goes home through Utils.backHome.
 */
package com.example.totomohiro.qtstudy.ui.user.data;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.bean.SchoolListBean;
import com.example.totomohiro.qtstudy.bean.SpecialtyListBean;
import com.example.totomohiro.qtstudy.ui.study.orientation.StudyOrientationInteractor;
import com.example.totomohiro.qtstudy.ui.study.orientation.StudyOrientationPresenter;
import com.example.totomohiro.qtstudy.ui.study.orientation.StudyOrientationView;
import com.example.totomohiro.qtstudy.ui.user.school.SelectSchoolActivity;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.study.StudyOrientationInfoBean;
import com.yz.net.bean.user.StudentBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户资料2
 */

public class UserData2Activity extends BaseActivity implements UserDataView,StudyOrientationView, View.OnClickListener {

    /**
     * Free-text inputs that are filled from the loaded record and read back into the upload body;
     * checkData requires none of them.
     */
    private EditText
            gaozhongText,
            achievementText,
            subjectsText,
            collegeText,
            gradeText,
            classText,
            whySelectText,
            likeCourseText,
            activityText,
            targetText,
            jobsText;

    private UserDataPresenter userDataPresenter;
    /**
     * Filled together with listSpecialtyData and in the same order, so a picker index selects the
     * matching bean in both.
     */
    private final List<String> listSpecialty=new ArrayList<>();//存储专业名称
    /**
     * Beans that match listSpecialty by index, used to turn a picker index or a loaded id into a
     * specialty.
     */
    private final List<SpecialtyListBean> listSpecialtyData=new ArrayList<>();//存储专业对象
    /**
     * Set from the loaded record or from the picker; checkData treats 0 as no specialty chosen.
     */
    private int specialtyId;

    /**
     * Set from the SelectSchoolActivity result or from the loaded record; checkData rejects both
     * an empty and a null value.
     */
    private String school="";//学校

    /**
     * schoolText and majorText are tapped to make a choice and then show it; zyfangxiang only
     * displays the name from onGetSpecialtyNameSuccess.
     */
    private TextView schoolText,
        majorText,zyfangxiang;
    private ProgressLoadingDialog dialog;

    @Override
    protected int getLayoutId() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_user_data2;
    }

    @Override
    protected void initView(Bundle bundle) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.submitBtn).setOnClickListener(this);
        TextView tv_top_bar_title = findViewById(R.id.tv_top_bar_title);
        tv_top_bar_title.setText("用户资料");
        this.schoolText = findViewById(R.id.schoolText);
        schoolText.setOnClickListener(this);
        majorText = findViewById(R.id.majorText);
        majorText.setOnClickListener(this);
        // Shown in initData and again in submit; the student-info and upload callbacks dismiss it.
        this.dialog = new ProgressLoadingDialog(activity);
        gaozhongText = findViewById(R.id.gaozhongText);
        achievementText = findViewById(R.id.achievementText);
        subjectsText = findViewById(R.id.subjectsText);
        collegeText = findViewById(R.id.collegeText);
        gradeText = findViewById(R.id.gradeText);
         zyfangxiang = findViewById(R.id.zyfangxiang);
        classText = findViewById(R.id.classText);
        whySelectText = findViewById(R.id.whySelectText);
        likeCourseText = findViewById(R.id.likeCourseText);
        activityText = findViewById(R.id.activityText);
        targetText = findViewById(R.id.targetText);
        jobsText = findViewById(R.id.jobsText);
    }

    @Override
    protected void initData() {
        userDataPresenter = new UserDataPresenter(new UserDataInteractor(), this);
        // getSpecialty comes first because its callback is what issues getStudentData;
        // onGetSchoolSuccess ignores the school result.
        userDataPresenter.getSpecialty();
        userDataPresenter.getSchool();
        // A separate presenter whose results also come back to this activity, through
        // StudyOrientationView.
        StudyOrientationPresenter studyOrientationPresenter = new StudyOrientationPresenter(new StudyOrientationInteractor(), this);
        studyOrientationPresenter.getSpecialtyName();
        dialog.show();
    }

    /**
     * Sends specialtyId as a number and the school as the text shown in schoolText; the interactor
     * adds studentId.
     */
    private void submit() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("specialtyId", specialtyId);
            jsonObject.put("highSchool", BaseUtil.getText(gaozhongText));
            jsonObject.put("examScore", BaseUtil.getText(achievementText));
            jsonObject.put("goodSubject",BaseUtil.getText(subjectsText));
            jsonObject.put("school",BaseUtil.getText(schoolText));
            jsonObject.put("academy",BaseUtil.getText(collegeText));
            jsonObject.put("grade",BaseUtil.getText(gradeText));
            jsonObject.put("className",BaseUtil.getText(classText));
            jsonObject.put("chooseSpecialtyReason",BaseUtil.getText(whySelectText));
            jsonObject.put("favoriteCourse",BaseUtil.getText(likeCourseText));
            jsonObject.put("expectActivity",BaseUtil.getText(activityText));
            jsonObject.put("collegeTarget",BaseUtil.getText(targetText));
            jsonObject.put("expectPosition",BaseUtil.getText(jobsText));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userDataPresenter.upStudentData(jsonObject);
        dialog.show();
    }

    /**
     * Checks the specialty before the school and shows the hint of the view for the first one
     * missing.
     */
    private boolean checkData(){
        if (specialtyId==0){
            ToastUtil.show(BaseUtil.getHint(majorText));
            return false;
        }
        if (TextUtils.isEmpty(school)){
            ToastUtil.show(BaseUtil.getHint(schoolText));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 must match the request code used when opening SelectSchoolActivity. Only RESULT_OK
        // carries the "school" extra.
        if (requestCode==100){
            if (resultCode==RESULT_OK){
                school=data.getStringExtra("school");
                // The field and the view are updated together, so checkData and the screen agree
                // on the chosen school.
                schoolText.setText(school);
            }
        }
    }

    @Override
    public void onUpDataSuccess(String json) {
        dialog.dismiss();
        // Leaves the profile flow once the second page has been saved.
        Utils.backHome(activity);
    }

    @Override
    public void onUpDataError(String message) {
        dialog.dismiss();
        ToastUtil.show(message);
    }

    /**
     * A null record leaves the form as it is. Otherwise the form is filled and the specialty name
     * is found by id. If no bean matches, majorText keeps its current text while specialtyId still
     * holds the loaded id.
     */
    @Override
    public void onGetStudentInfoSuccess(StudentBean bean) {
        dialog.dismiss();
        if (bean!=null){
            gaozhongText.setText(bean.getHighSchool());
            achievementText.setText(bean.getExamScore());
            subjectsText.setText(bean.getGoodSubject());
            schoolText.setText(bean.getSchool());
            collegeText.setText(bean.getAcademy());
            gradeText.setText(bean.getGrade());
            classText.setText(bean.getClassName());
            whySelectText.setText(bean.getChooseSpecialtyReason());
            likeCourseText.setText(bean.getFavoriteCourse());
            activityText.setText(bean.getExpectActivity());
            targetText.setText(bean.getCollegeTarget());
            jobsText.setText(bean.getExpectPosition());
            school=bean.getSchool();
            specialtyId=bean.getSpecialtyId();
            // For example, a loaded specialtyId of 3 shows the name of the first bean whose id is
            // 3. The list is already filled here, because getStudentData is only called at the end
            // of onGetSpecialtySuccess.
            for (SpecialtyListBean bean1:listSpecialtyData){
                if (bean1.getSpecialtyId()==specialtyId){
                    majorText.setText(bean1.getSpecialtyName());
                    break;
                }
            }
        }
    }

    @Override
    public void onGetStudentInfoError(String message) {
        dialog.dismiss();
        ToastUtil.show(message);
    }

    /**
     * Appends names and beans in the same order so their indexes line up, without clearing earlier
     * entries, and only then requests the student record.
     */
    @Override
    public void onGetSpecialtySuccess(List<SpecialtyListBean> list) {
        for (SpecialtyListBean bean:list){
            listSpecialty.add(bean.getSpecialtyName());
        }
        listSpecialtyData.addAll(list);
        userDataPresenter.getStudentData();
    }

    /**
     * The school list is not used here; the school comes from SelectSchoolActivity instead.
     */
    @Override
    public void onGetSchoolSuccess(List<SchoolListBean> list) {

    }

    @Override
    public void onGetInfoSuccess(StudyOrientationInfoBean studyOrientationInfoBean) {

    }

    @Override
    public void onGetSpecialtyNameSuccess(String specialtyName) {
        zyfangxiang.setText(specialtyName);
    }

    /**
     * Errors from StudyOrientationPresenter are not shown, and zyfangxiang keeps its current text.
     */
    @Override
    public void onError(String message) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_top_bar_left) {//返回
            finish();
        } else if (id == R.id.schoolText) {//学校
            // Request code 100 is the code that onActivityResult checks.
            startActivityForResult(SelectSchoolActivity.class, null, null, 100);
        } else if (id == R.id.majorText) {//专业
            // options1 indexes both lists, which works only because listSpecialty and
            // listSpecialtyData are filled in the same order.
            OptionsPickerView mPickerView = new OptionsPickerBuilder(activity, (options1, option2, options3, v1) -> {
                String s=listSpecialty.get(options1);
                specialtyId=listSpecialtyData.get(options1).getSpecialtyId();
                majorText.setText(s);
            }).setTitleText("专业").setDividerColor(Color.GRAY)
                    .setTextColorCenter(Color.GRAY)
                    .setContentTextSize(17)
                    .setOutSideCancelable(false).setTitleText("").build();
            // Options come from listSpecialty as it is at the moment of the tap, so a tap before
            // the specialties load offers no entries.
            mPickerView.setPicker(listSpecialty);
            mPickerView.show();
        } else if (id == R.id.submitBtn) {//提交
            // Submitting is blocked until both a specialty and a school are set.
            if (checkData()){
                submit();
            }
        }
    }

}
