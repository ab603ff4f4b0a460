/*
 * Turns SDK callbacks for init, login, account switch, logout, payment and exit into JSON messages
 * shaped as an action plus a data object, which the activity posts to the page's JavaScript. It
 * also updates the activity's loginPending, initStarted and initDone flags. Init completion is
 * recorded only for the two known init codes.
 */
package com.fensatia.channel.game.callback;

import android.util.Log;

import com.fensatia.channel.game.GameActivity;
import com.caltero.sdk.DefaultBZSDKListener;
import com.caltero.sdk.InitResult;
import com.caltero.sdk.PayResult;
import com.caltero.sdk.bean.UToken;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkEventListener extends DefaultBZSDKListener {
    public final GameActivity activity;
    public SdkEventListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitResult(InitResult result) {
        //注意回调的判断方法 不可改动
        switch (result.getCode()) {
            // Code 1 is success and 2 is failure, as the user provider builds them; in both cases
            // a pending login is retried, with the flag cleared before login is called.
            case 1:
                if (activity.loginPending) {
                    Log.d("jsShell.ma", "init success...retry login");
                    activity.loginPending = false;
                    activity.login();
                }
                break;
            case 2:
                String msg = result.getExtension();
                Log.d("jsShell.ma", "init failed msg:" + msg);
                if (activity.loginPending) {
                    Log.d("jsShell.ma", "init failed...retry login");
                    activity.loginPending = false;
                    activity.login();
                }
                break;
            // Unknown codes return here, leaving initStarted and initDone unchanged.
            default:
                return;
        }
        activity.initStarted = false;
        activity.initDone = true;
    }

    @Override
    public void onLoginResult(int responseCode, UToken token) {
        JSONObject loginProcessResult = new JSONObject();
        // 4 reports success with the token's user fields and 5 reports failure; any other code
        // returns without posting anything to the page.
        switch (responseCode) {
            case 4:
                Log.d("jsShell.ma", "login success");
                activity.loginPending = false;
                try {
                    loginProcessResult.put("action", "loginNotify");
                    JSONObject data = new JSONObject();
                    data.put("status", true);
                    data.put("userId", token.getUserID());
                    data.put("userName", token.getUsername());
                    data.put("token", token.getToken());
                    loginProcessResult.put("data", data);
                } catch (JSONException e) {
                    GameUtils.printThrowableInfo(e);
                }
                break;
            case 5:
                Log.d("jsShell.ma", "login failed ");
                activity.loginPending = false;
                try {
                    loginProcessResult.put("action", "loginNotify");
                    JSONObject data = new JSONObject();
                    data.put("status", false);
                    data.put("status_key", "failed");
                    data.put("message", "fail");
                    loginProcessResult.put("data", data);
                } catch (JSONException e) {
                    GameUtils.printThrowableInfo(e);
                }
                break;
            default:
                return;
        }
        activity.postToJs(loginProcessResult);
    }

    @Override
    public void onSwitchAccount(int responseCode, UToken userInfo) {
        Log.d("jsShell.ma", "switch account success");
        //处理切换账号业务
        JSONObject switchResult = new JSONObject();
        try {
            switchResult.put("action", "switchAccountNotify");
            JSONObject data = new JSONObject();
            // 4 is success, as in onLoginResult; on any other code the token is not read.
            data.put("status", responseCode == 4);
            if (responseCode == 4) {
                data.put("userId", userInfo.getUserID());
                data.put("username", userInfo.getUsername());
                data.put("token", userInfo.getToken());
            }
            switchResult.put("data", data);
        } catch (JSONException e) {
            GameUtils.printThrowableInfo(e);
        }
        activity.postToJs(switchResult);
    }

    @Override
    public void onLogout() {
        // Logout reloads the game from gameUrl rather than posting a message to the page.
        activity.webView.loadUrl(activity.gameUrl);
    }

    @Override
    public void onPayResult(PayResult result) {
        // Any exception while building or posting is swallowed, so on such a failure the page gets
        // no payNotify.
        try {
            JSONObject payResult = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("productID", result.getProductID());
            data.put("productName", result.getProductName());
            data.put("extension", result.getExtension());
            payResult.put("action", "payNotify");
            // Status is true only for "02", the code the user provider sets on payment success;
            // "01" and "09" both give false.
            data.put("status", "02".equals(result.getStatus()));
            payResult.put("data", data);
            activity.postToJs(payResult);
        } catch (Exception e) {
        }
    }

    @Override
    public void onGameExit() {
        Log.d("jsShell.ma", "exit success");
        JSONObject exitResult = new JSONObject();
        try {
            exitResult.put("action", "exitNotify");
            JSONObject data = new JSONObject();
            data.put("status", true);
            exitResult.put("data", data);
        } catch (JSONException e) {
            GameUtils.printThrowableInfo(e);
        }
        // The message is posted before finish, and System.exit then ends the whole process.
        activity.postToJs(exitResult);
        activity.finish();
        System.exit(0);
    }
}
