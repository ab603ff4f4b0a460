/*
 * Shows the account login dialog, fills it from saved credentials, and posts the username, hashed
 * password and device details to the login endpoint. On success it stores the credentials and
 * builds a UToken with a real-name status mapped from the server's status. It then reports that
 * token to BZSDK on the main thread. loadSavedAccount runs on each show and logs in automatically
 * once when SdkState.needLogin is set. The link views cancel this dialog and open the register,
 * quick-register or password dialogs. UI steps from the network callbacks go through
 * runOnMainThread or UiUtils.showToastOnUi.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.packet.RedPacketData;
import com.caltero.sdk.utils.LogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends Dialog implements View.OnClickListener {
   public EditText userNameInput;
   public EditText passwordInput;
   public TextView loginButton;
   public TextView registerLink;
   public TextView forgetPwdLink;
   public TextView quickRegisterLink;
   public TextView accountRegisterLink;
   public Activity activity;

   public LoginDialog(Activity context) {
      super(context);
      this.activity = context;
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      // Android requires requestWindowFeature before any content is set, so this must stay ahead
      // of setContentView.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(View.inflate(this.activity, this.activity.getResources().getIdentifier("bzhd_login_dailog", "layout", this.activity.getPackageName()), null));
      WindowManager.LayoutParams params = this.getWindow().getAttributes();
      // The window width comes from DisplayScaler.scaleByWidth with 400 and is written back
      // through setAttributes.
      params.width = DisplayScaler.scaleByWidth(this.activity, 400);
      this.getWindow().setAttributes(params);
      this.setCanceledOnTouchOutside(false);
      // Views are found by resource name at runtime. An unknown name gives id 0, and the
      // setOnClickListener calls below would then hit a null view.
      this.userNameInput = (EditText)this.findViewById(this.activity.getResources().getIdentifier("bzhd_et_user_name", "id", this.activity.getPackageName()));
      this.passwordInput = (EditText)this.findViewById(this.activity.getResources().getIdentifier("bzhd_et_user_pwd", "id", this.activity.getPackageName()));
      this.loginButton = (TextView)this.findViewById(this.activity.getResources().getIdentifier("bzhd_bt_login", "id", this.activity.getPackageName()));
      this.registerLink = (TextView)this.findViewById(this.activity.getResources().getIdentifier("tx_register", "id", this.activity.getPackageName()));
      this.quickRegisterLink = (TextView)this.findViewById(this.activity.getResources().getIdentifier("tx_quick_register", "id", this.activity.getPackageName()));
      this.forgetPwdLink = (TextView)this.findViewById(this.activity.getResources().getIdentifier("tv_forgment_pwd", "id", this.activity.getPackageName()));
      this.accountRegisterLink = (TextView)this.findViewById(this.activity.getResources().getIdentifier("tx_account_register", "id", this.activity.getPackageName()));
      this.accountRegisterLink.setOnClickListener(this);
      this.forgetPwdLink.setOnClickListener(this);
      this.quickRegisterLink.setOnClickListener(this);
      this.registerLink.setOnClickListener(this);
      this.loginButton.setOnClickListener(this);
      // When EmulatorGuard turns quick registration off, the quick-register link is hidden and the
      // account-register link is shown in its place.
      if(!EmulatorGuard.getInstance().quickRegist) {
         this.quickRegisterLink.setVisibility(View.GONE);
         this.accountRegisterLink.setVisibility(View.VISIBLE);
      }

      // The first show() creates the dialog and runs this, and show() then calls it again. Because
      // needLogin is cleared on the first call, the second call only refills the fields.
      this.loadSavedAccount();
   }

   public void loadSavedAccount() {
      SharedPreferences sp = this.activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE);
      // SharedPreferences "com_bz" is the main store, holding the name in plain text and the
      // password through CryptoUtil.
      String uname = sp.getString("loginName", "");
      String upwd = UiUtils.savedPassword(sp);
      // The file store is read only when the preferences hold no name.
      if(uname == null || "".equals(uname)) {
         String arr = LocalFileStore.loadData("account");
         if(arr != null) {
            // A limit of 2 splits only at the first hyphen, so "bob-pa-ss" yields the name "bob"
            // and the password "pa-ss". A value with no hyphen is ignored.
            String[] flag = arr.split("-", 2);
            if(flag.length == 2) {
               uname = flag[0];
               upwd = flag[1];
            }
         }
      }

      // A found account is written back to the preferences, so one loaded from the file store is
      // kept there from then on.
      if(uname != null && !"".equals(uname)) {
         SharedPreferences.Editor editor = sp.edit();
         editor.putString("loginName", uname);
         editor.putString("password", CryptoUtil.encrypt(upwd));
         editor.commit();
         this.userNameInput.setText(uname);
         this.passwordInput.setText(upwd);
         // The flag is cleared before the login call, so repeated shows or a failed login do not
         // start another automatic login.
         if(SdkState.needLogin) {
            SdkState.needLogin = false;
            this.performLogin(uname, upwd);
         }

      }
   }

   /**
    * Checks the name, the password and the device id in that order and stops with a toast at the
    * first empty one. Otherwise it sends an asynchronous login request; this method returns before
    * the answer arrives.
    */
   public final void performLogin(final String uname, final String pwd) {
      HashMap params = new HashMap();
      if(TextUtils.isEmpty(uname)) {
         Toast.makeText(this.activity, "请输入用户名", Toast.LENGTH_SHORT).show();


      } else if(TextUtils.isEmpty(pwd)) {
         Toast.makeText(this.activity, "请输入密码", Toast.LENGTH_SHORT).show();

      } else {
         // Only the UiUtils.md5Of hash of the password is sent, never the plain text.
         params.put("password", UiUtils.md5Of(pwd, false));
         params.put("username", uname);
         String deviceNo = EmulatorGuard.getInstance().getDeviceId(this.activity);
         if(TextUtils.isEmpty(deviceNo)) {
            Toast.makeText(this.activity, "获取设备号失败", Toast.LENGTH_SHORT).show();
         } else {
            params.put("mobileBrand", Build.MANUFACTURER);
            params.put("mobileModel", Build.MODEL);
            params.put("deviceNo", deviceNo);
            // The current channel code identifies which channel build is logging in.
            params.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
            // The password hash is kept out of the log.
            HashMap logParams = new HashMap(params);
            logParams.remove("password");
            LogHelper.info("登录请求参数: " + logParams.toString());
            final JSONObject param = new JSONObject(params);
            // The indicator is shown with the BZSDK context but hidden with this dialog's
            // activity.
            PayStateManager.updateProgress(true, BZSDK.getInstance().getContext());
            // The loading indicator stays until the answer (or the failure) arrives.
            final Runnable hideProgress = new Runnable() {
               public void run() {
                  PayStateManager.updateProgress(false, activity);
               }
            };

            // If postAsync throws right away, the indicator is hidden before the exception is
            // rethrown, so it never stays stuck on screen.
            try {
               HttpClient.postAsync(ApiUrls.loginUrl, param.toString(), new HttpClient.HttpCallback() {
                  public void ok(String resp) {
                     // The indicator is hidden first, so it clears whatever the response holds.
                     BZSDK.getInstance().runOnMainThread(hideProgress);
                     LogHelper.info("登录请求结果: " + resp);
                     // A null body ends the callback with no toast and the dialog left open.
                     if(resp != null) {
                        // The empty object stands in when the body is not JSON. Then
                        // getString("code") throws, and the generic "服务器开小差" toast is shown.
                        JSONObject json = new JSONObject();

                        try {
                           json = new JSONObject(resp);
                        } catch (JSONException e) {
                           e.printStackTrace();
                        }

                        String statusOrMsg;
                        try {
                           if("0".equals(json.getString("code"))) {
                              // The credentials are saved before the data block is read. If a
                              // required data field is missing, they stay saved while the generic
                              // error toast appears.
                              SharedPreferences.Editor editor = activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE).edit();
                              editor.putString("loginName", uname);
                              editor.putString("password", CryptoUtil.encrypt(pwd));
                              editor.commit();
                              // This plain "name-password" copy is what loadSavedAccount splits
                              // when the preferences are empty.
                              LocalFileStore.saveData(uname + "-" + pwd, "account");
                              json = json.getJSONObject("data");
                              final UToken u = new UToken();
                              u.setSdkUserID(json.getString("userId"));
                              u.setUserID(json.getString("userId"));
                              u.setToken(json.getString("token"));
                              u.setSdkUsername(json.getString("userId"));
                              u.setUsername(json.getString("userId"));
                              u.setPi(json.getString("pi"));
                              // "05" is the default piStatus. Status "0" maps to "02", "4" to
                              // "01", "1" to "03", "2" to "04" and "7" to "07", while any other
                              // value, such as "3", keeps "05".
                              u.setPiStatus("05");
                              statusOrMsg = json.getString("status");
                              if("0".equals(statusOrMsg)) {
                                 u.setPiStatus("02");
                              } else if("4".equals(statusOrMsg)) {
                                 u.setPiStatus("01");
                              } else if("1".equals(statusOrMsg)) {
                                 u.setPiStatus("03");
                              } else if("2".equals(statusOrMsg)) {
                                 u.setPiStatus("04");
                              } else if("7".equals(statusOrMsg)) {
                                 u.setPiStatus("07");
                              }

                              u.setUserType(json.getString("userType"));
                              // Only sumAmount is optional and defaults to 0. Every other data
                              // field read here must be present, or the generic error follows.
                              if(json.has("sumAmount")) {
                                 u.setSumAmount(json.getInt("sumAmount"));
                              } else {
                                 u.setSumAmount(0);
                              }

                              SdkState.phoneBound = json.getBoolean("phoneStatus");
                              SdkState.openId = json.getString("openid");
                              // The game is notified and the float is turned on together on the
                              // main thread, after the SdkState fields above are set.
                              BZSDK.getInstance().runOnMainThread(new Runnable() {
                                 public void run() {
                                    LogHelper.info("登录成功通知游戏=>" + u.toString());
                                    BZSDK.getInstance().onLoginResult(4, u);
                                    BZSDK.getInstance().setBzhdFloat(true);
                                 }
                              });
                              // A false packetStatus resets SdkState.redPacket to a fresh empty
                              // RedPacketData.
                              if(!json.getBoolean("packetStatus")) {
                                 SdkState.redPacket = new RedPacketData();
                              }

                              // The return skips the error toast that the other paths fall through
                              // to.
                              cancel();
                              return;
                           }

                           // With a non-zero code, the server's msg becomes the toast text.
                           statusOrMsg = json.getString("msg");
                        } catch (JSONException e) {
                           e.printStackTrace();
                           statusOrMsg = "服务器开小差";
                        }

                        final String newError = statusOrMsg;
                        BZSDK.getInstance().runOnMainThread(new Runnable() {
                           public void run() {
                              Toast.makeText(activity, newError, Toast.LENGTH_SHORT).show();
                           }
                        });
                     }
                  }

                  // A transport failure hides the indicator and asks the user to check the
                  // network, and the dialog stays open for a retry.
                  public void fail() {
                     BZSDK.getInstance().runOnMainThread(hideProgress);
                     UiUtils.showToastOnUi(activity, "网络异常，请连接网络后在试");
                  }
               });
            } catch (RuntimeException e) {
               PayStateManager.updateProgress(false, this.activity);
               throw e;
            }
         }
      }
   }

   public void onClick(View v) {
      if(v == this.loginButton) {
         // Surrounding spaces are trimmed, so " bob " logs in as "bob".
         String uname = this.userNameInput.getText().toString().trim();
         String pwd = this.passwordInput.getText().toString().trim();
         this.performLogin(uname, pwd);
      } else if(v == this.registerLink) {
         // Each link cancels this dialog before opening the next one. The register and
         // account-register links both lead to PhoneRegisterDialog.
         this.cancel();
         (new PhoneRegisterDialog(this.activity)).show();

      } else if(v == this.quickRegisterLink) {
         this.cancel();
         (new QuickRegisterDialog(this.activity)).show();
      } else if(v == this.forgetPwdLink) {
          // The forgotten-password link opens ChangePasswordDialog with argument 0.
          this.cancel();
          (new ChangePasswordDialog(this.activity,0)).show();
      } else if(v == this.accountRegisterLink) {
         this.cancel();
         (new PhoneRegisterDialog(this.activity)).show();
      }

   }

   public void show() {
      super.show();

      // A failure while loading the saved account is only logged, so the dialog still appears.
      try {
         this.loadSavedAccount();
      } catch (Exception e) {
         LogHelper.error(e.getMessage());
      }

   }
}
