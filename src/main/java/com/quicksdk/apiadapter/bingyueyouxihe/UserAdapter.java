/*
 * Links channel account actions to QuickSDK's user notifiers. login asks KyzhLib for a channel
 * login, and its token and username go to loginSuccessed. That method builds a local UserInfo,
 * with the username also used as UID, and checks it with the server through Connect before telling
 * the game. After the check, the real-name and age flags are copied onto the cached userInfo and
 * passed to ExtendAdapter. switchAccountSuccessed follows the same path but reports through the
 * switch-account notifier, logoutSuccessed clears the cached info, and setGameRoleInfo sends role
 * data to the channel. The shared state is the single instance's userInfo and loggedIn, both
 * changed from callbacks.
 */
package com.quicksdk.apiadapter.bingyueyouxihe;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;

/**
 * 用户系统适配类
 *
 */
public class UserAdapter implements IUserAdapter {

    /**
     * 登录成功后置为true
     */
    boolean loggedIn;
    /**
     * 用户信息实体
     */
    UserInfo userInfo = null;

    /**
     * Shared with ActivityAdapter and SdkAdapter so all adapter logs use one tag.
     */
    String logTag = ActivityAdapter.tag;

    /**
     * Holder idiom: the instance is created thread-safely the first time getInstance runs.
     */
    private static class AdapterHolder {
        static UserAdapter instance = new UserAdapter();

        private AdapterHolder() {
        }
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.instance;
    }

    /**
     * 获取用户信息
     *
     * @param activity
     * @return
     */
    @Override
    public UserInfo getUserInfo(Activity activity) {
        // Returns null before any login or switch and after logoutSuccessed; between the channel
        // login and the server reply it holds the local, unchecked object.
        return userInfo;
    }

    /**
     * 登录
     *
     * @param activity
     */
    @Override
    public void login(final Activity activity) {
        Log.d(logTag, "login");
        try {

            // The channel reports through AccountListener; username is passed both as uid and as
            // userName to loginSuccessed.
            KyzhLib.startLogin(new AccountListener() {

                @Override
                public void success(String token, String username) {
                    Log.e("success: ", "***   " + username);
                    loginSuccessed(activity, username, username, token);
                }

                @Override
                public void error(String message) {
                    Log.e("success: ", message);
                    // The channel's message is forwarded as it is; loginFailed turns null into "".
                    loginFailed(message);
                }
            });

        } catch (Exception e) {
            // Catches only synchronous throws from startLogin; channel-side failures arrive
            // through error() instead.
            ExCollector.reportError(e, ExNode.LOGIN);
            loginFailed(e);

        }
    }

