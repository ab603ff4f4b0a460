/*
 * Runs phone-number registration. The user enters a phone number, asks for an SMS code, types the
 * code and a password, then submits. onCreate inflates the layout and wires five views to onClick.
 * Depending on the view, onClick switches to LoginDialog or QuickRegisterDialog, requests the SMS
 * code, submits registration through AccountSaveCallback, or opens the agreement page in
 * CommonActivity. userToken and password are shared state: once userToken has a user ID and
 * password is non-empty, the next platform-register tap skips the network, saves the account
 * locally through saveAccount and moves to login.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.activity.CommonActivity;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class PhoneRegisterDialog extends Dialog implements View.OnClickListener {

    public Activity activity;

    public EditText accountInput;//账号输入框
    public EditText codeInput;//验证码输入框
    public EditText passwordInput;//密码输入框
    public Button sendCodeButton;//发验证码
    public Button registerButton;//注册
    public Button platformRegisterButton;//平台注册
    public RelativeLayout registerToLoginLayout;//返回登录
    public TextView agreementText;
    /**
     * Starts empty and nothing in this class sets its user ID, so it only becomes non-empty
     * through outside code, such as the AccountSaveCallback that is given this dialog.
     */
    public UToken userToken = new UToken();
    /**
     * Overwritten from the password field on each submit that passes the code check, before the
     * request is sent, so it can be non-empty even if registration later fails.
     */
    public String password ="";
    /**
     * Self reference assigned in onCreate; it is null until the dialog has been created.
     */
    public PhoneRegisterDialog dialog;

    public PhoneRegisterDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog = this;

        View contentView = View.inflate(this.activity, this.activity.getResources().getIdentifier("bzhd_login_regist_dailog", "layout", this.activity.getPackageName()), null);
        this.setContentView(contentView);
        WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
        localLayoutParams.width = DisplayScaler.scaleByWidth(this.activity, 400);
        this.getWindow().setAttributes(localLayoutParams);
        // Touches outside do not close the dialog, so it is left through its own buttons or the
        // back key.
        this.setCanceledOnTouchOutside(false);

        // Each view is found by its name through getIdentifier, so these names must exist in the
        // inflated layout before the listeners below are attached.
        registerToLoginLayout =  this.findViewById(this.activity.getResources().getIdentifier("btn_registertologin", "id", this.activity.getPackageName()));


        this.codeInput = this.findViewById(this.activity.getResources().getIdentifier("bzhd_register_code", "id", this.activity.getPackageName()));
        this.passwordInput =  this.findViewById(this.activity.getResources().getIdentifier("bzhd_register_password", "id", this.activity.getPackageName()));
        this.registerButton =  this.findViewById(this.activity.getResources().getIdentifier("btn_reg", "id", this.activity.getPackageName()));
        this.sendCodeButton =  this.findViewById(this.activity.getResources().getIdentifier("msg_mm", "id", this.activity.getPackageName()));
        this.agreementText = this.findViewById(this.activity.getResources().getIdentifier("txt_mc_agreement", "id", this.activity.getPackageName()));
        this.platformRegisterButton =  this.findViewById(this.activity.getResources().getIdentifier("btn_mc_platform_register", "id", this.activity.getPackageName()));
        this.accountInput =  this.findViewById(this.activity.getResources().getIdentifier("edt_mc_platform_register_account", "id", this.activity.getPackageName()));

        this.sendCodeButton.setOnClickListener(this);
        this.platformRegisterButton.setOnClickListener(this);
        this.registerToLoginLayout.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        this.agreementText.setOnClickListener(this);


    }

    /**
     * Views are told apart by reference against the fields filled in onCreate.
     */
    public void onClick(View v) {
        if (v == this.registerToLoginLayout) {
            // cancel() also fires any cancel listener before the next dialog replaces this one.
            cancel();
            new LoginDialog(activity).show();
        } else if (v == this.registerButton) {
            // This button does not register; it switches to QuickRegisterDialog, while the phone
            // flow runs from platformRegisterButton.
            cancel();
            new QuickRegisterDialog(activity).show();
        } else if (v == sendCodeButton) {
            String phone = this.accountInput.getText().toString().trim();
            if (PhoneValidator.isValid(phone)) {
                // Success means the reply's code field equals "0"; a JSON error is swallowed and
                // fail() is empty, so those cases show nothing.
                UiUtils.sendSmsCode("3", phone, new HttpClient.HttpCallback() {
                    public void ok(String res) {
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            if ("0".equals(jsonObject.getString("code"))) {
                                UiUtils.showToastOnUi(activity, "验证码已发送");
                            } else {
                                UiUtils.showToastOnUi(activity, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {

                        }
                    }

                    public void fail() {
                    }
                });
            } else {
                // A plain Toast works here because click handlers run on the main thread.
                Toast.makeText(activity,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
            }
        } else if (v == platformRegisterButton) {
            // 隐藏软键盘
            Context context = activity;
            // The token comes from the button, which sits in the same dialog window as the focused
            // input, so hiding by it closes the keyboard for that window.
            IBinder windowToken = platformRegisterButton.getWindowToken();
            if (context != null) {
                ((InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(windowToken, 0);
            }
            if (userToken.getUserID() != null && userToken.getUserID().length() > 0 && password.length() > 0) {

                try {
                    // If saveAccount throws, the dialog stays open and the login dialog is not
                    // shown.
                    this.saveAccount(userToken.getUserID(), password);
                    cancel();
                    // The flag is set before LoginDialog is constructed and shown.
                    SdkState.needLogin = true;
                    new LoginDialog(activity).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                final String phone = this.accountInput.getText().toString().trim();

                if (!PhoneValidator.isValid(phone)) {
                    UiUtils.showToastOnUi(this.activity,"请输入正确的手机号码");
                } else {
                    String code = this.codeInput.getText().toString().trim();
                    // Only exactly six characters after trimming are accepted; "12345" or
                    // "1234567" shows the invalid-code toast. Length is checked, not whether the
                    // characters are digits.
                    if (code != null && code.length() == 6) {
                        password = this.passwordInput.getText().toString().trim();
                        // When PasswordChecker rejects the password nothing is sent, but the
                        // password field has already been overwritten above.
                        if (PasswordChecker.getInstance().checkPassword(activity, password)) {
                            final String pass = password;
                            // The callback receives this dialog, the phone number and the plain
                            // password.
                            HttpClient.HttpCallback callback = new AccountSaveCallback(this, phone, pass);
                            JSONObject jsonObject = new JSONObject();
                            String deviceNo = EmulatorGuard.getInstance().getDeviceId(BZSDK.getInstance().getContext());

                            try {
                                jsonObject.put("deviceNo", deviceNo);
                                // Only the password is transformed, through UiUtils.md5Of(pass,
                                // false); the phone number and code are sent as typed.
                                jsonObject.put("pwd", UiUtils.md5Of(pass, false));
                                jsonObject.put("phone", phone);
                                jsonObject.put("code", code);
                                jsonObject.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
                            } catch (Exception e1) {

                            }
                            // 日志中不输出密码摘要
                            String logParams = jsonObject.toString();
                            // optString returns "" when pwd is absent, and the length check keeps
                            // replace("", "***") from inserting "***" between every character of
                            // the log text.
                            String hashedPwd = jsonObject.optString("pwd");
                            if (hashedPwd.length() > 0) {
                                logParams = logParams.replace(hashedPwd, "***");
                            }
                            LogHelper.info("手机注册请求参数: " + logParams);
                            // The body is the unredacted JSON; only the logged copy has the digest
                            // masked.
                            HttpClient.postAsync(ApiUrls.registerPhoneUrl, jsonObject.toString(), callback);
                        }
                    } else {
                        UiUtils.showToastOnUi(activity,"请输入正确的验证码");
                    }
                }
            }

        } else if (v == this.agreementText) {
            // The extra keys are written as literals and must match CommonActivity's
            // INTENT_KEY_WEB_VIEW_URL and INTENT_KEY_TYPE; the type "agree" makes it show
            // UserAgreementDialog.
            Intent intent = new Intent(this.activity, CommonActivity.class);
            intent.putExtra("intent_key_web_view_url", "https://sdk.gamecenter.example/api/" + "app/view/userCenter/agree");
            intent.putExtra("INTENT_KEY_TYPE", "agree");
            this.activity.startActivity(intent);
        }
    }

    /**
     * Stores the credentials in two places: SharedPreferences file "com_bz" (mode 0, private to
     * the app) with the password passed through CryptoUtil.encrypt, and LocalFileStore under
     * "account".
     */
    public void saveAccount(String phone,String password){
        SharedPreferences preferences = activity.getSharedPreferences("com_bz", 0);

        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("loginName", phone);
        editor.putString("password", CryptoUtil.encrypt(password));
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
        // Joined with "-": user ID "u1" and password "pw" give "u1-pw", which saveData encrypts as
        // a whole.
        String content = phone + "-" + password;
        // The boolean returned by saveData is ignored, so a failed file write goes unnoticed here.
        LocalFileStore.saveData(content, "account");
    }

}
