/*
 * Reports, as a toast, the result of requesting an SMS verification code for phone registration.
 * Code "0" gives a success notice; any other code shows the server msg, an empty or unparseable
 * reply gives a generic message, and failure gives a network message.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class RegisterSmsCodeCallback implements HttpClient.HttpCallback {
	public final PhoneRegisterDialog session;

	public RegisterSmsCodeCallback(PhoneRegisterDialog session) {
		this.session = session;
	}

	@Override
	public void ok(String content) {
		LogHelper.info("短信接口结果: " + content);
		String errorMsg = "服务器开小差";
		if (content != null) {
			try {
				JSONObject jobj = new JSONObject(content);
				if ("0".equals(jobj.getString("code"))) {
					UiUtils.showToastOnUi(session.activity, "发送成功,此验证码15分钟内有效");
					return;
				}
				errorMsg = jobj.getString("msg");
			} catch (Exception e) {
			}
		}
		UiUtils.showToastOnUi(session.activity, errorMsg);
	}

	@Override
	public void fail() {
		UiUtils.showToastOnUi(session.activity, "网络异常");
	}

}
