/*
 * Detects the device's ROM family and whether its screen has a notch, and logs throwables with
 * full stack traces. getProp reads version properties through a shared reader, and isRom caches
 * that tag in romId on first use, so every later check compares against the same value. hasNotch
 * mixes isRom checks with Build manufacturer and brand fields and calls notch APIs through
 * reflection; getScreenType turns its answer into 1 or 0. A lookup or call that fails is printed
 * or swallowed, so an unavailable API counts as no notch.
 */
package com.fensatia.channel.game.callback;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.caltero.sdk.abcd.SystemPropertyReader;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GameUtils {
    public static String appId;
    public static String appKey;
    public static String gameUrl;

    /**
     * Names the ROM by the version property only that ROM sets; "" when none is set.
     */
    public static String getProp() {
        SystemPropertyReader reader = SystemPropertyReader.Holder.INSTANCE;
        if (reader.getSystemProperty("ro.miui.ui.version.name") != null) {
            return "MIUI";
        }
        if (reader.getSystemProperty("ro.build.version.emui") != null) {
            return "EMUI";
        }
        if (reader.getSystemProperty("ro.build.version.opporom") != null) {
            return "OPPO";
        }
        if (reader.getSystemProperty("ro.vivo.os.version") != null) {
            return "VIVO";
        }
        return "";
    }

    /**
     * Returns 1 for a notched screen and 0 otherwise; the reflection checks run again on every
     * call.
     */
    public static int getScreenType(Activity activity) {
        return hasNotch(activity) ? 1 : 0;
    }
    public static String romBrand;
    public static String romName;
    public static String romVersion;
    public static String romId;

    /**
     * Tries each notch check in turn and returns true at the first positive one; a failing lookup
     * or call leaves the result false and moves on to the next check.
     */
    public static boolean hasNotch(Activity activity) {
        boolean ret = false;
        if (isRom("MIUI")) {
            try {
                ClassLoader cl = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("rawtypes")
                Class[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                // The property is read with a default of 0, so an unset property counts as no
                // notch; only a value of 1 returns true.
                params[0] = new String("ro.miui.notch");
                params[1] = new Integer(0);
                Integer invoke = (Integer) getInt.invoke(SystemProperties, params);
                if (invoke == 1) {
                    return true;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Matched on Build fields rather than romId, so this check runs even when getProp found no
        // tag.
        if ("HUAWEI".equals(Build.MANUFACTURER) || "HONOR".equals(Build.BRAND)) {
            try {
                ClassLoader cl = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                ret = (boolean) get.invoke(HwNotchSizeUtil);
            } catch (Exception e) {
            }
        }
        // Returns early so the later checks cannot overwrite a positive result held in ret.
        if (ret) {
            return true;
        }
        if (isRom("OPPO") && activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            return true;
        }
        if (isRom("VIVO")) {
            try {
                ClassLoader cl = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class FtFeature = cl.loadClass("android.util.FtFeature");
                Method get = FtFeature.getMethod("isFeatureSupport", int.class);
                // Reaching this point means ret is still false, so this feature result alone
                // decides the answer.
                ret = (boolean) get.invoke(FtFeature, 0x00000020);
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Computes getProp once and caches it in romId; getProp gives an empty string rather than null
     * when no tag matches, so the cache is filled after the first call and an unknown ROM matches
     * no non-empty tag.
     */
    public static boolean isRom(String rom) {
        if (romId == null) {
            romId = getProp();
        }
        return romId.equals(rom);
    }

    /**
     * Writes the stack trace into a string so it lands in the log as one entry between begin and
     * end markers.
     */
    public static void printThrowableInfo(Throwable e) {
        Log.e("jsShell.cu", "====printThrowableInfo begin====");
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        Log.e("jsShell.cu", stringWriter.toString());
        Log.e("jsShell.cu", "====printThrowableInfo end====");
    }
}
