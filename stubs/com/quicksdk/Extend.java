// Stand-in for QuickSDK's Extend entry: the device id is the platform's ANDROID_ID; plug-in calls
// are only logged (no QuickSDK plug-ins are packaged).
package com.quicksdk;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import java.util.Arrays;

public class Extend {

    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public String getDeviceID(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void callPlugin(Activity activity, int pluginType, Object... params) {
        Log.d("QuickSDK", "callPlugin " + pluginType + " " + Arrays.toString(params));
    }
}
