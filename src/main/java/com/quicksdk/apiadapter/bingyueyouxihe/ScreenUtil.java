/*
 * Reports whether the screenOrientation config value is exactly landscape and logs both the raw
 * value and the result. The comparison is case-sensitive, so Landscape gives false.
 */
package com.quicksdk.apiadapter.bingyueyouxihe;

import android.util.Log;

import com.quicksdk.utility.AppConfig;

public class ScreenUtil {



    public static boolean isLandScape() {
        String tag = ActivityAdapter.tag;
        String orientation = AppConfig.getInstance().getConfigValue("screenOrientation");
        Log.d(tag, "screenOrientation====" + orientation);
        boolean landscape = false;
        if (orientation.equals("landscape")) {
            landscape = true;
        }
        Log.d(tag, "landscape====" + landscape);
        return landscape;
    }
}
