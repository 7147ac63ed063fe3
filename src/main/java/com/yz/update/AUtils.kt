/*
 * Static helpers that post an update event on the default EventBus or stop UpdateVersionService.
 */
package com.yz.update

import android.content.Context
import android.content.Intent
import com.yz.update.ui.UpdateVersionService
import org.greenrobot.eventbus.EventBus

object AUtils {
    @JvmStatic
    fun sendEventBus(updateEventType: Int) {
        // The event carries null as its first argument and only the given type code.
        EventBus.getDefault().post(UpdateEvent(null, updateEventType))
    }

    @JvmStatic
    fun cancelAllMission(context: Context) {
        context.stopService(Intent(context, UpdateVersionService::class.java))
    }
}
