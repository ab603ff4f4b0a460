/*
 * Declares the hooks an SDK plugin implements: one-time init with the Application, login and
 * registration results as a UToken, payment and role reports, device and channel identifiers,
 * exit, and activity pause and resume.
 */
package com.caltero.sdk.plugin;

import android.app.Activity;
import android.app.Application;

import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.UserExtraData;

public interface Plugins {
	void init(Application app);

	void loginAction(UToken token);

	void registAction(UToken token);

	void payAction(PayParams payParam, GameRoleInfo roleInfo);

	void role(UserExtraData userExtraData);

	void setImei(String imei);

	String getChannelNo(Activity activity);

	void exit();

	void onPause(Activity activity);

	void onResume(Activity activity);
}
