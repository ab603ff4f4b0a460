/*
 * Connects the channel SDK's lifecycle to QuickSDK. init starts KyzhLib with the APP_ID, LOGIN_KEY
 * and PAY_KEY values read from AppConfig, and turns its success and error callbacks into calls on
 * the init notifier registered with QuickSDK. It also registers the channel's account-change
 * listener, which reports a change through UserAdapter as a logout. exit reports success at once.
 * Each success or failure helper calls its notifier only when one is registered, so with none
 * registered the only effect is log output.
 */
package com.quicksdk.apiadapter.bingyueyouxihe;

import android.app.Activity;
import android.util.Log;

import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 渠道SDK适配类
 */
public class SdkAdapter implements ISdkAdapter {

    /**
     * Private and assigned nowhere else in this class, so isShowExitDialog always returns false.
     */
    private boolean exitDialogShown = false;

    /**
     * Uses the tag from ActivityAdapter so this class and UserAdapter log under the same tag.
     */
    private static String logTag = ActivityAdapter.tag;

    /**
     * Holder idiom: the JVM creates the single instance when getInstance first touches
     * AdapterHolder, and class-initialization locking makes that thread-safe without explicit
     * synchronization.
     */
    private static class AdapterHolder {
        static SdkAdapter instance = new SdkAdapter();

        private AdapterHolder() {
        }
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.instance;
    }


    /**
     * Writes the full stack trace, causes included, to the error log between begin and end
     * markers; the Throwable overloads here and in UserAdapter call it.
     */
    public static void printThrowableInfo(Throwable e) {
        Log.e(logTag, "====printThrowableInfo begin====");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        Log.e(logTag, sw.toString());
        Log.e(logTag, "====printThrowableInfo end====");
    }

    /**
     * 获取渠道SDK的版本号
     *
     * @return String
     */
    @Override
    public String getChannelSdkVersion() {
        // Hard-coded string returned through the adapter interface; nothing here reads it from the
        // channel SDK.
        return "1.0.0";
    }

    /**
     * 获取该渠道SDK接入的子版本号
     *
     * @return String
     */
    @Override
    public String getSdkSubVersion() {
        return "1";
    }


    /**
     * Empty: this adapter does no update check and sends no callback.
     */
    @Override
    public void checkUpdate(Activity activity) {

    }


    /***
     * 初始化SDK <br>
     *
     * 初始化完成后通过回调通知游戏成功或失败 <br>
     */
    @Override
    public void init(Activity activity) {
        Log.d(logTag, "init");
        try {

            // The outcome comes through the InitListener rather than a return value, and the
            // config keys are read each time init runs.
            KyzhLib.init(activity, AppConfig.getInstance().getConfigValue("APP_ID"),
                    AppConfig.getInstance().getConfigValue("LOGIN_KEY"),
                    AppConfig.getInstance().getConfigValue("PAY_KEY"), true, true, new InitListener() {

                        @Override
                        public void success() {
                            initSuccessed();
                        }

                        @Override
                        public void error() {
                            // The channel's error callback carries no message, so the game
                            // receives an empty failure text.
                            initFailed("");
                        }
                    });


            // 设置切换账号的回调
            KyzhLib.setChangeAmountListener(new LogoutListener() {

                @Override
                public void success() {
                    // An account change in the channel reaches the game as a logout, which also
                    // clears UserAdapter's cached userInfo.
                    UserAdapter.getInstance().logoutSuccessed();
                }

                // Errors from the account change are dropped, and no notifier is called.
                @Override
                public void error(String message) {

                }
            });

        } catch (Exception e) {
            // Catches only exceptions thrown synchronously by KyzhLib.init or by the listener
            // registration; they go to ExCollector before the game hears of them.
            ExCollector.reportError(e, ExNode.INIT);
            initFailed(e);

        }
    }


    /***
     * 初始化失败后需要回调的方法。
     *
     * @param msg
     */
    public void initFailed(String msg) {
        Log.e(logTag, "init failed:" + msg);
        // The notifier is optional, so it is null-checked; the String overload maps a null message
        // to "" before passing it on.
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK
                    .getInstance()
                    .getInitNotifier()
                    .onFailed(msg == null ? "" : msg,
                            "");
        }
    }

    /***
     * 初始化失败后需要回调的方法。
     *
     * @param e
     */
    public void initFailed(Throwable e) {
        Log.e(logTag, "init failed");
        printThrowableInfo(e);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // Unlike the String overload, e.getMessage() is passed through as it is, so the game
            // may receive null.
            QuickSDK.getInstance().getInitNotifier()
                    .onFailed(e.getMessage(), "");
        }
    }


    /**
     * 初始化成功后需要回调的方法。
     */
    public void initSuccessed() {
        Log.d(logTag, "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    /**
     * 是否显示退出确定框
     *
     * @return 是否显示退出确定框
     */
    @Override
    public boolean isShowExitDialog() {
        return exitDialogShown;
    }


    /**
     * 游戏退出时调用此方法，直接回调退出成功
     *
     * @param activity
     */
    @Override
    public void exit(Activity activity) {
        Log.d(logTag, "exit");
        try {
            // There is no channel exit flow: success is reported at once, and the catch can only
            // see an exception thrown by the notifier itself.
            exitSuccessed();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            exitFailed(e);
        }

    }

    /***
     * 退出操作失败需要回调的方法。
     *
     * @param msg
     */
    public void exitFailed(String msg) {
        Log.e(logTag, "exit failed :" + msg);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK
                    .getInstance()
                    .getExitNotifier()
                    .onFailed(msg == null ? "" : msg,
                            "");
        }

    }

    /***
     * 退出操作失败需要回调的方法。
     *
     * @param e
     */
    public void exitFailed(Throwable e) {
        Log.e(logTag, "exit failed");
        printThrowableInfo(e);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier()
                    .onFailed(e.getMessage(), "");
        }
    }

    /**
     * 退出操作成功需要回调的方法。
     */
    public void exitSuccessed() {
        Log.d(logTag, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier()
                    .onSuccess();
        }
    }

}
