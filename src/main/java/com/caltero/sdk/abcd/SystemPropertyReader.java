/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties
 * class, and writes string values into JSON objects.
 */
package com.caltero.sdk.abcd;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class SystemPropertyReader {

    public static class Holder {
        public static final SystemPropertyReader INSTANCE = new SystemPropertyReader();
    }

    /**
     * 通过反射读取系统属性
     *
     * @param key
     * @return 属性值, 为空时返回 null
     */
    public final String getSystemProperty(String key) {
        String value = null;
        try {
            @SuppressLint("PrivateApi")
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object invoke = get.invoke(null, key);
            value = invoke != null ? (String) invoke : null;
        } catch (Exception ignore) {
        }

        // Reflection failures and empty values both come back as null, so callers need only one
        // check.
        return !TextUtils.isEmpty(value) ? value : null;
    }

    public final void putJsonValue(JSONObject json, String key, String value) {
        try {
            // A JSONException is printed and the key is left unset. A null value removes the key,
            // as JSONObject.put does.
            json.put(key, value);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
