/*
 * Handles a user statistics response. On code 0 it decrypts the msg field as JSON and publishes
 * amount, count and regisTime as a new map in EmulatorGuard.extraConfig.
 */
package com.caltero.sdk.abcd;

import java.util.HashMap;

import org.json.JSONObject;

public class UserStatsCallback implements HttpClient.HttpCallback {

    /**
     * The guard argument is not kept.
     */
    public UserStatsCallback(EmulatorGuard guard) {
    }

    @Override
    public void ok(String result) {
        try {
            JSONObject json = new JSONObject(result);
            HashMap<String, Object> extraConfig = new HashMap<>();
            if (json.getInt("code") == 0) {
                json = new JSONObject(CryptoUtil.decrypt(json.getString("msg")));
                int amount = json.getInt("amount");
                int count = json.getInt("count");
                long day = json.getLong("regisTime");
                extraConfig.put("userAmount", Integer.valueOf(amount));
                extraConfig.put("userCount", Integer.valueOf(count));
                extraConfig.put("userDay", Long.valueOf(day));
                // The map is assigned only after all three values have been read. A missing field,
                // a decrypt failure or a non-zero code leaves the previous extraConfig in place.
                EmulatorGuard.extraConfig = extraConfig;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail() {
    }
}
