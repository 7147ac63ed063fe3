/*
 * Shows one of three content sections chosen by a "type" value and routes taps to a QR-code
 * screen, a course list or a consultation web page. setBundle stores the type, and initView reads
 * it to set the sections' visibility, so setBundle must come first for the type to take effect.
 * initData appends the signed-in user's id, name and avatar address to consultUrl as query
 * parameters. A consult tap opens that URL in WebViewActivity when the user is signed in, and
 * opens LoginActivity when not.
 */
package com.example.totomohiro.qtstudy.ui.project.process.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.curriculum.AllCurriculumCourseActivity;
import com.example.totomohiro.qtstudy.ui.login.LoginActivity;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.SpUtil;

public class MainContentFragment extends BaseMVPFragment implements View.OnClickListener {
    /**
     * Section selector: 1 or no bundle value shows the first section, 2 the second and 3 the
     * third.
     */
    private int type = 1;
    /**
     * Base consultation address; initData appends the query string to it.
     */
    private String consultUrl = "http://cs.consult.example/index/index/home";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_content;
    }

    @Override
    protected void initView(View v) {
        ConstraintLayout incubationCl = v.findViewById(R.id.cl_incubation);
        TextView addWechatIncubationTv = v.findViewById(R.id.tv_add_wechat_incubation);
        TextView goProfressionalTv = v.findViewById(R.id.tv_go_profressional);

        ConstraintLayout trainingCl = v.findViewById(R.id.cl_training);
        TextView consultTv = v.findViewById(R.id.tv_consult);

        TextView consultTv_2 = v.findViewById(R.id.tv_consult_2);

        ConstraintLayout actualCombatCl = v.findViewById(R.id.cl_actual_combat);

        // For a type outside 1 to 3, no case matches and the three sections keep their
        // layout-defined visibility.
        switch (type) {
            case 1:
                incubationCl.setVisibility(View.VISIBLE);
                trainingCl.setVisibility(View.GONE);
                actualCombatCl.setVisibility(View.GONE);
                break;
            case 2:
                incubationCl.setVisibility(View.GONE);
                trainingCl.setVisibility(View.VISIBLE);
                actualCombatCl.setVisibility(View.GONE);
                break;
            case 3:
                incubationCl.setVisibility(View.GONE);
                trainingCl.setVisibility(View.GONE);
                actualCombatCl.setVisibility(View.VISIBLE);
                break;
        }

        addWechatIncubationTv.setOnClickListener(this);
        goProfressionalTv.setOnClickListener(this);
        consultTv.setOnClickListener(this);
        // Both consult buttons share one click case, so either one opens the same page.
        consultTv_2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Missing preference keys read as empty strings, so the URL still gets every parameter,
        // just with empty values.
        SharedPreferences sp = SpUtil.getUserSp();
        String idOfUser = sp.getString("userId", "");
        String nameOfUser = sp.getString("userName", "");
        String headPic = sp.getString("headPic", "");

        if (headPic != null && !headPic.isEmpty()) {
            // Keeps "/" unescaped in the stored path and wraps it in a file-service download
            // address. The result is encoded again as a whole when it is added as the avatar
            // parameter. That keeps its own "?" and "=" from splitting the outer query.
            headPic = "https://service.files.example/file-service/download?fileUrl=" + Uri.encode(headPic, "/");
        } else {
            headPic = "";
        }

        // Values are percent-encoded. For example, userId "42", userName "Li" and no
        // avatar give
        // "...home?visiter_id=42&visiter_name=Li&avatar=&business_id=1&groupid=0&special=1&theme=7571f9".
        consultUrl += "?visiter_id=" + Uri.encode(idOfUser) + "&visiter_name=" + Uri.encode(nameOfUser)
                + "&avatar=" + Uri.encode(headPic)
                + "&business_id=1&groupid=0&special=1&theme=7571f9";
    }

    @Override
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            // A null bundle leaves type at its current value.
            type = bundle.getInt("type", 1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_wechat_incubation:
                Intent addWechatIntent = new Intent(activity, AddCustomerServiceWechatActivity.class);
                // The QR screen always gets type 1 here; type 2 is never sent from this fragment.
                addWechatIntent.putExtra("type", 1);
                startActivity(addWechatIntent);
                break;
            case R.id.tv_consult:
            case R.id.tv_consult_2:
                // consultUrl carries user data, so it is opened only for a signed-in user.
                // Otherwise the login screen opens instead.
                if (SpUtil.isSign()) {
                    Intent consultIntent = new Intent(activity, WebViewActivity.class);
                    consultIntent.putExtra("url", consultUrl);
                    startActivity(consultIntent);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_go_profressional: startActivity(AllCurriculumCourseActivity.class);break;
        }
    }

}
