/*
 * Shows a small dialog where the user enters an invitation code and binds it to the current
 * account over HTTP. onCreate inflates the layout by resource name, sizes the window and wires the
 * cancel and submit views to onClick. onClick validates the code, builds a JSON body from the
 * SDK's current user token and channel, and posts it asynchronously. Every outcome reaches the
 * user only as a toast through UiUtils.showToastOnUi.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class MemberCodeDialog extends Dialog implements View.OnClickListener {

    public Activity activity;

    public ImageView cancelButton;
    public EditText memberCodeInput;
    public TextView submitButton;

    public MemberCodeDialog(Activity mContext) {
        super(mContext);
        this.activity = mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 将窗口设置为透明
        // requestWindowFeature must run before setContentView, which is why the title bar is
        // removed ahead of inflating the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout is resolved by name at runtime through getIdentifier, so it must exist in the
        // host app's resources.
        View contentView = View.inflate(activity, activity.getResources().getIdentifier("bzhd_input_member_code_dailog", "layout", activity.getPackageName()), null);
        setContentView(contentView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Only the width is overridden, from DisplayScaler.scaleByWidth(activity, 400); the height
        // keeps the window's default.
        lp.width = DisplayScaler.scaleByWidth(activity,400);
        getWindow().setAttributes(lp);

        // The empty listener means cancelling just closes the dialog with no further action.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        // These lookups need setContentView to have run first, otherwise the views are not yet in
        // the window.
        cancelButton = (ImageView) findViewById(UiUtils.getIdentifierId("bzhd_cancel"));
        memberCodeInput = (EditText) findViewById(UiUtils.getIdentifierId("bzhd_et_member_code"));
        submitButton = (TextView) findViewById(UiUtils.getIdentifierId("bzhd_bt_submit"));

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by comparing resource ids looked up on each click, not by the stored
        // fields.
        if (v.getId() == UiUtils.getIdentifierId("bzhd_cancel")) {
            dismiss();

        } else if (v.getId() == UiUtils.getIdentifierId("bzhd_bt_submit")) {
            final String shareCode = memberCodeInput.getText().toString().trim();
            if (PasswordChecker.getInstance().isEmpty(shareCode)) {
                UiUtils.showToastOnUi(activity,"请输入邀请码");
                return;
            }

            // Entering the current user's own ID as the invite code is rejected before any request
            // is made.
            if (shareCode.equals(BZSDK.getInstance().getUToken().getUserID())) {
                UiUtils.showToastOnUi(activity,"邀请人不能是自己");
                return;
            }
            // A reply counts as success only when its code field is the string "0"; any other code
            // shows the server's msg, and unparsable JSON or a missing field falls into the catch
            // and shows the busy toast.
            HttpClient.HttpCallback listener = new HttpClient.HttpCallback() {

                @Override
                public void fail() {
                    UiUtils.showToastOnUi(activity,"系统繁忙~");
                }

                @Override
                public void ok(String result) {
                    LogHelper.info(result);
                    try {
                        JSONObject object = new JSONObject(result);
                        if ("0".equals(object.getString("code"))) {
                            UiUtils.showToastOnUi(activity,"绑定成功!");
                        } else {
                            UiUtils.showToastOnUi(activity,object.getString("msg"));
                        }
                    } catch (Exception e) {
                        UiUtils.showToastOnUi(activity,"系统繁忙~");
                    }
                }
            };
            // Building and posting happen while holding the UiUtils class lock, so this is
            // serialized with any other code that synchronizes on UiUtils.class.
            synchronized (UiUtils.class) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("gameuserid", BZSDK.getInstance().getUToken().getUserID());
                    obj.put("memberCode", shareCode);
                    obj.put("token", BZSDK.getInstance().getUToken().getToken());
                    obj.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The same JSON goes out twice: passed through CryptoUtil.encrypt and appended as
                // a path segment to bindMemberCodeUrl, and unchanged as the request body.
                HttpClient.postAsync(ApiUrls.bindMemberCodeUrl + "/" + CryptoUtil.encrypt(obj.toString()), obj.toString(), listener);
            }
        }
    }
}
