/*
 * Handles a pay-rule reply the same way as PayRulesCallback. A code of 0 leads to decrypting msg,
 * building a fresh limits map for EmulatorGuard.channelConfig, setting the optional emulator and
 * quickRegist flags, and then calling checkEmulator with the SDK context.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Same parsing as the pay-rule callback; results go to the static state on EmulatorGuard.
 */
public class RolePayRulesCallback implements HttpClient.HttpCallback {

    public RolePayRulesCallback(EmulatorGuard emulatorGuard) {

    }


    @Override
    public void ok(String response) {
        try {
            JSONObject ksmsg = new JSONObject(response);
            Map<String,Object> data = new HashMap<>();
            // Any other code leaves the stored config and flags untouched.
            if(ksmsg.getInt("code") == 0){
                JSONObject mClear =  new JSONObject(CryptoUtil.decrypt(ksmsg.getString("msg")));
                String payRules = mClear.getString("payRules");
                int amount = mClear.getInt("amount");
                int count = mClear.getInt("count");
                int day = mClear.getInt("day");
                data.put("payRules", payRules);
                data.put("amount", amount);
                data.put("count", count);
                data.put("roleLimit", mClear.getString("roleLimit"));
                data.put("day", day);
                EmulatorGuard.channelConfig = data;
                // A flag is changed only when its key is present, so an omitted key keeps its
                // earlier value.
                if(mClear.has("emulator")){
                    EmulatorGuard.setLimitEmulator(mClear.getBoolean("emulator"));
                }
                if(mClear.has("quickRegist")){
                    EmulatorGuard.setQuickRegist(mClear.getBoolean("quickRegist"));
                }
                EmulatorGuard.getInstance().checkEmulator(BZSDK.getInstance().getContext());
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, including any thrown by checkEmulator.
            e.printStackTrace();
        }
    }

    @Override
    public void fail() {

    }
}
