// Stand-in for QuickSDK's User entry: login, logout and role upload routed to the channel adapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

public class User {

    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        QuickSdkApplication.factory.adtUser().login(activity);
    }

    public void logout(Activity activity) {
        QuickSdkApplication.factory.adtUser().logout(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean createRole) {
        QuickSdkApplication.factory.adtUser().setGameRoleInfo(activity, gameRoleInfo, createRole);
    }
}
