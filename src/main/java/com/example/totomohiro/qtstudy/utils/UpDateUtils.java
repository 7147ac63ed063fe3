/*
 * Checks the server for a newer app release and, when one is offered, starts a download dialog.
 * inspectUpDate sends the current version together with a resType value t, then compares the
 * returned upGradeVersion with the same version string through compareVersion. When t is "1",
 * toasts report whether the app is up to date; when t is "0", a button2Action of "2" makes the
 * dialog finish the activity as a forced update. Failed requests are ignored.
 */
package com.example.totomohiro.qtstudy.utils;

import android.Manifest;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.update.UpDateBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;
import com.yz.update.DownloadApkBuilder;

import java.util.HashMap;
import java.util.Map;

public class UpDateUtils {

    /**
     * Does nothing when the response has no data, when its remindType is empty or "0", or when
     * upGradeVersion is empty.
     */
    public static void inspectUpDate(final AppCompatActivity context, final String t) {
        Map<String, String> paramMap = new HashMap<>();
        // The current version is a literal here and is repeated in the log line and the comparison
        // below, so all three must change together on a release.
        paramMap.put("version", "1.0.6");
        paramMap.put("appOs", "android");
        paramMap.put("resType", t);
        NetWorkRequest.getInstance().get(Urls.UPVERSION, paramMap, new NetWorkCallBack<UpDateBean>() {
            @Override
            public void onSuccess(NetWorkBody<UpDateBean> data) {
                UpDateBean upDateBean = data.getData();
                if (upDateBean != null && !TextUtils.isEmpty(upDateBean.getRemindType())
                        && !"0".equals(upDateBean.getRemindType())) {
                    String upGradeVersion = upDateBean.getUpGradeVersion();
                    if (!TextUtils.isEmpty(upGradeVersion)) {
                        KLog.e("onSuccess:upVer= " + upGradeVersion + ",curVer= 1.0.6");
                        if (compareVersion(upGradeVersion, "1.0.6") > 0) {
                            // The permission request, code 123, is asynchronous; the dialog below
                            // is started without waiting for the user's answer.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                //申请存储读写权限
                                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                            }
                            if (TextUtils.equals("1", t)) {
                                ToastUtil.show("当前不是最新版本");
                            }
                            String upGradeInfo = upDateBean.getUpGradeInfo();
                            String remindDesp = upDateBean.getRemindDesp();
                            String b1Desp = upDateBean.getButton1Desp();
                            String button2Desp = upDateBean.getButton2Desp();
                            String b2Action = upDateBean.getButton2Action();
                            String downloadUrl = upDateBean.getDownloadUrl();
                            DownloadApkBuilder builder = new DownloadApkBuilder();
                            builder.setDownloadUrl(downloadUrl);
                            builder.setTitle(upGradeInfo);
                            builder.setContent(remindDesp);
                            builder.setButton1(b1Desp);
                            builder.setButton2(button2Desp);
                            // The force-update listener is attached after the dialog has been
                            // started, and only when t is "0" and button2Action is "2"; it
                            // finishes the calling activity.
                            builder.executeMission(context);
                            if (TextUtils.equals("0", t)) {
                                if (TextUtils.equals("2", b2Action)) {
                                    builder.setForceUpdateListener(context::finish);
                                }
                            }
                        } else {
                            if (TextUtils.equals("1", t)) {
                                ToastUtil.show("当前是最新版本");
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(NetWorkBody<UpDateBean> data) {

            }
        });


    }

    /**
     * Compares dotted numeric versions segment by segment, padding the shorter one with zeros:
     * "1.0.10" against "1.0.6" returns 1 at the third segment, and "1.0" against "1.0.0" returns
     * 0. A non-numeric segment makes it return 0, so inspectUpDate then treats the app as current.
     */
    private static int compareVersion(String v1, String v2) {
        try {
            String[] a = v1.split("\\.");
            String[] b = v2.split("\\.");
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i]) : 0;
                int y = i < b.length ? Integer.parseInt(b[i]) : 0;
                if (x != y) {
                    return x < y ? -1 : 1;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
