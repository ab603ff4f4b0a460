/*
 * Reads the pay-rule reply from the server. When code is 0, it decrypts the msg field with
 * CryptoUtil and parses it as JSON. It then replaces EmulatorGuard.channelConfig with a new map of
 * the limits, updates the emulator and quick-register flags when they are present and runs the
 * emulator check. Any parse or decrypt error is caught and printed, and a failed request is
 * ignored.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Parses the pay-rule reply and stores the limits in static state on the guard.
 */
public class PayRulesCallback implements HttpClient.HttpCallback {
    public PayRulesCallback(EmulatorGuard emulatorGuard) {

    }

    @Override
    public void ok(String response) {
        try {
            JSONObject ks_msg = new JSONObject(response);
            Map<String,Object> data = new HashMap<>();
            if(ks_msg.getInt("code") == 0){
                JSONObject mClear =  new JSONObject(CryptoUtil.decrypt(ks_msg.getString("msg")));
                String payRules = mClear.getString("payRules");
                int amount = mClear.getInt("amount");
                int count = mClear.getInt("count");
                int day = mClear.getInt("day");
                data.put("payRules", payRules);
                data.put("amount", amount);
                data.put("count", count);
                data.put("roleLimit", mClear.getString("roleLimit"));
                data.put("day", day);
                // Every required key is read before this assignment, so a reply missing one leaves
                // the previous config in place.
                EmulatorGuard.channelConfig = data;
                if(mClear.has("emulator")){
                    EmulatorGuard.setLimitEmulator(mClear.getBoolean("emulator"));
                }
                if(mClear.has("quickRegist")){
                    EmulatorGuard.setQuickRegist(mClear.getBoolean("quickRegist"));
                }
                EmulatorGuard.getInstance().checkEmulator(BZSDK.getInstance().getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail() {

    }
}
