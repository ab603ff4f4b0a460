/*
 * Dialog for binding a phone number to the logged-in user. It inflates bzhd_bind_phone by name,
 * wires four clickable views and routes clicks by identity. Sending a code validates the phone and
 * hands the reply to BindPhoneSmsCodeCallback. Binding validates the phone and a six-character
 * code, then posts the user id, token, channel, phone and code as JSON; closing the dialog on
 * success is left to BindPhoneCallback.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

/**
 * 绑定手机对话框
 */
public class BindPhoneDialog extends Dialog implements View.OnClickListener {

    /**
     * Also read by BindPhoneCallback and BindPhoneSmsCodeCallback to show their toasts.
     */
    public Activity activity;
    public RelativeLayout root;
    public EditText codeInput;
    public Button bindButton;
    public Button registerButton;
    public Button sendCodeButton;
    public EditText phoneInput;

    public BindPhoneDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int inflateId =
                activity.getResources().getIdentifier("bzhd_bind_phone", "layout",
                        activity.getPackageName());
        setContentView(View.inflate(activity, inflateId, null));
        // 设置对话框位置宽高
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayScaler.scaleByWidth(activity, 400);
        getWindow().setAttributes(lp);
        // 点击区域是否取消弹窗
        setCanceledOnTouchOutside(false);

        // The view with id btn_registertologin is cast to RelativeLayout, and a click on it only
        // cancels the dialog.
        root = (RelativeLayout) findViewById(activity.getResources().getIdentifier("btn_registertologin", "id",
                activity.getPackageName()));
        codeInput = (EditText) findViewById(
                activity.getResources().getIdentifier("bzhd_register_code", "id",
                        activity.getPackageName()));
        registerButton = (Button) findViewById(
                activity.getResources().getIdentifier("btn_reg", "id",
                        activity.getPackageName()));
        sendCodeButton = (Button) findViewById(
                activity.getResources().getIdentifier("msg_mm", "id",
                        activity.getPackageName()));
        bindButton = (Button) findViewById(
                activity.getResources().getIdentifier("btn_mc_platform_bind", "id",
                        activity.getPackageName()));
        phoneInput = (EditText) findViewById(
                activity.getResources().getIdentifier("edt_mc_platform_register_account", "id",
                        activity.getPackageName()));

        // Only these four views get clicks; the two text inputs are read when a button is pressed.
        sendCodeButton.setOnClickListener(this);
        root.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == root) {
            this.cancel();
        } else if (v == registerButton) {
            this.cancel();
            // This dialog is cancelled before QuickRegisterDialog opens, so the two do not stack.
            new QuickRegisterDialog(activity).show();
        } else if (v == sendCodeButton) {
            String phone = phoneInput.getText().toString().trim();
            // Only a phone that PhoneValidator accepts is sent to sendSmsCode, together with the
            // fixed "2"; the reply is toasted by BindPhoneSmsCodeCallback.
            if (PhoneValidator.isValid(phone)) {
                UiUtils.sendSmsCode("2", phone, new BindPhoneSmsCodeCallback(this));
            } else {
                Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }
        } else if (v == bindButton) {
            // 隐藏软键盘
            Context context = this.activity;
            // The keyboard is hidden through the button's window token before any validation toast
            // appears.
            IBinder windowToken = bindButton.getWindowToken();
            if (context != null) {
                ((InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(windowToken, 0);
            }
            // The phone is read and checked again here because it may have been edited after the
            // code was sent.
            String phone = phoneInput.getText().toString().trim();
            if (!PhoneValidator.isValid(phone)) {
                UiUtils.showToastOnUi(activity, "请输入正确的手机号码");
            } else {
                String code = codeInput.getText().toString().trim();
                // The trimmed code must be exactly six characters: " 123456 " passes, while
                // "12345" or "1234567" gets the invalid-code toast.
                if (code != null && code.length() == 6) {
                    HttpClient.HttpCallback callback = new BindPhoneCallback(this);
                    JSONObject payloadJson = new JSONObject();
                    // An exception while filling the payload is only printed, and the fields added
                    // up to that point are still posted.
                    try {
                        payloadJson.put("gameuserid", BZSDK.getInstance().getUToken().getUserID());
                        payloadJson.put("token", BZSDK.getInstance().getUToken().getToken());
                        payloadJson.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
                        payloadJson.put("phone", phone);
                        payloadJson.put("code", code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String payload = payloadJson.toString();
                    // Only the phone is logged; the token and the code stay out of the log.
                    LogHelper.info("绑定手机参数: phone=" + phone);
                    // The request runs asynchronously. On code "0", BindPhoneCallback sets
                    // SdkState.phoneBound and closes this dialog; otherwise it toasts the error
                    // and the dialog stays open for another try.
                    HttpClient.postAsync(ApiUrls.bindPhoneUrl, payload, callback);
                } else {
                    UiUtils.showToastOnUi(activity, "请输入正确的验证码");
                }
            }
        }
    }
}
