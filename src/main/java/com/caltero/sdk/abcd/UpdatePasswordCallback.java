/*
 * Handles the password-change response for a ChangePasswordDialog and carries the account and new
 * password so they can be saved once the server accepts them. A JSON code of "0" calls saveAccount
 * and shows nothing; any other outcome shows a toast.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class UpdatePasswordCallback implements HttpClient.HttpCallback {
    
    public final ChangePasswordDialog dialog;
    
    public final String account;
    
    public final String password;
    
    public UpdatePasswordCallback(final ChangePasswordDialog dialog, final String account, final String password) {
        this.dialog = dialog;
        this.account = account;
        this.password = password;
    }
    
    @Override
    public void fail() {
        // A network failure shows a fixed network-error toast through the dialog's activity.
        UiUtils.showToastOnUi(dialog.activity, "网络异常");
    }
    
    @Override
    public void ok(String result) {
        LogHelper.info("修改密码结果: "+result);
        // Default toast text, kept when the result is null, cannot be parsed or has no msg;
        // otherwise the server's msg replaces it.
        String msg="服务器开小差";
        try {
            if (result != null) {
                JSONObject json = new JSONObject(result);
                if ("0".equals(json.getString("code"))) {
                    dialog.saveAccount(this.account, this.password);
                    return;
                }
                msg=json.getString("msg");
            }
        } catch (Exception e) {
        }
        UiUtils.showToastOnUi(dialog.activity, msg);
    }
    
}
