/*
 * Shows the service agreement and privacy policy consent screen and gates the move to the intro
 * slideshow. Both links open a web view with the matching URL. The next button does nothing but
 * show a toast until the checkbox is ticked. On API 23 and above, unless the install channel is
 * one of the two listed names, it first asks for storage and phone-state permissions. The screen
 * then continues from the permission result callback; in every other case it continues at once.
 */
package com.example.totomohiro.qtstudy.ui.open;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.app.ActivityCompat;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.ui.web.WebViewActivity;
import com.example.totomohiro.qtstudy.utils.LocationUtils;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.yz.base.BaseActivity;
import com.yz.base.util.ToastUtil;
import com.yz.net.config.Urls;

public class LimitsOfAuthorityActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox check;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_limits_of_authority;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setVisibility(View.GONE);
        findViewById(R.id.tv_top_bar_title).setVisibility(View.GONE);
        findViewById(R.id.privacy).setOnClickListener(this);
        findViewById(R.id.privacy2).setOnClickListener(this);
        findViewById(R.id.returnText).setOnClickListener(this);
        findViewById(R.id.nextBtn).setOnClickListener(this);
        check = findViewById(R.id.check);
        // Passes false to the location helper's privacy setting while the user has not yet agreed
        // on this screen.
        LocationUtils.getInstance().updatePrivacy(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 123 must match the one passed at the requestPermissions call below. The
        // screen moves on whatever the grant results are, so a refused permission does not block
        // the user.
        if(requestCode==123){
            startActivity(FirstActivity.class);
            finish();
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.privacy) {
            startActivity(WebViewActivity.class, new String[]{"url"}, new String[]{Urls.SERVICE_AGREEMENT});
        } else if (i == R.id.privacy2) {
            startActivity(WebViewActivity.class, new String[]{"url"}, new String[]{Urls.PRIVACY_POLICY});
        } else if (i == R.id.nextBtn) {
            if (check.isChecked()) {
                // 判断SDK版本是否不小于23
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String channel = ChannelReaderUtil.getChannel(activity);
                    // Calling equals on the literal means a null channel goes to the else branch
                    // and requests the permissions.
                    if ("xiaomi_market".equals(channel)||"tencent_market".equals(channel)) {
                        startActivity(FirstActivity.class);
                        finish();
                    } else {
                        // Runtime permission requests exist only from API 23, which is why the
                        // pre-M branch below skips straight to the intro.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                                123);
                    }
                } else {
                    startActivity(FirstActivity.class);
                    finish();
                }
            } else {
                ToastUtil.show("请阅读并同意《服务协议》和《隐私政策》");
            }
        } else if (i == R.id.returnText) {
            // Closes this screen without opening the intro.
            finish();
        }
    }
}
