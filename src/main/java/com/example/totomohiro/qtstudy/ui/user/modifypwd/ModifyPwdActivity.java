/*
 * Screen where the user changes their password: it reads the old password and the new one entered
 * twice, and the submit button hands them to ModifyPwdPresenter. A progress dialog is shown while
 * the request runs. It is dismissed by whichever of modifyPwdSuccess or modifyPwdError the
 * presenter calls back, and success also closes the screen.
 */
package com.example.totomohiro.qtstudy.ui.user.modifypwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.totomohiro.qtstudy.R;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.ToastUtil;

//修改密码
public class ModifyPwdActivity extends BaseMVPActivity<ModifyPwdContract.View, ModifyPwdPresenter> implements View.OnClickListener, ModifyPwdContract.View {

    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText newPwdEdit2;

    /**
     * Created in initView, so onClick and the two callbacks rely on initView having run first.
     */
    private ProgressLoadingDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.modifyBtn).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_top_bar_title)).setText("修改密码");

        oldPwdEdit = findViewById(R.id.oldPwdEdit);
        newPwdEdit = findViewById(R.id.newPwdEdit);
        newPwdEdit2 = findViewById(R.id.newPwdEdit2);

        dialog = new ProgressLoadingDialog(activity);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_top_bar_left) {
            finish();
        } else if (id == R.id.modifyBtn) {
            String oldPwd = BaseUtil.getText(oldPwdEdit);
            String newPwd = BaseUtil.getText(newPwdEdit);
            String newPwd2 = BaseUtil.getText(newPwdEdit2);
            // Only emptiness is checked here, and TextUtils.isEmpty treats null and "" alike.
            // Whether the two new entries match is left to the server, which receives both.
            if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(newPwd2)) {
                dialog.show();
                if (mPresenter != null) {
                    mPresenter.modifyPwd(oldPwd, newPwd, newPwd2);
                }
            } else {
                ToastUtil.show("请将信息填写完善");
            }
        }
    }


    @Override
    public void modifyPwdSuccess() {
        dialog.dismiss();
        finish();
    }

    /**
     * The error message is not shown here because the presenter already shows it as a toast.
     */
    @Override
    public void modifyPwdError(String text) {
        dialog.dismiss();
    }
}
