// Stand-in for the Kyzh channel SDK's calls: no channel UI or server. Login answers the account
// set by KyzhSdk.init (system property "kyzh.account") or setLoginAccount; pay succeeds only for
// an order number the test marked paid (markPaid); fireAccountChange plays the channel's account
// change.
package com.kyzh.sdk2.init;

import android.app.Activity;

import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class KyzhLib {

    private static volatile String loginAccount;
    private static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private static LogoutListener changeAmountListener;
    private static volatile String[] pushedRole;

    public static void init(Activity activity, String appId, String loginKey, String payKey,
                            boolean option1, boolean option2, InitListener listener) {
        listener.success();
    }

    public static void setChangeAmountListener(LogoutListener listener) {
        changeAmountListener = listener;
    }

    public static void startLogin(AccountListener listener) {
        String account = loginAccount;
        if (account == null || account.isEmpty()) {
            listener.error("no account");
            return;
        }
        listener.success(UUID.randomUUID().toString().replace("-", ""), account);
    }

    public static void logOut(LogoutListener listener) {
        listener.success();
    }

    public static void pushRoleInfo(String roleName, String roleId, String roleLevel, String rolePower,
                                    String serverId, String serverName, GuestLoginListener listener) {
        pushedRole = new String[] {roleName, roleId, roleLevel, rolePower, serverId, serverName};
        listener.success();
    }

    public static void startPay(Activity activity, String orderNo, String serverId, String amount,
                                String roleId, String extOrderNo, PayListener listener) {
        if (paidOrders.contains(orderNo)) {
            listener.success(orderNo);
        } else {
            listener.error("unpaid");
        }
    }

    /** Test hook: the account the next startLogin answers; null or "" makes it answer error. */
    public static void setLoginAccount(String account) {
        loginAccount = account;
    }

    /** Test hook: startPay for this order number answers success. */
    public static void markPaid(String orderNo) {
        paidOrders.add(orderNo);
    }

    /** Test hook: the last role pushRoleInfo got (name, id, level, power, server id, server name). */
    public static String[] pushedRole() {
        return pushedRole;
    }

    /** Test hook: the channel reports an account change to the listener set by setChangeAmountListener. */
    public static void fireAccountChange() {
        changeAmountListener.success();
    }
}