    /**
     * 登录失败需要回调的方法
     *
     * @param msg
     */
    public void loginFailed(String msg) {
        Log.e(logTag, "login failed content：" + msg);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    /**
     * 登录失败需要回调的方法
     *
     * @param e
     */
    public void loginFailed(Throwable e) {
        Log.e(logTag, "login failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            // e.getMessage() may be null and is not mapped to "".
            QuickSDK.getInstance().getLoginNotifier().onFailed(e.getMessage(), "");
        }
    }

    /**
     * loginSuccessed
     *
     * @param activity
     * @param uid
     * @param userName
     * @param token
     */
    public void loginSuccessed(Activity activity, String uid, String userName, String token) {
        // Set as soon as the channel login succeeds, before the server check; nothing in this
        // class resets it.
        this.loggedIn = true;
        Log.d(logTag, "login successed");

        // 登录成功后调用该方法
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // Connect.login sends the local userInfo to the server; the game hears about the login
        // only from inside this callback.
        Connect.getInstance().login(activity, userInfo, new LoginNotifier() {

            @Override
            public void onSuccess(final UserInfo serverUserInfo) {

                Log.d(logTag, "arg0.getUID()=======" + serverUserInfo.getUID());
                Log.d(logTag, "arg0.getUserName()=======" + serverUserInfo.getUserName());
                Log.d(logTag, "arg0.getToken()=======" + (TextUtils.isEmpty(serverUserInfo.getToken()) ? "" : "***"));
                Log.d(logTag, "arg0.getChannelToken()=======" + (TextUtils.isEmpty(serverUserInfo.getChannelToken()) ? "" : "***"));
                Log.d(logTag, "arg0.getRealName()=======" + serverUserInfo.getRealName());
                Log.d(logTag, "arg0.getAge()=======" + serverUserInfo.getAge());
                Log.d(logTag, "arg0.getExtra()=======" + serverUserInfo.getExtra());

                // Example: realName "1" and age "1" give realName true and age 18, so
                // setAge("18"); any other value, including null or "0", leaves age 0 and sets "0".
                int age = 0;
                boolean realName = false;
                if (!TextUtils.isEmpty(serverUserInfo.getRealName()) && serverUserInfo.getRealName().equals("1")) {
                    realName = true;
                }
                if (!TextUtils.isEmpty(serverUserInfo.getAge()) && serverUserInfo.getAge().equals("1")) {
                    age = 18;
                }

                userInfo.setAge(age >= 18 ? "18" : "0");
                // These fields go on the adapter's own userInfo, while the game receives
                // serverUserInfo, the server's object.
                userInfo.setRealName(serverUserInfo.getRealName());

                // The derived flags reach ExtendAdapter before the game's onSuccess runs.
                ExtendAdapter.getInstance().setAdultChannel(realName);
                ExtendAdapter.getInstance().setAgeChannel(age);

                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    // The game receives serverUserInfo, not the adapter's cached userInfo.
                    QuickSDK.getInstance().getLoginNotifier().onSuccess(serverUserInfo);
                }

            }

            @Override
            public void onFailed(String message, String trace) {
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    // Adds a fixed prefix to the server message; trace + "" turns a null trace
                    // into the text "null".
                    QuickSDK.getInstance().getLoginNotifier().onFailed("登录失败:" + message, trace + "");
                }

            }

            @Override
            public void onCancel() {
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    // Server-side cancellation is forwarded to the game's login notifier.
                    QuickSDK.getInstance().getLoginNotifier().onCancel();
                }
            }
        });

    }

    /**
     * 登出
     *
     * @param activity
     */
    @Override
    public void logout(Activity activity) {
        Log.d(logTag, "logout");
        try {
            // 调用渠道SDK注销

            KyzhLib.logOut(new LogoutListener() {
                @Override
                public void success() {
                    // A successful channel logout clears the cached userInfo through
                    // logoutSuccessed.
                    logoutSuccessed();
                }

                @Override
                public void error(String message) {
                    logoutFailed(message);
                }
            });
        } catch (Exception e) {
            // Only synchronous throws from KyzhLib.logOut reach this catch.
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e);
        }
    }

    /**
     * 注销失败需要回调的方法
     *
     * @param msg
     */
    public void logoutFailed(String msg) {
        Log.e(logTag, "logout failed content：" + msg);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    /***
     * 注销失败调用的方法
     *
     * @param e
     */
    public void logoutFailed(Throwable e) {
        Log.e(logTag, "logout failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier()
                    .onFailed(e.getMessage(), "");
        }
    }

    /**
     * 注销成功需要回调的方法
     */
    public void logoutSuccessed() {
        Log.d(logTag, "logout successed");
        // After this, getUserInfo returns null until the next login or switch succeeds; loggedIn
        // is left as it was.
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    /**
     * 上报玩家角色数据
     */
    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean createRole) {
        Log.d(logTag, "setGameRoleInfo");
        // The role info is recorded with CheckGameRoleInfo before it is sent to the channel.
        CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
        // 上报游戏信息
        KyzhLib.pushRoleInfo(gameRoleInfo.getGameRoleName(),
                gameRoleInfo.getGameRoleID(), gameRoleInfo.getGameRoleLevel(),
                gameRoleInfo.getGameRolePower(), gameRoleInfo.getServerID(),
                gameRoleInfo.getServerName(), new GuestLoginListener() {

                    // Both channel callbacks are empty, so the game gets no result for the role
                    // push, and createRole is not passed to the channel.
                    @Override
                    public void success() {

                    }

                    @Override
                    public void error(String message) {

                    }
                });

    }

    /**
     * 切换账户失败需要回调的方法
     *
     * @param msg
     */
    public void switchAccountFailed(String msg) {
        // Reports a switch failure; a null message becomes "".
        Log.e(logTag, "switchAccount failed content：" + msg);
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    /**
     * switchAccountSuccessed
     *
     * @param activity
     * @param uid
     * @param userName
     * @param token
     */
    public void switchAccountSuccessed(Activity activity, String uid, String userName,
                                       String token) {

        // Follows loginSuccessed step for step, but reports through the switch-account notifier
        // instead of the login notifier.
        this.loggedIn = true;
        Log.d(logTag, "switchAccount successed");

        // 登录成功后调用该方法
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);

        Connect.getInstance().login(activity, userInfo, new LoginNotifier() {

            @Override
            public void onSuccess(final UserInfo userInfo) {

                Log.d(logTag, "arg0.getUID()=======" + userInfo.getUID());
                Log.d(logTag, "arg0.getUserName()=======" + userInfo.getUserName());
                Log.d(logTag, "arg0.getToken()=======" + (TextUtils.isEmpty(userInfo.getToken()) ? "" : "***"));
                Log.d(logTag, "arg0.getChannelToken()=======" + (TextUtils.isEmpty(userInfo.getChannelToken()) ? "" : "***"));
                Log.d(logTag, "arg0.getRealName()=======" + userInfo.getRealName());
                Log.d(logTag, "arg0.getAge()=======" + userInfo.getAge());
                Log.d(logTag, "arg0.getExtra()=======" + userInfo.getExtra());

                // Same mapping as in login: only "1" counts, so realName "1" gives true and age
                // "1" gives 18.
                int age = 0;
                boolean realName = false;
                if (!TextUtils.isEmpty(userInfo.getRealName())
                        && userInfo.getRealName().equals("1")) {
                    realName = true;
                }
                if (!TextUtils.isEmpty(userInfo.getAge()) && userInfo.getAge().equals("1")) {
                    age = 18;
                }

                // Writes onto the adapter's own cached object, not onto the server's object passed
                // in.
                UserAdapter.this.userInfo.setAge(age >= 18 ? "18" : "0");
                UserAdapter.this.userInfo.setRealName(userInfo.getRealName());

                ExtendAdapter.getInstance().setAdultChannel(realName);
                ExtendAdapter.getInstance().setAgeChannel(age);

                if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
                    // Here userInfo is the server's object, the parameter, not the cached field.
                    QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(userInfo);
                }

            }

            @Override
            public void onFailed(String message, String trace) {
                if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
                    // Uses the same "登录失败:" prefix as login failures, though it goes to the
                    // switch-account notifier.
                    QuickSDK.getInstance().getSwitchAccountNotifier().onFailed("登录失败:" + message, trace + "");
                }

            }

            @Override
            public void onCancel() {
                if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
                    QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
                }
            }
        });
    }

    /**
     * 切换账户取消回调
     */
    public void switchAccountCanceled() {
        // Only forwards the cancellation; userInfo and loggedIn are left unchanged.
        Log.d(logTag, "switchAccount canceled");
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    /**
     * 登录取消回调
     */
    public void loginCanceled() {
        // Forwards a login cancellation to the game; no cached state is touched.
        Log.d(logTag, "login canceled");
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

}
