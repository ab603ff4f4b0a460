/*
 * Static helpers that read the app package's assets and manifest meta-data, check for blank text,
 * read the running app's versionCode and turn dp into pixels. Errors never leave these methods:
 * the text and meta-data readers return null, the version reader returns 0, and the properties
 * reader returns an empty map.
 */
package com.caltero.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Static helpers for assets, manifest meta-data and sizes.
 */
public class SDKTools {

    /**
     * Whole asset file as UTF-8 text, or null when it cannot be read.
     */
    public static String getAssetConfigs(Context context, String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1, and copies only the n bytes filled
            // on each pass.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            // A missing asset or a decoding error lands here and gives null, so callers must check
            // for null.
            return null;
        }
    }

    /**
     * Properties asset as a map; empty when the asset cannot be read.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            InputStream in = context.getAssets().open(assetName);
            Properties properties = new Properties();
            properties.load(in);
            in.close();
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the asset cannot be opened or parsed, the map is still empty when it is returned.
        return map;
    }

    /**
     * Application meta-data value as text, or null when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // Null both when the app declares no meta-data at all and when only this key is
            // missing.
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            // String.valueOf turns non-text meta-data into text, for example an integer value 3
            // becomes "3".
            return String.valueOf(metaData.get(key));
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only input counts as empty: "   " trims to length 0 and returns true.
        return str == null || str.trim().length() == 0;
    }

    /**
     * versionCode of the running app, 0 when it cannot be read.
     */
    public static int getAppVersionCode() {
        try {
            // Uses the SDK's stored context; if it is null, the exception is caught and 0 is
            // returned.
            Context context = BZSDK.getInstance().getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The +0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which
        // is 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
