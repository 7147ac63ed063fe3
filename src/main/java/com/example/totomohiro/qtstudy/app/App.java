/*
 * Sets up process-wide state: onCreate stores the application context in ContextHolder and
 * registers global refresh header and footer builders. The static initSetting starts the JPush and
 * Baidu statistics SDKs once SpUtil.isSign() is true, and otherwise withdraws their collection
 * consent. onCreate does not call initSetting, so initSetting has to be invoked after onCreate has
 * injected the context it reads.
 */
package com.example.totomohiro.qtstudy.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.example.totomohiro.qtstudy.utils.UserUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.yz.base.ContextHolder;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.widget.MyRefreshAnimHeader;

public class App extends Application {

    /**
     * Set only after every signed-in setup step has run. Nothing here resets it, so later calls in
     * the same process skip setup, even after a sign-out and a new sign-in.
     */
    private static boolean isInit;

    public static void initSetting(){
        Context context = ContextHolder.applicationContext();
        if(SpUtil.isSign()){
            if(!isInit) {
                KLog.d("initSetting");
                SharedPreferences sp = SpUtil.getUserSp();
                //初始化JPush
                boolean allow_push = sp.getBoolean("allow_push", true);
                // A missing key counts as consent, so push starts unless the user has stored
                // false.
                if (allow_push) {
                    JCollectionAuth.setAuth(context, true);
                    JPushInterface.init(context);
                    KLog.d("initJPush");
                }
                //初始化百度统计
                StatService.setDebugOn(false);
                StatService.setAuthorizedState(context, true);
                String channel = ChannelReaderUtil.getChannel(context);
                // Covers both null and empty, so a build without a channel reports as release.
                if(TextUtils.isEmpty(channel)){
                    channel = "release";
                }
                KLog.e("channel=" + channel);
                StatService.setAppChannel(context, channel, true);
                StatService.start(context);
                StatService.autoTrace(context);
                StatService.setUserId(context, "" + sp.getString("userId", ""));
                KLog.d("initBaidu");
                // Set after the SDK calls, so a throw in any of them makes the next call retry;
                // the login log below is written once per process.
                isInit = true;
                UserUtils.insertLoginLog();
            }
        }else{
            JCollectionAuth.setAuth(context, false);
            StatService.setAuthorizedState(context, false);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first, because initSetting and MyGlideModule read the context back from
        // ContextHolder.
        ContextHolder.injectApplicationContext(this);
        KLog.setDEBUG(false);
        BaseUtil.handleSSLHandshake();
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MyRefreshAnimHeader(context));
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            return new ClassicsFooter(context);
        });
        JPushInterface.setDebugMode(false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //MultiDex分包
        MultiDex.install(this);
    }
}
