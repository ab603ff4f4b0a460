/*
 * Real-name dialog that is 400 scaled units wide. In mode 1 the close button is hidden and any
 * cancel finishes the game activity and ends the process. Submit needs both fields non-blank. It
 * then posts the user id, token, channel code, name and id number as JSON to ApiUrls.uaUrl. On
 * code "0" the current UToken's pi, piStatus and userType are updated and the dialog is dismissed;
 * otherwise a toast shows the server's msg or a default text.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

/**
 * 实名认证弹窗. mode 0: 可关闭; mode 1: 必须认证, 关闭即退出游戏
 */
public class RealNameDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public int mode;

    public ImageView cancelButton;
    public EditText realNameInput;
    public EditText idCardInput;
    public TextView submitButton;

    public RealNameDialog(Activity activity, int mode) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(activity, activity.getResources().getIdentifier("bzhd_real_name_dialog", "layout", activity.getPackageName()), null));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DisplayScaler.scaleByWidth(activity, 400);
        getWindow().setAttributes(lp);
        // Outside touches are ignored, but the back key still cancels, which in mode 1 exits the
        // game.
        setCanceledOnTouchOutside(false);

        // Views are found by resource name through UiUtils, so renamed ids come back null here.
        cancelButton = (ImageView) findViewById(UiUtils.getIdentifierId("bzhd_cancel"));
        realNameInput = (EditText) findViewById(UiUtils.getIdentifierId("bzhd_et_real_name"));
        idCardInput = (EditText) findViewById(UiUtils.getIdentifierId("bzhd_et_id_card"));
        submitButton = (TextView) findViewById(UiUtils.getIdentifierId("bzhd_bt_submit"));
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Only mode 1 is checked; every other value behaves as mode 0.
        if (mode == 1) {
            cancelButton.setVisibility(View.GONE);
            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Finishes the SDK's stored game activity before System.exit ends the process.
                    BZSDK.getInstance().getContext().finish();
                    System.exit(0);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // In mode 1 the button is hidden, so this path only runs in the closable modes.
            cancel();
        } else if (v == submitButton) {
            String realName = realNameInput.getText().toString().trim();
            String idCard = idCardInput.getText().toString().trim();
            // The values are trimmed first, so whitespace-only input counts as empty and nothing
            // is sent.
            if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
                UiUtils.showToastOnUi(activity, "请输入真实姓名和身份证号");
                return;
            }
            // Final so the async callback updates this same token object that the SDK holds.
            final UToken token = BZSDK.getInstance().getUToken();
            JSONObject obj = new JSONObject();
            try {
                obj.put("gameuserid", token.getUserID());
                obj.put("token", token.getToken());
                obj.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
                obj.put("realName", realName);
                obj.put("idCard", idCard);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 日志中不输出姓名和证件号
            LogHelper.info("实名认证参数: gameuserid=" + token.getUserID());
            // Asynchronous: the dialog stays open until the reply arrives, and a second tap sends
            // another request.
            HttpClient.postAsync(ApiUrls.uaUrl, obj.toString(), new HttpClient.HttpCallback() {
                @Override
                public void fail() {
                    UiUtils.showToastOnUi(activity, "网络异常");
                }

                @Override
                public void ok(String result) {
                    // Kept as the toast text when parsing fails or the reply has no msg.
                    String msg = "服务器开小差";
                    try {
                        JSONObject json = new JSONObject(result);
                        if ("0".equals(json.getString("code"))) {
                            JSONObject data = json.getJSONObject("data");
                            token.setPi(data.getString("pi"));
                            // Reuses the login mapping, so a status of "4" becomes "01" here as it
                            // does at login.
                            token.setPiStatus(LoginResultCallback.piStatus(data.getString("status")));
                            token.setUserType(data.getString("userType"));
                            UiUtils.showToastOnUi(activity, "实名认证成功");
                            // dismiss, not cancel, so mode 1's cancel listener does not run and
                            // the game keeps going.
                            dismiss();
                            return;
                        }
                        // getString throws if msg is missing, so the default text is shown
                        // instead.
                        msg = json.getString("msg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UiUtils.showToastOnUi(activity, msg);
                }
            });
        }
    }
}
