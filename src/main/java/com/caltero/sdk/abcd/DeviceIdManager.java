/*
 * Provides a device id that stays the same across launches. The constructor first looks in private
 * preferences, then in LocalFileStore. Only when both are empty does it build a new id with
 * generateDeviceId and write it to both stores. The static activity must be set before
 * construction, since the preference lookup and generation both use it. A generated id is the
 * uppercase MD5 hex of hardware and telephony values, or a random dashless UUID if reading them
 * throws.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.caltero.sdk.utils.LogHelper;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public final class DeviceIdManager {

    public static DeviceIdManager   instance;

    public static Activity activity;


    /**
     * Holds the id the constructor resolved; a generated id is always 32 characters, whether it is
     * MD5 hex or a dashless UUID.
     */
    public String deviceId;

    public DeviceIdManager(){
        SharedPreferences sp = DeviceIdManager.activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE);
        deviceId = sp.getString("device_id", "");
        if(TextUtils.isEmpty(deviceId)){
            // A value found only in the file store is used as is and is not copied back into
            // preferences.
            deviceId = LocalFileStore.loadData("deviceno");
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateDeviceId(DeviceIdManager.activity);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("device_id", deviceId);
            // commit writes synchronously, so the id is on disk before the file copy is saved.
            edit.commit();
            LocalFileStore.saveData(deviceId, "deviceno");
        }
        LogHelper.info("云松-设备号:"+deviceId);
    }


    /**
     * 根据设备信息生成设备号,读取失败时返回随机UUID
     */
    public static String generateDeviceId(Context context) {
        final String TM = Context.TELEPHONY_SERVICE;
        String serial = null;

        String m_szDevIDShort = Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY + Build.ID
                + Build.MANUFACTURER;
        MessageDigest messageDigest = null;
        String m_szImei = null;
        String m_szSimID = null;
        String m_szSubscriberID = null;
        String m_szAndroidID = null;
        String m_szLongID = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(TM);
            m_szImei = TelephonyMgr.getDeviceId();
            m_szSimID = TelephonyMgr.getSimSerialNumber();
            m_szSubscriberID = TelephonyMgr.getSubscriberId();
            m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class, String.class);
                serial = (String) (get.invoke(c, "ro.serialno", "unknown"));
            } catch (Exception e) {
                // 读取失败时序列号保持为null
            }

            // Each missing value becomes the literal text null, which keeps the field order the
            // same whether or not a value could be read.
            m_szLongID = m_szDevIDShort
                    + (TextUtils.isEmpty(m_szImei) ? "null" : m_szImei)
                    + (TextUtils.isEmpty(m_szSimID) ? "null" : m_szSimID)
                    + (TextUtils.isEmpty(m_szSubscriberID) ? "null" : m_szSubscriberID)
                    + (TextUtils.isEmpty(m_szAndroidID) ? "null" : m_szAndroidID)
                    + (TextUtils.isEmpty(serial) ? "null" : serial)
                    ;

            messageDigest.update(m_szLongID.getBytes(), 0, m_szLongID.length());
            // get md5 bytes
            byte p_md5Data[] = messageDigest.digest();
            // create a hex string
            String m_szUniqueID = new String();
            for (int i = 0; i < p_md5Data.length; i++) {
                int b = (0xFF & p_md5Data[i]);
                // if it is a single digit, make sure it have 0 in front (proper padding)
                if (b <= 0xF) m_szUniqueID += "0";
                // add number to string
                m_szUniqueID += Integer.toHexString(b);
            }   // hex string to uppercase
            m_szUniqueID = m_szUniqueID.toUpperCase(Locale.ENGLISH);
            return m_szUniqueID;
        } catch (Exception e) {
            LogHelper.error("未授权[READ_PHONE_STATE]");
            // Any exception above, such as a refused telephony read, gives a random id that
            // differs on each call; the constructor stores it so later launches reuse it.
            UUID uuid = UUID.randomUUID();
            return uuid.toString().replaceAll("-", "");
        }

    }
}
