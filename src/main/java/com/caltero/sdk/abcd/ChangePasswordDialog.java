/*
 * Shows a dialog for resetting a password by phone number. It inflates a layout looked up by name
 * and routes four views to one click handler. The send-code branch checks the phone and asks
 * UiUtils to send an SMS code. The submit branch checks the phone, a six-character code and the
 * new password, then posts a JSON body to the password-update URL with UpdatePasswordCallback.
 * saveAccount stores the new credentials and then, on the main thread, closes this dialog and
 * opens LoginDialog.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class ChangePasswordDialog extends Dialog implements View.OnClickListener {
    /**
     * Static, so all instances share it and each constructor call overwrites it; onClick reads it
     * to decide whether closing also reopens the login dialog, which happens only for 0.
     */
    public static int mode;
    public EditText etCode, etPassword;
    public Activity activity;
    public RelativeLayout layoutRegisterToLogin;
    public Button btnRegister, btnSendCode, btnPlatformRegister;
    public EditText etAccount;

    /**
     * Only stores the activity and mode; the view fields stay null until onCreate runs when the
     * dialog is first shown.
     */
    public ChangePasswordDialog(Activity context, int mode) {
        super(context);
        this.mode = mode;
        activity = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and view IDs are resolved at runtime by name in the host package, so these
        // resource names must exist there or getIdentifier returns 0 and the view lookups fail.
        setContentView(View.inflate(activity,
                activity.getResources().getIdentifier("bzhd_login_update_pwd_dailog", "layout", activity.getPackageName()), null));
        // The width is 400 units of the 480-unit base in DisplayScaler; on a screen whose short
        // side is 1080 pixels that gives 400 * 2.25 = 900 pixels.
        int width = DisplayScaler.scaleByWidth(activity, 400);
        Window dailogWindow = getWindow();
        WindowManager.LayoutParams lp = dailogWindow.getAttributes();
        lp.width = width;
        dailogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        layoutRegisterToLogin = (RelativeLayout) findViewById(activity.getResources().getIdentifier("btn_registertologin", "id", activity.getPackageName()));
        etCode = (EditText) findViewById(activity.getResources().getIdentifier("bzhd_register_code", "id", activity.getPackageName()));
        etPassword = (EditText) findViewById(activity.getResources().getIdentifier("bzhd_register_password", "id", activity.getPackageName()));
        btnRegister = (Button) findViewById(activity.getResources().getIdentifier("btn_reg", "id", activity.getPackageName()));

        btnSendCode = (Button) findViewById(activity.getResources().getIdentifier("msg_mm", "id", activity.getPackageName()));

        btnPlatformRegister = (Button) findViewById(activity.getResources().
                getIdentifier("btn_mc_platform_register", "id", activity.getPackageName()));
        etAccount = (EditText) findViewById(activity.getResources().getIdentifier("edt_mc_platform_register_account", "id", activity.getPackageName()));

        btnSendCode.setOnClickListener(this);
        btnPlatformRegister.setOnClickListener(this);
        layoutRegisterToLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v == layoutRegisterToLogin) {
            // The dialog is cancelled first; a LoginDialog follows only when the shared mode is 0,
            // otherwise the tap just closes the dialog.
            this.cancel();
            if (mode == 0) {
                LoginDialog toLoginDialog = new LoginDialog(activity);
                toLoginDialog.show();
            }

        } else if (v == btnRegister) {
            // Replaces this dialog with QuickRegisterDialog rather than stacking the two.
            this.cancel();
            QuickRegisterDialog quickRegisterDialog = new QuickRegisterDialog(activity);
            quickRegisterDialog.show();
        } else if (v == btnSendCode) {
            //发送短信到手机验证码
            String phone = etAccount.getText().toString().trim();
            // The SMS request is sent only for a number that PhoneValidator accepts; the callback
            // gets this dialog so it can act on it when the request completes.
            boolean isCellPhone = PhoneValidator.isPhoneNumber(phone);
            if (isCellPhone) {
                //发送验证码
                UiUtils.sendSmsCode("1", phone,new SmsCodeCallback(this));
            } else {
                Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }
        } else  if(v==btnPlatformRegister){

            //修改密码
            //关闭软键盘
            IBinder ib = btnPlatformRegister.getWindowToken();
            Context context = activity;
            if (context != null) {
                InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ib, 0);
            }
            //获取用户输入的账号
            final String phone = etAccount.getText().toString().trim();
            //验证手机号码是否符合格式
            boolean isCellPhone = PhoneValidator.isPhoneNumber(phone);

            if(!isCellPhone){
                UiUtils.showToastOnUi(this.activity,"请输入正确的手机号码");
                return;
            }
            //校验验证码
            String code = etCode.getText().toString().trim();
            // Only a trimmed code of exactly six characters continues; for example " 12345 " trims
            // to five characters and shows the code toast.
            if(code!=null&&code.length()==6){
                final String newPwd = etPassword.getText().toString().trim();
                boolean checkPasswordIsOk = PasswordChecker.getInstance().checkPassword(this.activity,newPwd);
                //验证密码
                if(!checkPasswordIsOk){
                    // A rejected password returns here without a toast of its own; checkPassword
                    // is given the activity.
                    return;
                }
                //修改密码
                UpdatePasswordCallback callback = new UpdatePasswordCallback(this, phone, newPwd);

                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("pwd", UiUtils.md5Of(newPwd,false));
                    jsonObject.put("phone",phone);
                    jsonObject.put("code",code);
                    jsonObject.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
                } catch (Exception e) {
                }

                LogHelper.info("修改密码参数: phone=" + phone);
                // The post is asynchronous, so the dialog stays open until the callback acts.
                HttpClient.postAsync(ApiUrls.updatePwdUrl, jsonObject.toString(), callback);
            }else {
                UiUtils.showToastOnUi(this.activity,"请输入正确的验证码");
            }
        }
    }

    /**
     * Writes the login name and the CryptoUtil-encrypted password to the "com_bz" preferences, and
     * the "account-password" pair to LocalFileStore, which QuickRegisterDialog reads back by
     * splitting at the first '-'. The UI steps are posted with runOnMainThread because the dialogs
     * must be touched on the main thread.
     */
    public void saveAccount(final String account, final String pwd) {
        SharedPreferences preferences = activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("loginName", account);
        edit.putString("password", CryptoUtil.encrypt(pwd));
        edit.commit();
        LocalFileStore.saveData(account + "-" + pwd, "account");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ChangePasswordDialog.this.cancel();
                // The shared flag is set before the new LoginDialog is built.
                SdkState.needLogin = true;
                LoginDialog loginDialog = new LoginDialog(activity);
                loginDialog.show();
            }
        };
        BZSDK.getInstance().runOnMainThread(runnable);
    }
}
