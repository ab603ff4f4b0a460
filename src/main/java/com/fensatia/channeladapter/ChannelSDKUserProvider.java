/*
 * Adapts the channel SDK's user flow to the BZSDK user provider. The constructor registers one
 * notifier per channel event, each translated into a BZSDK call: init as code 1 or 2, login
 * success into channelLogin, login failure and switch-account cancel or failure into login code 5,
 * a successful switch into a logout and then login code 4, and payment outcomes into status "02",
 * "01" or "09". login, logout, exit and role upload forward to the channel SDK. Role upload keeps
 * state in static fields that the payment provider also reads.
 */
package com.fensatia.channeladapter;

import android.app.Activity;

import com.fensatia.quickrh.QuickActivityCallbackAdapter;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.InitResult;
import com.caltero.sdk.PayResult;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.provider.BZUserProvider;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Map;

public class ChannelSDKUserProvider extends BZUserProvider {

    public ChannelSDKUserProvider(Activity activity) {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                InitResult result = new InitResult(1, "success");
                BZSDK.getInstance().onInitResult(result);
            }

            @Override
            public void onFailed(String message, String trace) {
                InitResult result = new InitResult(2, message);
                BZSDK.getInstance().onInitResult(result);
            }
        });
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("userId", userInfo.getUID());
                data.put("token", userInfo.getToken());
                // The channel uid and token go to channelLogin for the current channel instead of
                // being reported as a login result directly.
                BZSDK.getInstance().channelLogin(data, BZSDK.getInstance().getCurrChannel());
            }

            // A cancelled login reports nothing, so no login result reaches BZSDK.
            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String message, String trace) {
                BZSDK.getInstance().onLoginResult(5, null);
            }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                BZSDK.getInstance().onLogout();
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A successful switch is delivered as a logout followed by a login result with
                // code 4; the channel uid fills both the SDK and user id fields, and the user name
                // fills both name fields.
                BZSDK.getInstance().onLogout();
                UToken uToken = new UToken();
                uToken.setSdkUserID(userInfo.getUID());
                uToken.setUserID(userInfo.getUID());
                uToken.setToken(userInfo.getToken());
                uToken.setSdkUsername(userInfo.getUserName());
                uToken.setUsername(userInfo.getUserName());
                BZSDK.getInstance().onLoginResult(4, uToken);
            }

            @Override
            public void onCancel() {
                BZSDK.getInstance().onLoginResult(5, null);
            }

            @Override
            public void onFailed(String message, String trace) {
                BZSDK.getInstance().onLoginResult(5, null);
            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            // Only the status is filled in; the order ids passed to these callbacks are not
            // forwarded.
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                final PayResult payResult = new PayResult();
                payResult.setStatus("02");
                BZSDK.getInstance().onPayResult(payResult);
            }

            @Override
            public void onCancel(String cpOrderID) {
                final PayResult payResult = new PayResult();
                payResult.setStatus("01");
                BZSDK.getInstance().onPayResult(payResult);
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                final PayResult payResult = new PayResult();
                payResult.setStatus("09");
                BZSDK.getInstance().onPayResult(payResult);
            }
        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Channel exit success is forwarded as onExit; a failed exit reports nothing.
                BZSDK.getInstance().onExit();
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });
        BZSDK.getInstance().setActivityCallback(new QuickActivityCallbackAdapter());
        // supportMethod is inherited; it is filled last, after all notifiers are set.
        initSupportMethod(supportMethod);
    }

    /**
     * Last uploaded role level, read by the pay provider; it is "1" until setGameRoleInfo runs.
     */
    public static String roleLevel="1";
    /**
     * One-shot gate: only the first setGameRoleInfo call can report role creation, and every call
     * sets it to false.
     */
    public static boolean bzcreateRole=true;

    /**
     * 初始化支持的方法。
     *
     * @param supportMethod 支持的方法集合。
     */
    @Override
    public void initSupportMethod(Map<String, String> supportMethod) {

        // The exit key is added only when the channel reports that it shows its own exit dialog.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            supportMethod.put("exit", "");
        }
    }

    @Override
    public void login(final Activity activity) {
        User.getInstance().login(activity);
    }

    /**
     * 登出。
     */
    @Override
    public void logout(final Activity activity) {
        User.getInstance().logout(activity);
    }

    /**
     * 上传用户数据。
     *
     * @param roleInfo   用户信息。
     * @param createRole 是否为创建角色行为。
     */
    @Override
    public void setGameRoleInfo(final Activity activity, final UserExtraData roleInfo, final boolean createRole) {
        final GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(roleInfo.getServerId());
        gameRoleInfo.setServerName(roleInfo.getServerName());
        gameRoleInfo.setGameRoleName(roleInfo.getRoleName());
        gameRoleInfo.setGameRoleID(roleInfo.getRoleId());
        // Null optional fields get defaults: "0" for balance and VIP level, "1" for party and
        // profession ids and names, and fixed text for party name and gender.
        gameRoleInfo.setGameBalance(roleInfo.getAmount() == null ? "0" : roleInfo.getAmount().toString());
        gameRoleInfo.setVipLevel(roleInfo.getVipLevel() == null ? "0" : roleInfo.getVipLevel());
        gameRoleInfo.setGameUserLevel(roleInfo.getRoleLevel());
        // Stored for doPay, which sends this level with each order.
        roleLevel=roleInfo.getRoleLevel();
        gameRoleInfo.setPartyName(roleInfo.getPartyName() == null ? "无" : roleInfo.getPartyName());
        gameRoleInfo.setRoleCreateTime(roleInfo.getRoleCreateTime());
        gameRoleInfo.setPartyId(roleInfo.getPartyId() == null ? "1" : roleInfo.getPartyId());
        gameRoleInfo.setGameRoleGender(roleInfo.getRoleGender() == null ? "男" : roleInfo.getRoleGender());
        gameRoleInfo.setGameRolePower(roleInfo.getRolePower());
        gameRoleInfo.setPartyRoleId(roleInfo.getPartyRoleId() == null ? "1" : roleInfo.getPartyRoleId());
        gameRoleInfo.setPartyRoleName(roleInfo.getPartyRoleName() == null ? "1" : roleInfo.getPartyRoleName());
        gameRoleInfo.setProfessionId(roleInfo.getProfessionId() == null ? "1" : roleInfo.getProfessionId());
        gameRoleInfo.setProfession(roleInfo.getProfessionName() == null ? "1" : roleInfo.getProfessionName());
        gameRoleInfo.setFriendlist("无");
        // Power becomes "0" when it is null or the literal string "null".
        if ("null".equals(gameRoleInfo.getGameRolePower()) || gameRoleInfo.getGameRolePower() == null) {
            gameRoleInfo.setGameRolePower("0");
        }
        // Example: a first call with createRole true reports creation; a second call with true
        // reports false, because the gate was already cleared.
        boolean finalCreateRole =  bzcreateRole ? createRole : false;
        bzcreateRole=false;
        BZSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (finalCreateRole) { //创建角色时以当前时间作为创建时间
                    gameRoleInfo.setRoleCreateTime("" + (System.currentTimeMillis() / 1000));
                }
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, finalCreateRole); //true代表创建角色行为
            }
        });
    }

    /**
     * 调用渠道退出。
     */
    @Override
    public void exit(final Activity activity) {
        Sdk.getInstance().exit(activity);
    }

    /**
     * 获取设备号。
     */
    @Override
    public String getDeviceNo(final Activity activity) {
        return Extend.getInstance().getDeviceID(activity);
    }

    @Override
    public String getPayType() {
        return "007";
    }
}
