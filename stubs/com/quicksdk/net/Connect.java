// Stand-in for QuickSDK's Connect: the QuickSDK server's check of a channel login. A login with
// both UID and token passes, reported as real-name verified and adult ("1").
package com.quicksdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

public class Connect {

    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
        if (TextUtils.isEmpty(userInfo.getUID()) || TextUtils.isEmpty(userInfo.getToken())) {
            notifier.onFailed("uid or token empty", "uid or token empty");
            return;
        }
        userInfo.setRealName("1");
        userInfo.setAge("1");
        notifier.onSuccess(userInfo);
    }
}
