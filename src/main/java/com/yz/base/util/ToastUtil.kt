/*
 * Shows toasts built from the ContextHolder application context, centred on screen. show and
 * showLongToast can be called from any thread, because they only post a message carrying the text.
 * A handler bound to the main looper then builds and displays the toast. Null or empty text is
 * dropped before any message is posted.
 */
package com.yz.base.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import com.yz.base.ContextHolder

object ToastUtil {

    /**
     * These are the message what codes. They choose between the short and long toast durations.
     */
    private const val SHOW_SHORT_TOAST = 1
    private const val SHOW_LONG_TOAST = 2


    // Toasts are always shown from the main thread
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // obj is always a String here, because only show and showLongToast post these
                // messages.
                val obj = msg.obj as String
                when (msg.what) {
                    SHOW_SHORT_TOAST -> {
                        var toast = Toast.makeText(ContextHolder.applicationContext(), obj, Toast.LENGTH_SHORT)
                        // Any exception raised while setting up or showing the toast is swallowed,
                        // so a failed toast leaves no trace.
                        try {
                            toast.setText(obj)
                            toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, 0)
                            toast.show()
                        } catch (e: Exception) {
                        }

                    }
                    SHOW_LONG_TOAST -> {
                        var toast = Toast.makeText(ContextHolder.applicationContext(), obj, Toast.LENGTH_LONG)
                        try {
                            toast.setText(obj)
                            toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, 0)
                            toast.show()
                        } catch (e: Exception) {
                        }

                    }
                }
            }
        }

    @JvmStatic
    fun show(str: String?) {
        // TextUtils.isEmpty returns true for null as well as a zero-length string, so neither case
        // posts a message.
        if (!TextUtils.isEmpty(str)) {
            handler.sendMessage(handler.obtainMessage(SHOW_SHORT_TOAST, str))
        }
    }

    @JvmStatic
    fun showLongToast(str: String?) {
        // The same guard as in show applies; only the duration code differs.
        if (!TextUtils.isEmpty(str)) {
            handler.sendMessage(handler.obtainMessage(SHOW_LONG_TOAST, str))
        }
    }
}
