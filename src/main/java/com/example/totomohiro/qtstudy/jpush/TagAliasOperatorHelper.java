/*
 * Logs the outcome of JPush tag, tag-check, alias and mobile-number operations, which
 * PushMessageReceiver forwards here from its result callbacks. One process-wide instance is shared
 * through getInstance. Each handler logs the operation's sequence number and payload. It then
 * treats error code 0 as success and any other code as failure, logging that code at error level.
 */
package com.example.totomohiro.qtstudy.jpush;

import cn.jpush.android.api.JPushMessage;

import com.yz.base.util.KLog;

public class TagAliasOperatorHelper {

    private static final String TAG = "JIGUANG-TagAliasHelper";

    /**
     * volatile makes the reference written inside the lock visible to threads that read it at the
     * unsynchronized first check in getInstance.
     */
    private volatile static TagAliasOperatorHelper mInstance;

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {

        // This is double-checked locking. The outer check skips the lock once the instance exists,
        // and the inner check stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {

            synchronized (TagAliasOperatorHelper.class) {

                if (mInstance == null) {

                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    public void onTagOperatorResult(JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        KLog.i(TAG, "action - onTagOperatorResult, sequence:" + sequence + ",tags:" + jPushMessage.getTags());
        KLog.i(TAG, "tags size:" + jPushMessage.getTags().size());

        // Only the tag handler picks out one specific failure code for a fuller message; every
        // other nonzero code gets the generic text.
        if (jPushMessage.getErrorCode() == 0) {
            KLog.i(TAG, "action - modify tag Success,sequence:" + sequence);
        } else {
            String logs = "Failed to modify tags";
            if (jPushMessage.getErrorCode() == 6018) {
                //tag数量超过限制,需要先清除一部分再add
                logs = "Failed to modify tags, tags is exceed limit need to clean";
            }
            KLog.e(TAG, logs + ", errorCode:" + jPushMessage.getErrorCode());

        }

    }

    public void onCheckTagOperatorResult(JPushMessage jPushMessage) {
        //查询某个tag与当前用户的绑定状态
        int sequence = jPushMessage.getSequence();
        // Unlike the other handlers, success here logs the bind state returned for the checked tag
        // instead of the sequence.
        KLog.i(TAG, "action - onCheckTagOperatorResult, sequence:" + sequence + ",checktag:" + jPushMessage.getCheckTag());

        if (jPushMessage.getErrorCode() == 0) {
            KLog.i(TAG, "modify tag " + jPushMessage.getCheckTag() + " bind state success,state:" + jPushMessage.getTagCheckStateResult());
        } else {
            KLog.e(TAG, "Failed to modify tags, errorCode:" + jPushMessage.getErrorCode());

        }
    }

    public void onAliasOperatorResult(JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        KLog.i(TAG, "action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias());

        if (jPushMessage.getErrorCode() == 0) {
            KLog.i(TAG, "action - modify alias Success,sequence:" + sequence);
        } else {
            KLog.e(TAG, "Failed to modify alias, errorCode:" + jPushMessage.getErrorCode());
        }

    }

    public void onMobileNumberOperatorResult(JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        KLog.i(TAG, "action - onMobileNumberOperatorResult, sequence:" + sequence + ",mobileNumber:" + jPushMessage.getMobileNumber());

        if (jPushMessage.getErrorCode() == 0) {
            KLog.i(TAG, "action - set mobile number Success,sequence:" + sequence);
        } else {
            KLog.e(TAG, "Failed to set mobile number, errorCode:" + jPushMessage.getErrorCode());

        }

    }

}
