/*
 * Reads the bind-phone reply for a BindPhoneDialog. Code "0" sets SdkState.phoneBound, then toasts
 * success and cancels the dialog on the main thread; any other code toasts the server's msg.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机接口回调
 */
public class BindPhoneCallback implements HttpClient.HttpCallback {
    public final BindPhoneDialog bindDialog;

    public BindPhoneCallback(BindPhoneDialog bindDialog) {
        this.bindDialog = bindDialog;
    }

    @Override
    public void ok(String content) {
        LogHelper.info("绑定手机结果: " + content);
        // Fallback text, toasted when content is null or the JSON lacks a field or will not parse;
        // it is set to null only on success, so no second toast appears.
        String msg = "服务器开小差";
        if (content != null) {
            try {
                JSONObject json = new JSONObject(content);
                String code = json.getString("code");
                if ("0".equals(code)) {
                    msg = null;
                    // The phoneBound flag is set on the callback thread before the toast and the
                    // dialog close are posted to the main thread.
                    SdkState.phoneBound = true;
                    BZSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            UiUtils.showToastOnUi(bindDialog.activity, "绑定成功");
                            bindDialog.cancel();
                        }
                    });
                } else {
                    msg = json.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (msg != null) {
            UiUtils.showToastOnUi(bindDialog.activity, msg);
        }

    }

    @Override
    public void fail() {
        // Transport failures show a fixed network-error toast and leave the dialog open.
        UiUtils.showToastOnUi(bindDialog.activity, "网络异常");
    }
}
