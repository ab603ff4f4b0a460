/*
 * Turns the channel login server's JSON reply into a UToken and reports it to the game on the main
 * thread. With code "0", ok fills the token from data, updates the shared SdkState phone binding,
 * openid and red packet, then posts onLoginResult or onSwitchAccount with 4 according to type. Any
 * other code, a missing field or a parse error reaches fail. fail always posts onLoginResult(5,
 * null), whatever the type.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.packet.RedPacketData;
import com.caltero.sdk.utils.LogHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道登录结果: type 1 登录, 0 切换账号. 成功通知4, 失败通知5
 */
public class LoginResultCallback implements HttpClient.HttpCallback {

    public final Map<String, Object> params;
    public final int type;

    public LoginResultCallback(Map<String, Object> params, int type) {
        this.params = params;
        this.type = type;
    }

    @Override
    public void ok(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // getString throws if code is absent; the catch then leads to fail.
            if ("0".equals(json.getString("code"))) {
                JSONObject response = json.getJSONObject("data");
                final UToken token = new UToken();
                // The same userId fills both id fields and both name fields.
                String uid = response.getString("userId");
                token.setSdkUserID(uid);
                token.setUserID(uid);
                token.setToken(response.getString("token"));
                token.setSdkUsername(uid);
                token.setUsername(uid);
                token.setPi(response.getString("pi"));
                // Maps the server's status code to the SDK's piStatus code; see piStatus.
                token.setPiStatus(piStatus(response.getString("status")));
                token.setUserType(response.getString("userType"));
                token.setSumAmount(response.getInt("sumAmount"));
                // getBoolean throws if the field is missing, so even a code-"0" reply can end in
                // fail.
                SdkState.phoneBound = response.getBoolean("phoneStatus");
                SdkState.openId = response.getString("openid");
                // The token is final so the Runnable can capture it; the game callbacks run
                // through runOnMainThread.
                BZSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.info("渠道登录成功通知游戏=>" + token.toString());
                        if (type == 1) {
                            BZSDK.getInstance().onLoginResult(4, token);
                        } else {
                            BZSDK.getInstance().onSwitchAccount(4, token);
                        }
                    }
                });
                // A new empty RedPacketData is set only when packetStatus is false; otherwise
                // SdkState keeps its earlier packet.
                if (!response.getBoolean("packetStatus")) {
                    SdkState.redPacket = new RedPacketData();
                }
                // Skips the fail call below, which a success must not reach.
                return;
            }
            LogHelper.info("渠道登录失败: " + json.optString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a non-"0" code, after its msg is logged, or after any exception.
        fail();
    }

    /** The server's real-name status as the SDK's piStatus, as the login replies map it. */
    static String piStatus(String status) {
        // "0"→"02", "4"→"01", "1"→"03", "2"→"04", "7"→"07"; any other value, null included, gives
        // "05".
        if ("0".equals(status)) {
            return "02";
        } else if ("4".equals(status)) {
            return "01";
        } else if ("1".equals(status)) {
            return "03";
        } else if ("2".equals(status)) {
            return "04";
        } else if ("7".equals(status)) {
            return "07";
        }
        return "05";
    }

    @Override
    public void fail() {
        // params are used here only to log the channel user id.
        LogHelper.info("渠道登录失败, 渠道用户: " + params.get("userId"));
        BZSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BZSDK.getInstance().onLoginResult(5, null);
            }
        });
    }
}
