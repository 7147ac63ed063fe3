/*
 * Wraps android.util.Log so that each message is prefixed with the file, line and method of the
 * code that called the logger. Nothing is logged until setDEBUG(true) has been called. Every
 * public overload ends in dealLog with a level byte. dealLog builds the final tag and message,
 * asks getLocation to walk the current thread's stack for the caller's frame, and dispatches to
 * the matching Log method. JSON input is pretty-printed and written one line per Log.i call,
 * between a fixed opening line and a fixed closing line. The only mutable state is the static
 * DEBUG switch.
 */
package com.yz.base.util;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * KLog.d();                                      参数为空时，默认tag为 TAG = 'KLog' 默认内容为execute
 * KLog.d("内容");                                 tag为 TAG = 'KLog' 内容为你传入的字符串内容
 * KLog.d("tag01","内容");                         tag为 TAG = 'KLog tag01' 内容为你传入的字符串内容
 * KLog.d(null,"内容");
 * KLog.d("tag01",null);                          参数为空时，tag为 TAG = 'KLog tag01' 内容为execute
 * KLog.d(null, null);
 *
 */

public class KLog {

    public static final String TAG = "KLog";
    /**
     * These level codes are only compared inside dealLog's switch; they are not Android's Log
     * priority values.
     */
    private static final byte LEVEL_VERBOSE = 0x1;
    private static final byte LEVEL_DEBUG = 0x2;
    private static final byte LEVEL_INFO = 0x3;
    private static final byte LEVEL_WARN = 0x4;
    private static final byte LEVEL_ERROR = 0x5;
    private static final byte LEVEL_JSON = 0x6;

    /**
     * getLocation uses this to recognise this class's own stack frames. The match is by prefix, so
     * nested classes of KLog count as well.
     */
    private static final String CLASS_NAME;
    private static final String LINE_SEPARATOR;

