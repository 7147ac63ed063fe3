/*
 * Receives push callbacks from the JPush SDK and turns a few of them into app actions. Custom
 * messages and the registration ID are rebroadcast inside the app under the action
 * "<package>.message", with the payload under "msg" or "rid". Tapping a notification opens
 * MainActivity with the notification's title, content and extras. Tag, alias, tag-check and
 * mobile-number results go to the shared TagAliasOperatorHelper before the superclass handling
 * runs, and the other callbacks only log.
 */
package com.example.totomohiro.qtstudy.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.example.totomohiro.qtstudy.ui.main.MainActivity;
import com.yz.base.util.KLog;

/**
* 自定义接收器
*/
public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        KLog.e(TAG, "[onMessage] " + customMessage);
        // The action is built from the package name, and setPackage limits delivery to this app's
        // own receivers. A listener tells this broadcast apart from the registration one by which
        // extra is present, "msg" or "rid".
        Intent msgIntent = new Intent(context.getPackageName() + ".message");
        msgIntent.putExtra("msg", customMessage.message);
        msgIntent.setPackage(context.getPackageName());
        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        KLog.e(TAG, "[onNotifyMessageOpened] " + message);
        try {
            //打开自定义的 Activity
            Intent i = new Intent(context, MainActivity.class);
            // The notification's title, content and extras travel under these key strings, so
            // MainActivity has to read the same keys to get them.
            Bundle bundle = new Bundle();
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", message.notificationTitle);
            bundle.putString("cn.jpush.android.ALERT", message.notificationContent);
            bundle.putString("cn.jpush.android.EXTRA", message.notificationExtras);
            i.putExtras(bundle);
            // NEW_TASK is needed because the receiver's context is not an Activity. CLEAR_TOP
            // removes any activities stacked above an existing MainActivity in the task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } catch (Throwable throwable) {
        }
    }


    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        KLog.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // Buttons on a notification are told apart only by this extra string. A null value means
        // the click carried no action extra, so nothing beyond the log is done.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            KLog.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Each known value just logs which of the three buttons was pressed; any other string
        // falls to the default branch.
        switch (nActionExtra) {
            case "my_extra1":
                KLog.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
                break;
            case "my_extra2":
                KLog.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
                break;
            case "my_extra3":
                KLog.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
                break;
            default:
                KLog.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }


    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        KLog.e(TAG, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        KLog.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        KLog.e(TAG, "[onRegister] " + registrationId);
        Intent msgIntent = new Intent(context.getPackageName() + ".message");
        msgIntent.putExtra("rid", registrationId);
        msgIntent.setPackage(context.getPackageName());
        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        KLog.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        KLog.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Each result callback first hands the message to the helper singleton for logging, then
        // still runs the superclass handling.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // Here the superclass runs before the log, which is the reverse of the result callbacks
        // above.
        super.onNotificationSettingsCheck(context, isOn, source);
        KLog.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }
}
