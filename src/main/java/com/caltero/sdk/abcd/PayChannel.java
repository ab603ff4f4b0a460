/*
 * Contract for a payment plugin, whose pay call receives the host activity, the order parameters
 * and the player's role info.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;

import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;

public interface PayChannel extends PluginBase {
	void pay(Activity activity, PayParams payParams, GameRoleInfo gameRoleInfo);
}
