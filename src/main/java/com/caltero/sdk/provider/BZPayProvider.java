/*
 * Base payment channel that turns a pay call into a server-side order, then hands the filled
 * PayParams to subclasses through doPay. pay first asks the SDK whether the amount may be charged.
 * getOrderNo then builds and signs the order fields, and a config-driven rule may open a PayDialog
 * instead of sending them. When pay/transfer answers with returnCode "0", the channel order
 * number, optional ext and pay code are copied into payParams before doPay runs.
 */
package com.caltero.sdk.provider;

import android.app.Activity;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.ApiUrls2;
import com.caltero.sdk.abcd.DialogRegistry;
import com.caltero.sdk.abcd.EmulatorGuard;
import com.caltero.sdk.abcd.HttpClient;
import com.caltero.sdk.abcd.PayChannel;
import com.caltero.sdk.abcd.PayDialog;
import com.caltero.sdk.abcd.UiUtils;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.plugin.BZUser;
import com.caltero.sdk.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BZPayProvider implements PayChannel {
    @Override
    public void pay(final Activity activity, final PayParams payParams, final GameRoleInfo gameRoleInfo) {
        // intValue drops the fraction, so an amount of 6.99 is checked as 6.
        if (BZSDK.getInstance().checkFcmPay(activity, payParams.getAmount().intValue())) {
            getOrderNo(activity, payParams, gameRoleInfo);
        }
    }


    @Override
    public boolean isSupportMethod(String methodName) {
        // Every method name is reported as supported.
        return true;
    }

    public void getOrderNo(final Activity activity, final PayParams payParams, final GameRoleInfo gameRoleInfo) {
        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("paytype", BZUser.getInstance().getPayType());
        parms.put("gameUserId", payParams.getGameUserId());
        parms.put("channelGameCode", payParams.getChannelGameCode());
        parms.put("version", payParams.getVersion());
        parms.put("outTradeNo", payParams.getOutTradeNo());
        parms.put("appId", payParams.getAppId());
        // setScale(2) without a rounding mode turns 6 into 6.00 but throws ArithmeticException for
        // an amount with more than two decimals, such as 6.005.
        parms.put("amount", payParams.getAmount().setScale(2));
        parms.put("serverId", payParams.getServerId());
        parms.put("serverName", payParams.getServerName());
        parms.put("roleId", payParams.getRoleId());
        parms.put("roleName", payParams.getRoleName());
        parms.put("propsName", payParams.getPropsName());
        parms.put("userName", payParams.getUserName());

        // The sign covers every field above plus the app key; it is computed before the sign entry
        // itself is added.
        String signString = UiUtils.buildSignString(parms, BZSDK.getInstance().getAppKey());

        String sign = UiUtils.md5Hex(signString).toUpperCase();
        parms.put("sign", sign);

        // When a pay rule is met, the pay dialog is shown instead of requesting an order
        boolean show = false;
        // payRules is stored as a string, userDay as a Long and the other values as Integers,
        // matching the casts below. Rule 2 shows the dialog once userAmount exceeds amount, rule 3
        // once userCount reaches count, and any other rule value leaves show false.
        if (EmulatorGuard.getInstance().isPayRuleEnabled()) {
            int rule = Integer.parseInt((String) EmulatorGuard.channelConfig.get("payRules"));
            if (1 == rule) {
                long userDay = (Long) EmulatorGuard.extraConfig.get("userDay");
                int day = (Integer) EmulatorGuard.channelConfig.get("day");
                // day*24*60*60 is computed in int before the long multiply, so day 3 gives 259200
                // * 1000L = 259200000 ms; the int part stays in range only up to day 24855.
                show = System.currentTimeMillis() > userDay + day * 24 * 60 * 60 * 1000L;
            } else {
                if (2 == rule) {
                    int userAmount = (Integer) EmulatorGuard.extraConfig.get("userAmount");
                    int amount = (Integer) EmulatorGuard.channelConfig.get("amount");
                    show = userAmount > amount;
                } else if (3 == rule) {
                    int userCount = (Integer) EmulatorGuard.extraConfig.get("userCount");
                    int count = (Integer) EmulatorGuard.channelConfig.get("count");
                    show = userCount >= count;
                }
            }
        }
        if (show) {
            PayDialog form = new PayDialog(activity, payParams, gameRoleInfo);
            DialogRegistry.dialogs.add(form);
            form.show();
        } else {
            HttpClient.postAsync(ApiUrls2.API_BASE_URL + "pay/transfer", new JSONObject(parms).toString(), new HttpClient.HttpCallback() {
                @Override
                public void ok(String response) {
                    try {
                        LogHelper.info("示例支付", response);
                        JSONObject jsonObject = new JSONObject(response);
                        // A non-zero returnCode ends here with no toast and no doPay call.
                        if ("0".equals(jsonObject.getString("returnCode"))) {
                            // outTradeNo is overwritten with the server's outChannelNo, so doPay
                            // sees the channel's order number rather than the game's.
                            payParams.setOutTradeNo(jsonObject.getString("outChannelNo"));
                            if (jsonObject.has("ext")) {
                                payParams.setBzExt(jsonObject.getString("ext"));
                            }
                            payParams.setPayCode(jsonObject.getString("payCode"));
                            doPay(activity, payParams, gameRoleInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail() {
                    // Failure only shows a toast; payParams is left unchanged and doPay is not
                    // called.
                    UiUtils.showToastOnUi(activity, "示例游戏请求失败请稍后再试");
                }
            });
        }
    }

    /**
     * Subclass hook, reached only after an accepted order response, with outTradeNo, payCode and
     * any ext already set.
     */
    public void doPay(Activity activity, PayParams payParams, GameRoleInfo gameRoleInfo) {
    }
}
