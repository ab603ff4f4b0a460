/*
 * Shows the result of the verification-code request for a BindPhoneDialog as a toast. Code "0"
 * gives a success notice, any other code gives the server's msg, and a null or unparsable body
 * gives a generic server-error text.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

/**
 * 短信验证码接口回调
 */
public class BindPhoneSmsCodeCallback implements HttpClient.HttpCallback {
    public final BindPhoneDialog bindDialog;

    public BindPhoneSmsCodeCallback(BindPhoneDialog bindDialog) {
        this.bindDialog = bindDialog;
    }

    @Override
    public void ok(String content) {
        LogHelper.info("短信接口结果: " + content);
        String msg = "服务器开小差";
        if (content != null) {
            // Parse errors are dropped, which leaves the default text to be toasted.
            try {
                JSONObject json = new JSONObject(content);
                String code = json.getString("code");
                if ("0".equals(code)) {
                    msg = null;
                    UiUtils.showToastOnUi(bindDialog.activity, "发送成功,此验证码15分钟内有效");
                } else {
                    msg = json.getString("msg");
                }
            } catch (Exception e) {

            }
        }
        if (msg != null) {
            UiUtils.showToastOnUi(bindDialog.activity, msg);
        }
    }

    @Override
    public void fail() {
        // Transport failures show a fixed network-error toast.
        UiUtils.showToastOnUi(bindDialog.activity, "网络异常");
    }
}
