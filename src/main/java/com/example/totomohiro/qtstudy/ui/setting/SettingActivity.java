/*
 * Settings screen that shows the cache size, two persisted toggles, and login-dependent rows for
 * account security and sign-out. Toggle states live in the SharedPreferences returned by
 * SpUtil.getUserSp, under allow_push and allow_save, both defaulting to true. The push toggle also
 * reports the device's push registration ID to the server. Clearing the cache goes through
 * CacheUtil and then re-reads the total size for the label. Sign-out waits for confirmation in a
 * WarnDialog before calling Utils.logout with argument 1.
 */
package com.example.totomohiro.qtstudy.ui.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.setting.about.AboutActivity;
import com.example.totomohiro.qtstudy.utils.CacheUtil;
import com.example.totomohiro.qtstudy.utils.Utils;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.config.Urls;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * User preferences store, fetched once in initView and reused by onCheckedChanged for both
     * toggles.
     */
    private SharedPreferences mUserSp;
    /**
     * Cache-size label, kept as a field so onClick can refresh it after clearing.
     */
    private TextView clearText;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        findViewById(R.id.clearBtn).setOnClickListener(this);
        findViewById(R.id.aboutLayout).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_top_bar_title);
        tvTitle.setText("设置");
        clearText = findViewById(R.id.clearText);
        RelativeLayout signOutBtn = findViewById(R.id.signOutBtn);
        RelativeLayout rlAccountSecurity = findViewById(R.id.rl_account_security);
        // Login state is read only here, so the two rows keep this visibility until the screen is
        // created again.
        if (SpUtil.isSign()) {
            signOutBtn.setVisibility(View.VISIBLE);
            rlAccountSecurity.setVisibility(View.VISIBLE);
        } else {
            signOutBtn.setVisibility(View.GONE);
            rlAccountSecurity.setVisibility(View.GONE);
        }
        clearText.setText(CacheUtil.getTotalCacheSize());
        signOutBtn.setOnClickListener(this);
        rlAccountSecurity.setOnClickListener(this);
        SwitchMaterial push = findViewById(R.id.switch_push);
        SwitchMaterial video = findViewById(R.id.switch_save_video);
        mUserSp = SpUtil.getUserSp();
        // Each switch gets its stored state before its listener is attached, so restoring the
        // state does not trigger onCheckedChanged or send an update request.
        push.setChecked(mUserSp.getBoolean("allow_push", true));
        push.setOnCheckedChangeListener(this);
        video.setChecked(mUserSp.getBoolean("allow_save", true));
        video.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left://返回
                finish();
                break;
            case R.id.clearBtn://清除缓存
                CacheUtil.clearAllCache();
                ToastUtil.show("缓存已清理");
                clearText.setText(CacheUtil.getTotalCacheSize());
                break;
            case R.id.rl_account_security://账号与安全
                startActivity(SecurityActivity.class);
                // Settings closes itself after opening the security screen, so backing out of
                // security does not return here.
                finish();
                break;
            case R.id.aboutLayout://关于我们
                startActivity(AboutActivity.class);
                break;
            case R.id.signOutBtn://退出
                new WarnDialog(activity, "确定退出?")
                        .rightListener(() -> {
                            Utils.logout(1);
                            finish();
                        })
                        .show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_push://推送
                Map<String, String> stringHashMap = new HashMap<>();
                stringHashMap.put("platform", "android");
                // commit writes synchronously and returns whether the write succeeded, and that
                // result decides which registration ID is sent. The ID goes out whenever the write
                // succeeded, whether the switch was turned on or off; only a failed commit sends
                // an empty ID.
                boolean putBoolean = mUserSp.edit().putBoolean("allow_push", isChecked).commit();
                if (putBoolean) {
                    String registrationID = JPushInterface.getRegistrationID(activity);
                    stringHashMap.put("registrationId", registrationID != null ? registrationID : "");
                } else {
                    stringHashMap.put("registrationId", "");
                }
                stringHashMap.put("type", "login");
                // The request is posted with a null callback, so its result is not handled on this
                // screen.
                NetWorkRequest.getInstance().postMap(Urls.UPDATE_PLATFORM, stringHashMap, null);
                break;
            case R.id.switch_save_video://保存视频
                mUserSp.edit().putBoolean("allow_save", isChecked).commit();
                break;
        }
    }
}
