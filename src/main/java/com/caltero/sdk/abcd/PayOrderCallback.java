/*
 * Handles the reply to an order request made for a PayDialog. fail reports a cancel and shows an
 * error toast through UiUtils.showToastOnUi. ok moves to the main thread and parses the body as
 * JSON. When returnCode is "0" it passes outChannelNo, the pay parameters and the role info to
 * OrderScheduler.scheduleOrderQuery, then loads payUrl into the dialog's web view; any other code
 * or a parse error reports a cancel.
 */
package com.caltero.sdk.abcd;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderCallback implements HttpClient.HttpCallback {
    public final PayDialog payDialog;

    @Override
    public void fail() {
        payDialog.reportPayCancel();
        UiUtils.showToastOnUi(payDialog.activity, "星河娱乐请求失败请稍后再试");
    }


    @Override
    public void ok(final String str) {
        // The web view and toasts are touched here, so parsing and the follow-up run in a Runnable
        // posted to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // getString throws JSONException when a key is missing, which lands in the
                    // catch below and reports a cancel.
                    String returnCode = jsonObject.getString("returnCode");
                    if ("0".equals(returnCode)) {
                        String outChannelNo = jsonObject.getString("outChannelNo");
                        // The query is scheduled before payUrl is read, so a reply with
                        // outChannelNo but no payUrl still schedules it and then reports a cancel.
                        OrderScheduler.scheduleOrderQuery(outChannelNo, payDialog.payParams, payDialog.roleInfo);

                        String payUrl = jsonObject.getString("payUrl");
                        payDialog.webView.loadUrl(payUrl);
                    } else {
                        Toast.makeText(payDialog.activity, "星河娱乐请求失败请稍后再试", Toast.LENGTH_SHORT).show();
                        payDialog.reportPayCancel();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    payDialog.reportPayCancel();
                }
            }
        });
    }

    public PayOrderCallback(PayDialog payDialog) {
        this.payDialog = payDialog;
    }
}
