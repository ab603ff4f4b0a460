/*
 * Picks a device-ID source from the major number of the Android release. On 10 or higher,
 * MiitHelper fetches the OAID and reports it through a callback. Below 10, the IMEI is read from
 * TelephonyManager. In both cases only a non-null, non-empty ID is passed to
 * BZSDK.setPluginDeviceID together with the stored activity.
 */
package com.fensatia.oaid;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.plugin.OaIdPlugin;
import com.caltero.sdk.utils.LogHelper;

public class OaidPulginImpl implements OaIdPlugin {
    private Activity mActivity;

    public OaidPulginImpl(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void init() {

        // Takes the part before the first dot, so "8.1.0" gives 8 and "10" gives 10.
        String phoneVersion = android.os.Build.VERSION.RELEASE.split("\\.")[0];
        if (Integer.parseInt(phoneVersion) >= 10) {
            LogHelper.info("安卓版本:" + phoneVersion + "获取oaid");
            // The ID arrives in this callback, possibly after init returns, so the device ID is
            // set later.
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String ids) {
                    if (ids != null && !"".equals(ids)) {
                        BZSDK.getInstance().setPluginDeviceID(mActivity, ids);
                    }
                }

            });
            miitHelper.getDeviceIds(mActivity);
        } else {
            LogHelper.info("安卓版本:" + phoneVersion + "获取imei");
            String imei = getImei();
            if (imei != null && !"".equals(imei)) {
                BZSDK.getInstance().setPluginDeviceID(mActivity, imei);
            }
        }

    }

    /**
     * Returns null when the release is 10 or higher, and when any exception is thrown.
     */
    public String getImei() {
        String imei = null;

        try {
            TelephonyManager telephonyManager = ((TelephonyManager) mActivity.getSystemService(mActivity.TELEPHONY_SERVICE));
            String phoneVersion = android.os.Build.VERSION.RELEASE.split("\\.")[0];
            if (Integer.parseInt(phoneVersion) < 10) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    //此处不再重新申请权限，不影响其他权限使用
                }

                imei = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            // The exception is logged and imei stays null.
            LogHelper.error("获取设备号(imei)失败" + e.toString());
        }
        return imei;
    }
}
