/*
 * Process-wide user facade: init loads the channel user provider by reflection, and the remaining
 * methods forward login, logout, account switching, account centre, exit, extra-data and
 * capability calls to it. The one-argument login first checks the UToken cached on BZSDK and
 * reports that token instead of asking the provider. Until init runs, calls that need the provider
 * are skipped, getPayType returns "" and isSupport returns false.
 */
package com.caltero.sdk.plugin;

import android.app.Activity;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.FensatiaUserProvider;
import com.caltero.sdk.abcd.UserChannel;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.utils.LogHelper;

public class BZUser{
    private UserChannel userPlugin;

    private static BZUser instance;
    private BZUser() {}

    /**
     * Builds the single instance on the first call and returns that same object afterwards, so the
     * plugin set by init is shared by all callers.
     */
    public static BZUser getInstance() {
        if (instance == null) {
            instance = new BZUser();
        }
        return instance;
    }

    public void exit(Activity activity) {
        if (userPlugin != null){
            userPlugin.exit(activity);
        }
    }

    public void getDeviceNo(Activity activity) {
        if (userPlugin != null)
            userPlugin.getDeviceNo(activity);
    }

    public String getPayType() {
        return userPlugin == null ? "" : userPlugin.getPayType();
    }

    /**
     * Falls back to FensatiaUserProvider when the channel user provider class cannot be loaded or
     * constructed, so a user plugin always exists after init.
     */
    public void init() {
        // The provider needs an accessible constructor taking an Activity, and BZSDK's context is
        // passed to it. Any exception, a failed cast included, falls through to the catch.
        try {
            userPlugin = (UserChannel) Class.forName("com.fensatia.channeladapter.ChannelSDKUserProvider")
                    .getDeclaredConstructor(Activity.class)
                    .newInstance(BZSDK.getInstance().getContext());
        }catch (Exception e){
            e.printStackTrace();
            LogHelper.info("没有配置插件-user" + e.toString());
        }
        if(userPlugin == null){
            userPlugin = new FensatiaUserProvider();
        }
    }

    public boolean isSupport(String methodName){
        return userPlugin == null ? false : userPlugin.isSupportMethod(methodName);
    }

    public void login(Activity activity) {
        // Both the cached UToken and its token string must be non-null to skip the provider. A
        // UToken whose token is null still goes to userPlugin.login.
        if (BZSDK.getInstance().getUToken() != null &&
                BZSDK.getInstance().getUToken().getToken() != null){
            // already logged in: report the cached token
            BZSDK.getInstance().onLoginResult(4, BZSDK.getInstance().getUToken());
        }else{
            if (userPlugin != null)
                userPlugin.login(activity);
        }

    }

    /**
     * Forwards the caller's data to the provider's loginCustom. Unlike the one-argument login, it
     * never consults the cached UToken.
     */
    public void login(Activity activity, String data) {
        if (userPlugin != null)
            userPlugin.loginCustom(activity, data);
    }

    public void logout(Activity activity) {
        if (userPlugin != null) {
            LogHelper.info("调用渠道退出登录>>>>>");
            userPlugin.logout(activity);
        }
    }

    public void showAccountCenter(Activity activity) {
        if (userPlugin != null)
            userPlugin.showAccountCenter(activity);
    }

    public void submitExtraData(Activity activity, UserExtraData userExtraData) {
        if (userPlugin != null)
            userPlugin.submitExtraData(activity, userExtraData);
    }

    public void switchLogin(Activity activity) {
        if (userPlugin != null) {
            LogHelper.info("调用渠道切换账号登录>>>>>");
            userPlugin.switchLogin(activity);
        }
    }
}
