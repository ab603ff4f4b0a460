/*
 * Gives Plugins implementations empty default behaviour: the exit, lifecycle, login, register,
 * pay, role and IMEI hooks do nothing and getChannelNo returns null. A subclass therefore
 * overrides only the events it handles.
 */
package com.caltero.sdk.plugin;

import android.app.Activity;

import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.UserExtraData;

public abstract class AbsPlugins implements Plugins{
    /**
     * Public and never assigned here, so it stays null unless whoever creates the plugin fills it.
     */
    public AdPluginBean config;

    @Override
    public void exit() {
    }

    @Override
    public String getChannelNo(Activity activity) {
        return null;
    }

    @Override
    public void loginAction(UToken uToken) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void payAction(PayParams payParams, GameRoleInfo roleInfo) {

    }

    @Override
    public void registAction(UToken uToken) {

    }

    @Override
    public void role(UserExtraData data) {

    }

    @Override
    public void setImei(String imei) {

    }
}
