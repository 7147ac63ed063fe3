/*
 * Stand-in for the JPush SDK: the service an app declares (by extending it) so the push SDK can run
 * in the app's process. The stand-in push service needs no binding.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