    /**
     * Defaults to false, so every call returns at the top of dealLog until setDEBUG(true) is
     * called. It is a plain static field, not volatile.
     */
    private static boolean DEBUG = false;

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }


    static {
        CLASS_NAME = KLog.class.getName();
        LINE_SEPARATOR = System.getProperty("line.separator");
    }

    public static void v() {
        v(TAG, null);
    }

    /**
     * The single argument becomes the message, not the tag. v("x") passes TAG as the tag, which
     * dealLog prefixes again, so the logcat tag is "KLog KLog" and the text is the location plus
     * "x". The one-string overloads of d, i, w and e behave the same way.
     */
    public static void v(String tag) {
        v(TAG, tag);
    }

    public static void v(String tag, String msg) {
        final byte type = LEVEL_VERBOSE;
        dealLog(tag, msg, null, type);
    }

    public static void d() {
        d(TAG, null);
    }

    public static void d(String tag) {
        d(TAG, tag);
    }

    public static void d(String tag, String msg) {
        final byte type = LEVEL_DEBUG;
        dealLog(tag, msg, null, type);
    }

    public static void i() {
        i(TAG, null);
    }

    public static void i(String tag) {
        i(TAG, tag);
    }

    public static void i(String tag, String msg) {
        final byte type = LEVEL_INFO;
        dealLog(tag, msg, null, type);
    }

    /**
     * The tag passed on is TAG, which dealLog turns into "KLog KLog".
     */
    public static void json(String msg) {
        final byte type = LEVEL_JSON;
        dealLog(TAG, msg, null, type);
    }

    public static void json(String tag, String msg) {
        final byte type = LEVEL_JSON;
        dealLog(tag, msg, null, type);
    }

    public static void w() {
        w(TAG, null);
    }

    public static void w(String tag) {
        w(TAG, tag);
    }

    public static void w(String tag, String msg) {
        final byte type = LEVEL_WARN;
        dealLog(tag, msg, null, type);
    }

    public static void e() {
        e(TAG, null, null);
    }

    public static void e(String tag) {
        e(TAG, tag, null);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(Throwable e) {
        e(TAG, null, e);
    }

    /**
     * The string is used as the message and TAG as the tag, the same way as in the one-string
     * overloads.
     */
    public static void e(String tag, Throwable e) {
        e(TAG, tag, e);
    }

    public static void e(String tag, String msg, Throwable e) {
        final byte type = LEVEL_ERROR;
        dealLog(tag, msg, e, type);
    }

    private static void dealLog(String tag, String msg, Throwable throwable, byte type) {
        if (!DEBUG) {
            return;
        }
        // A non-null tag always gets the prefix, so "net" becomes "KLog net" and every entry can
        // be filtered by the KLog prefix. A null tag falls back to plain "KLog".
        tag = tag == null ? TAG : TAG + " " + tag;
        msg = msg == null ? "execute" : msg;
        final String location = getLocation();
        // JSON messages skip the location prefix here so that their first character is still '{'
        // or '[' for the parse below. The location is added back just before splitting.
        msg = type != LEVEL_JSON ? location + LINE_SEPARATOR + msg : msg;

        switch (type) {
            case LEVEL_VERBOSE:
                Log.v(tag, msg);
                break;
            case LEVEL_DEBUG:
                Log.d(tag, msg);
                break;
            case LEVEL_INFO:
                Log.i(tag, msg);
                break;
            case LEVEL_ERROR:
                // If the throwable's stack has more than one frame, its first two frames are
                // appended, each after two spaces. With zero or one frame the message is left as
                // is. Log.e with the throwable also writes its full stack trace.
                if (throwable != null) {
                    StackTraceElement[] ste = throwable.getStackTrace();
                    msg = ste.length > 1 ? msg.concat("  ")
                            .concat(ste[0].toString())
                            .concat("  ")
                            .concat(ste[1].toString())
                            : msg;
                    Log.e(tag, msg, throwable);
                } else {
                    Log.e(tag, msg);
                }
                break;
            case LEVEL_WARN:
                Log.w(tag, msg);
                break;
            case LEVEL_JSON:
                Log.i(tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
                // Only text starting with '{' or '[' is parsed. A parse failure is swallowed and
                // the raw text is logged unchanged. toString(4) indents each nested level by four
                // spaces.
                if (msg.startsWith("{")) {
                    try {
                        JSONObject object = new JSONObject(msg);
                        msg = object.toString(4);
                    } catch (Exception e) {

                    }
                } else if (msg.startsWith("[")) {
                    try {
                        JSONArray array = new JSONArray(msg);
                        msg = array.toString(4);
                    } catch (Exception e) {

                    }
                }

                // The location and the pretty-printed JSON are split so each line goes out as its
                // own Log.i entry between the opening and closing lines.
                final String[] lines = TextUtils.split(location + LINE_SEPARATOR + msg, LINE_SEPARATOR);
                for (String line : lines) {
                    Log.i(tag, line);
                }
                Log.i(tag, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
                break;
            // Unreachable from the public methods, which only pass the six level codes.
            default:
                break;
        }
    }


    /**
     * get the file name 、 line number 、 method name
     */
    private static String getLocation() {
        // Walks the current thread's stack from the top. Frames before the first KLog frame are
        // skipped, then the KLog frames themselves, and the first frame after them outside KLog is
        // taken as the caller. An example result is "[ (MainActivity.java:42)#onCreate ] ". If no
        // such frame exists or anything throws, an empty string is returned and logging still goes
        // ahead without a location.
        try {
            final StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            boolean found = false;

            for (StackTraceElement traceElement : trace) {
                try {
                    if (found) {
                        if (!traceElement.getClassName().startsWith(CLASS_NAME)) {
                            return "[ (" + traceElement.getFileName() + ":" + traceElement.getLineNumber()
                                    + ")#" + traceElement.getMethodName() + " ] ";
                        }
                    } else if (traceElement.getClassName().startsWith(CLASS_NAME)) {
                        found = true;
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception ignore) {

        }
        return "";
    }
}
