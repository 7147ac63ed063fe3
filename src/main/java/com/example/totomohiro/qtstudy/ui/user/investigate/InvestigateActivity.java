/*
 * Shows an eight-question questionnaire, loads any saved answers from the server when it opens,
 * and submits the edited answers. The activity builds an InvestigatePresenter around a new
 * InvestigateInteractor and passes itself as the InvestigateView, so each network result comes
 * back through one of the four view callbacks. A shared ProgressLoadingDialog is shown after each
 * request is issued and dismissed in every success and error callback.
 */
package com.example.totomohiro.qtstudy.ui.user.investigate;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.investigate.InvestigateBean;

import org.json.JSONException;
import org.json.JSONObject;

public class InvestigateActivity extends BaseActivity implements InvestigateView, View.OnClickListener {

    /**
     * One field per question, filled from the fetched bean in order q1 to q8 and read back in the
     * same order when the answers are submitted.
     */
    private EditText q1Edit, q2Edit, q3Edit, q4Edit, q5Edit, q6Edit, q7Edit, q8Edit;
    private InvestigatePresenter investigatePresenter;
    private ProgressLoadingDialog dialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.nextBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("调查问卷");
        q1Edit = findViewById(R.id.q1Edit);
        q2Edit = findViewById(R.id.q2Edit);
        q3Edit = findViewById(R.id.q3Edit);
        q4Edit = findViewById(R.id.q4Edit);
        q5Edit = findViewById(R.id.q5Edit);
        q6Edit = findViewById(R.id.q6Edit);
        q7Edit = findViewById(R.id.q7Edit);
        q8Edit = findViewById(R.id.q8Edit);
        // initData and every callback use this dialog, so it must already exist before initData
        // runs.
        dialog = new ProgressLoadingDialog(activity);
    }

    @Override
    protected void initData() {
        // The presenter is created only here, and the submit click uses it, so the submit button
        // depends on initData having run.
        investigatePresenter = new InvestigatePresenter(new InvestigateInteractor(), this);
        investigatePresenter.getInvestigate();
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        // Sets the soft input mode while the layout id is being requested, so the keyboard pans
        // the window over the answer fields instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_investigate;
    }

    @Override
    public void onGetInvestigateSuccess(InvestigateBean bean) {
        dialog.dismiss();
        // A null bean leaves all eight fields empty; the dialog is dismissed either way.
        if (bean != null) {
            q1Edit.setText(bean.getQ1());
            q2Edit.setText(bean.getQ2());
            q3Edit.setText(bean.getQ3());
            q4Edit.setText(bean.getQ4());
            q5Edit.setText(bean.getQ5());
            q6Edit.setText(bean.getQ6());
            q7Edit.setText(bean.getQ7());
            q8Edit.setText(bean.getQ8());
        }
    }

    @Override
    public void onGetInvestigateError(String msg) {
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onUpInvestigateSuccess(String data) {
        dialog.dismiss();
        ToastUtil.show("提交成功");
        // A successful submit closes the screen.
        finish();
    }

    @Override
    public void onUpInvestigateError(String msg) {
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left: {
                finish();
                break;
            }
            case R.id.nextBtn: {
                // The body carries keys q1 to q8 plus studentId. A JSONException is only printed,
                // and the partly filled object is still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("q1", BaseUtil.getText(q1Edit));
                    jsonObject.put("q2", BaseUtil.getText(q2Edit));
                    jsonObject.put("q3", BaseUtil.getText(q3Edit));
                    jsonObject.put("q4", BaseUtil.getText(q4Edit));
                    jsonObject.put("q5", BaseUtil.getText(q5Edit));
                    jsonObject.put("q6", BaseUtil.getText(q6Edit));
                    jsonObject.put("q7", BaseUtil.getText(q7Edit));
                    jsonObject.put("q8", BaseUtil.getText(q8Edit));
                    jsonObject.put("studentId", SpUtil.getStudentId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                investigatePresenter.upInvestigate(jsonObject);
                // The dialog is shown after the request has been handed to the presenter; the
                // matching upload callback dismisses it.
                dialog.show();
                break;
            }
        }
    }
}
