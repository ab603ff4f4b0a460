/*
 * Handles the server reply to a phone registration sent from a PhoneRegisterDialog. On code "0" it
 * stores the returned userId as both ID and name on the dialog's token, registers that token,
 * saves the entered credentials, then on the main thread closes the dialog and opens a
 * LoginDialog. Any other reply, an unparseable body or a transport failure ends in a toast.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class AccountSaveCallback implements HttpClient.HttpCallback {

	public final PhoneRegisterDialog session;
	public final String userName;
	public final String password;

	public AccountSaveCallback(PhoneRegisterDialog session, String userName,
			String password) {
		this.session = session;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public void ok(String content) {

		LogHelper.info("手机注册请求结果: " + content);

		String errorMsg = "服务器开小差";
		if (content != null) {
			try {
				JSONObject jobj = new JSONObject(content);
				// The code is compared as a string, and a missing field makes getString throw,
				// which falls through to the generic error toast.
				if("0".equals(jobj.getString("code"))){
					JSONObject data = jobj.getJSONObject("data");
					String userId = data.getString("userId");
					session.userToken.setUserID(userId);
					session.userToken.setUsername(userId);
					AdPluginManager.instance.registerToken(session.userToken);
					
					session.saveAccount(userName, password);
					BZSDK.getInstance().runOnMainThread(new Runnable() {

						@Override
						public void run() {
							
							session.dialog.cancel();
							SdkState.needLogin = true;
							new LoginDialog(session.activity).show();
						}
					});
					// Returning here skips the error toast below.
					return;
				}
				errorMsg = jobj.getString("msg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		UiUtils.showToastOnUi(session.activity, errorMsg);
	}

	@Override
	public void fail() {
		UiUtils.showToastOnUi(session.activity, "网络异常");
	}

}
