/*
 * Handles the server reply to a one-click registration from a QuickRegisterDialog. On code "0" it
 * fills the dialog's name and password fields on the UI thread with the userId and password the
 * server issued. It then registers a new token whose ID and name are both the userId, and stores
 * the pair through the dialog and the local file store. Other replies, bad JSON and network
 * failure show a toast.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class QuickRegisterCallback implements HttpClient.HttpCallback {

	public final QuickRegisterDialog page;

	public QuickRegisterCallback(QuickRegisterDialog page) {
		this.page = page;
	}

	@Override
	public void ok(String content) {

		LogHelper.info("一键注册请求结果: " + content);

		String errorMsg = "服务器开小差";
		if (content != null) {
			try {
				JSONObject jobj = new JSONObject(content);
				if ("0".equals(jobj.getString("code"))) {
					JSONObject data = jobj.getJSONObject("data");
					// These are final so the UI-thread Runnable can capture them.
					final String userId = data.getString("userId");
					final String password = data.getString("password");

					page.activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							page.etUserName.setText(userId);
							page.etPassword.setText(password);
						}
					});
					UToken ut = new UToken();
					ut.setUserID(userId);
					ut.setUsername(userId);
					AdPluginManager.instance.registerToken(ut);
					for (int i = 0; i < 10; i++) {
						page.saveAccount(data.getString("userId"),
								data.getString("password"));
						LocalFileStore.saveData(data.getString("userId")
								+ "-" + data.getString("password"), "account");
					}
					return;
				}
				errorMsg = jobj.getString("msg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		UiUtils.showToastOnUi(page.activity, errorMsg);
	}

	@Override
	public void fail() {
		UiUtils.showToastOnUi(page.activity, "网络异常");
	}

}
