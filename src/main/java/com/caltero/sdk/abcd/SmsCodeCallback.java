/*
 * Turns the response to the SMS code request into a toast on the host's activity.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class SmsCodeCallback implements HttpClient.HttpCallback {

    public final ChangePasswordDialog host;

    public SmsCodeCallback(ChangePasswordDialog host) {
        this.host = host;
    }

    @Override
    public void ok(String data) {
        LogHelper.info("短信接口结果: " + data);
        String msg = "服务器开小差";
        try {
            if (data != null) {
                JSONObject json = new JSONObject(data);
                String code = json.getString("code");
                // Code "0" means the code was sent. Any other code shows the server's msg field. A
                // null body, bad JSON or a missing field shows the generic message set above.
                if ("0".equals(code)) {
                    UiUtils.showToastOnUi(host.activity, "发送成功,此验证码15分钟内有效");
                    return;
                } else {
                    msg = json.getString("msg");
                }
            }
        } catch (Exception ignore) {
        }

        UiUtils.showToastOnUi(host.activity, msg);
    }

    @Override
    public void fail() {
        UiUtils.showToastOnUi(host.activity, "网络异常");
    }
}
