// Stand-in for QuickSDK's ExCollector: error reports are written to the log (no report server).
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {

    public static void reportError(Throwable e, ExNode node) {
        Log.e("QuickSDK", "reportError " + node, e);
    }
}
