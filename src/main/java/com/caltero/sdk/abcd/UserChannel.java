/*
 * Contract for an account plugin covering login, custom login, logout, account switching, exit,
 * the account center, device number, pay type and submitting extra player data.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;

import com.caltero.sdk.bean.UserExtraData;

public interface UserChannel extends PluginBase {
	void login(Activity activity);

	void loginCustom(Activity activity, String customParam);

	String getPayType();

	void logout(Activity activity);

	void switchLogin(Activity activity);

	String getDeviceNo(Activity activity);

	void exit(Activity activity);

	boolean showAccountCenter(Activity activity);

	void submitExtraData(Activity activity, UserExtraData userExtraData);
}
