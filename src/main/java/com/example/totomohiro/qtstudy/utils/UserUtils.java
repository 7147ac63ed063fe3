/*
 * Keeps the signed-in user's profile in the user SharedPreferences and reports login-related data
 * to the server. getUserInfo and getStudentData fetch the profile and student records and write
 * selected fields into the same preferences, and getUserInfo announces success or failure through
 * EventBus; both skip the request when SpUtil.isSign() is false. loginSuccess starts both fetches
 * and, five seconds later, registers the push registration id. insertLoginLog posts device
 * details, and deleteUser requests account removal and clears the download directory.
 */
package com.example.totomohiro.qtstudy.utils;

import cn.jpush.android.api.JPushInterface;

import com.yz.base.ContextHolder;
import com.yz.base.util.KLog;
import com.yz.base.util.PhoneUtils;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.event.EventType;
import com.yz.net.bean.user.GetUserInfoBean;
import com.yz.net.bean.user.StudentBean;
import com.yz.net.callback.NetWorkCallBack;
import com.yz.net.config.Urls;
import com.yz.net.util.DownloadUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserUtils {

    /**
     * Each branch below posts exactly one GET_USER_INFO_SUCCESS or GET_USER_INFO_ERROR event,
     * including the not-signed-in case, so subscribers can wait on it.
     */
    public static void getUserInfo() {
        if (!SpUtil.isSign()) {
            EventBus.getDefault().post(new EventBean(EventType.GET_USER_INFO_ERROR));
            return;
        }
        NetWorkRequest.getInstance().postMap(Urls.GET_USER_INFO_LOGIN, null, new NetWorkCallBack<GetUserInfoBean>() {
            @Override
            public void onSuccess(NetWorkBody<GetUserInfoBean> data) {
                GetUserInfoBean netWorkBody = data.getData();
                if (netWorkBody != null) {
                    // apply() writes to disk asynchronously, but the in-memory preferences already
                    // hold the new values when the success event is posted.
                    SpUtil.getUserSp().edit()
                            .putString("mobile", netWorkBody.getMobile())
                            .putString("userId", netWorkBody.getUserId())
                            .putString("userName", netWorkBody.getUsername())
                            .putString("headPic", netWorkBody.getHeadPic())
                            .putString("userSign", netWorkBody.getUserSign())
                            .apply();

                    //登录成功
                    EventBus.getDefault().post(new EventBean(EventType.GET_USER_INFO_SUCCESS));
                } else {
                    EventBus.getDefault().post(new EventBean(EventType.GET_USER_INFO_ERROR));
                }

            }

            @Override
            public void onError(NetWorkBody<GetUserInfoBean> data) {
                EventBus.getDefault().post(new EventBean(EventType.GET_USER_INFO_ERROR));
            }
        });
    }

    /**
     * Unlike getUserInfo, this posts no event on either outcome, and a failed request leaves the
     * stored values unchanged.
     */
    public static void getStudentData() {
        if (!SpUtil.isSign()) {
            return;
        }
        NetWorkRequest.getInstance().get(Urls.GET_STUDENT_INFO, null, new NetWorkCallBack<StudentBean>() {
            @Override
            public void onSuccess(NetWorkBody<StudentBean> data) {
                StudentBean studentBean = data.getData();
                if (studentBean != null) {
                    // mobile is also written by getUserInfo; when both run, whichever response
                    // arrives last decides the stored value.
                    SpUtil.getUserSp().edit()
                            .putInt("studentId", studentBean.getStudentId())
                            .putString("mobile", studentBean.getMobile())
                            .putBoolean("isPay", studentBean.getDirectionId() != null)
                            .putString("stage", studentBean.getStage())
                            .putString("resume", studentBean.getResume())
                            .putString("resumePdfUrl", studentBean.getResumePdfUrl())
                            .apply();
                }
            }

            @Override
            public void onError(NetWorkBody<StudentBean> data) {

            }
        });
    }


    /**
     * userId falls back to "", and in that case the request URL is just the DELETE_USER prefix.
     */
    public static void deleteUser() {
        String userId = SpUtil.getUserSp().getString("userId", "");
        String url = Urls.DELETE_USER + userId;
        NetWorkRequest.getInstance().postMap(url, null, new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> data) {
                ToastUtil.show("注销成功");
            }

            @Override
            public void onError(NetWorkBody<String> data) {
                ToastUtil.show(data.getMessage());
            }
        });

        //删除本地数据
        try {
            // Runs without waiting for the callback, so local files are removed whatever the
            // server answers; any exception is printed and swallowed.
            File dir = new File(DownloadUtil.getInstance().getSavePath());
            DownloadUtil.getInstance().deleteDirWithFile(dir);//这是清除缓存的方法
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The two fetches run independently and can finish in either order.
     */
    public static void loginSuccess() {
        //获取个人资料
        UserUtils.getUserInfo();
        //获取个人简历
        UserUtils.getStudentData();
        // The platform registration is delayed 5000 ms and runs on the Timer's own thread;
        // cancelling inside run lets that thread exit after this single task.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Map<String, String> map = new HashMap<>();
                map.put("platform", "android");
                String registrationId = JPushInterface.getRegistrationID(ContextHolder.applicationContext());
                // A null registration id is sent as an empty string, so the key is always present.
                map.put("registrationId", registrationId == null ? "" : registrationId);
                map.put("type", "login");
                // No callback is passed, so the result of the registration is not observed.
                NetWorkRequest.getInstance().postMap(Urls.UPDATE_PLATFORM, map, null);
            }
        }, 5000);

    }

    /**
     * Builds a body of terminalType, a remark array of five name/value detail objects, userId and
     * loginTime in epoch milliseconds, then posts it without a callback.
     */
    public static void insertLoginLog() {
        KLog.e("insertLoginLog", "提交");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("terminalType", "Android");
            JSONObject pinPai = new JSONObject();
            pinPai.put("detailName", "手机品牌");
            pinPai.put("detailValue", PhoneUtils.getDeviceProduct());
            JSONObject xingHao = new JSONObject();
            xingHao.put("detailName", "手机型号");
            xingHao.put("detailValue", PhoneUtils.getDeviceModel());
            JSONObject memory = new JSONObject();
            memory.put("detailName", "最大内存");
            memory.put("detailValue", PhoneUtils.getMaxMemory());
            JSONObject kyMemory = new JSONObject();
            kyMemory.put("detailName", "可用内存");
            kyMemory.put("detailValue", PhoneUtils.getRemainingMemory());
            JSONObject plat = new JSONObject();
            plat.put("detailName", "操作平台");
            plat.put("detailValue", "安卓");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(pinPai);

            jsonArray.put(xingHao);

            jsonArray.put(memory);

            jsonArray.put(kyMemory);

            jsonArray.put(plat);
            jsonObject.put("remark", jsonArray);
            // With a null value, org.json removes the key, so userId is left out when none is
            // stored.
            jsonObject.put("userId", SpUtil.getUserSp().getString("userId", null));
            jsonObject.put("loginTime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetWorkRequest.getInstance().postJson(Urls.INSERT_LOGIN_LOG, jsonObject, null);
    }
}
