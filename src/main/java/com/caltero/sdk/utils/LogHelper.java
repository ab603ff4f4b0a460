package com.caltero.sdk.utils;

import android.util.Log;

import com.caltero.sdk.abcd.SdkState;

/**
 * Static logging helper; every tag gets the platform prefix plus the current thread id.
 */
public class LogHelper {

    private static String tag = "[示例平台]";

    public static void debug(String msg) {
        String tag = pfix();
        Log.d(tag, msg);
    }

    public static void error(String msg) {
        String tag = pfix();
        Log.e(tag, msg);
    }

    public static void info(String msg) {
        String tag = pfix();
        log(tag, msg);
    }

    public static void info(String tagAppendix, String msg) {
        String tag = pfix() + tagAppendix;
        log(tag, msg);
    }

    /**
     * Only the info variants go through here, so only they honour SdkState.infoLogEnabled and skip null
     * or empty text; debug and error always print.
     */
    private static void log(String tag, String msg) {
        if (!SdkState.infoLogEnabled) {
            return;
        }

        if (tag == null || tag.length() == 0 || msg == null || msg.length() == 0) {
            return;
        }

        // 过长的日志分段输出
        final int length = 3072;
        // Output is split into 3072-character pieces.
        if (msg.length() > length) {
            while (msg.length() > length) {
                String subMsg = msg.substring(0, length);
                msg = msg.substring(length);
                Log.i(tag, subMsg);
            }
        }
        Log.i(tag, msg);
    }

    private static String pfix() {
        return tag + "-[Thread-" + Thread.currentThread().getId() + "]";
    }
}
