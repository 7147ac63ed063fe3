/*
 * Empty subclass of JPush's JCommonService; it uses the inherited behavior unchanged.
 */
package com.example.totomohiro.qtstudy.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
