/*
 * Loads per-channel game settings from the server and uses them to decide whether payments are
 * limited and whether emulators may log in. All state is static, so every instance shares the same
 * config and flags. Creating the instance sends an asynchronous request. A successful reply fills
 * channelConfig, applies the emulator and quick-registration flags, and then calls checkEmulator
 * on the singleton. isPayRuleEnabled returns false until that reply has been stored.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Context;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EmulatorGuard {

    /**
     * Stays true unless a server reply carries a quickRegist key.
     */
    public static boolean quickRegist = true;
    /**
     * Defaults to false, so checkEmulator does not probe until the server reply or a caller sets
     * it.
     */
    public static boolean limitEmulator;
    /**
     * Holds payRules, amount, count, roleLimit and day once a reply with code 0 arrives; while it
     * is null, the constructor and loadChannelConfig send the request again.
     */
    public static Map<String, Object> channelConfig;
    public static Map<String, Object> extraConfig;

    public static EmulatorGuard instance;


    /**
     * The activity is written into DeviceIdManager's static field on every call, before the
     * manager is lazily created, and then its deviceId is read; any exception leaves the
     * empty-string result.
     */
    public String getDeviceId(Activity activity) {
        String deviceId = "";
        try {
            DeviceIdManager.activity = activity;
            if (DeviceIdManager.instance == null) {
                DeviceIdManager.instance = new DeviceIdManager();
            }
            deviceId = DeviceIdManager.instance.deviceId;
        } catch (Exception ex) {
            LogHelper.error("getDeviceID erro" + ex.toString());
        }
        return deviceId;
    }


    /**
     * Constructing the first instance triggers config loading and channel upload; later
     * constructions skip both once channelConfig is set.
     */
    public EmulatorGuard() {
        if (channelConfig == null) {
            loadChannelConfig();
            UiUtils.uploadChannelInfo();
        }
    }

    /**
     * The first call runs the constructor, which starts the network request, so this is also the
     * entry point that loads the config.
     */
    public static EmulatorGuard getInstance() {
        if (instance == null) {
            instance = new EmulatorGuard();
        }
        return instance;
    }



    /**
     * Returns the value passed, so the call can be used inline.
     */
    public static boolean setLimitEmulator(boolean val) {
        limitEmulator = val;
        return val;
    }

    public static boolean setQuickRegist(boolean val) {
        quickRegist = val;
        return val;
    }


    /**
     * Returns false without probing when limitEmulator is off, and stays false if the probe
     * throws. The exit dialog is posted to the main thread, so a true result is returned before
     * the dialog appears.
     */
    public boolean checkEmulator(Context context) {
        boolean result = false;
        LogHelper.info("当前渠道是否限制模拟器登录:" + limitEmulator);
        if (limitEmulator) {
            try {
                result = UiUtils.isRunningOnEmulator(context, new DeviceIdObserver() {

                });
                LogHelper.info("判断是否为模拟器：" + result);
                if (result) {
                    LogHelper.info("当前渠道限制模拟器登录......游戏即将退出");
                    BZSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ExitDialog dialog = new ExitDialog(BZSDK.getInstance().getContext());
                            dialog.show();
                            // Text is set after show() because tvMsg is bound in the dialog's
                            // onCreate, which show() triggers.
                            dialog.tvMsg.setText("游戏运营商禁止模拟器登录,请跟更换设备");
                        }
                    });
                }
            } catch (Exception ex) {

            }
        }
        return result;
    }




    //载入渠道配置
    public synchronized void loadChannelConfig() {
        // The null check only stops new requests once a reply has been stored; each call made
        // while a request is still pending sends another.
        if (channelConfig == null) {
            try {
                // The channel name is encrypted and appended as the last path segment of the URL.
                String channel = CryptoUtil.encrypt(BZSDK.getInstance().getCurrChannel());
                HttpClient.postAsync(
                        ApiUrls2.API_BASE_URL + "app/merge/getChannelGameConfig/"+channel,
                        "",
                        new HttpClient.HttpCallback() {
                            @Override
                            public void ok(String data) {
                                try {
                                    JSONObject obj = new JSONObject(data);
                                    Map<String, Object> rtn = new HashMap<String, Object>();
                                    int code = obj.getInt("code");
                                    // Any other code, or a call to fail(), leaves channelConfig
                                    // null, so a later construction or call requests again.
                                    if (code == 0) {
                                        JSONObject msg = new JSONObject(CryptoUtil.decrypt(obj.getString("msg")));
                                        String rules = msg.getString("payRules");
                                        int amount = msg.getInt("amount");
                                        int count = msg.getInt("count");
                                        int day = msg.getInt("day");
                                        rtn.put("payRules", rules);
                                        rtn.put("amount", amount);
                                        rtn.put("count", count);
                                        rtn.put("roleLimit",msg.getString("roleLimit"));
                                        rtn.put("day", day);
                                        channelConfig = rtn;
                                        // emulator and quickRegist are optional; an absent key
                                        // keeps the current value.
                                        if(msg.has("emulator")){
                                            setLimitEmulator(msg.getBoolean("emulator"));
                                        }
                                        if(msg.has("quickRegist")){
                                            setQuickRegist(msg.getBoolean("quickRegist"));
                                        }
                                        // Runs after the flags are applied, so the check sees the
                                        // server's emulator setting.
                                        getInstance().checkEmulator(BZSDK.getInstance().getContext());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void fail() {

                            }
                        }
                );
            } catch (Exception ex) {

            }
        }
    }

    /**
     * payRules is stored as a String, so "1" gives true and "0" gives false; a missing config or
     * missing key also gives false.
     */
    public final boolean isPayRuleEnabled() {
        return channelConfig != null && channelConfig.get("payRules") != null && !"0".equals(channelConfig.get("payRules"));
    }


}
