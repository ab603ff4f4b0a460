/*
 * Converts a payment request and role data into the channel SDK's role and order objects, then
 * starts the channel payment on the main thread. Role level comes from the user provider's static
 * roleLevel, so it reflects the last role upload.
 */
package com.fensatia.channeladapter;

import android.app.Activity;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.provider.BZPayProvider;
import com.quicksdk.Payment;
import com.quicksdk.entity.OrderInfo;

public class ChannelSDKPayProvider extends BZPayProvider {

    public ChannelSDKPayProvider(Activity activity) {

    }

    /**
     * 发起支付请求。
     */
    @Override
    public void doPay(final Activity activity, final PayParams bzParams, final GameRoleInfo bzRole) {
        final com.quicksdk.entity.GameRoleInfo gameRoleInfo = new com.quicksdk.entity.GameRoleInfo();
        gameRoleInfo.setServerID(bzRole.getServerId());
        gameRoleInfo.setServerName(bzRole.getServerName());
        gameRoleInfo.setGameRoleName(bzRole.getRoleName());
        gameRoleInfo.setGameRoleID(bzRole.getRoleId());
        gameRoleInfo.setGameUserLevel(ChannelSDKUserProvider.roleLevel);
        // A missing VIP level or balance defaults to "0", and a missing party name to fixed
        // placeholder text.
        gameRoleInfo.setVipLevel(bzRole.getVipLevel() == null ? "0" : bzRole.getVipLevel());
        gameRoleInfo.setGameBalance(bzRole.getAmount() == null ? "0" : bzRole.getAmount().toString());
        gameRoleInfo.setPartyName(bzRole.getPartyName() == null ? "无" : bzRole.getPartyName());
        // Creation time is the current time in seconds, not a stored value.
        gameRoleInfo.setRoleCreateTime("" + (System.currentTimeMillis() / 1000));

        final OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(bzParams.getOutTradeNo());
        orderInfo.setGoodsName(bzParams.getPropsName());
        // Count is 1, so amount and price both carry the full order amount.
        orderInfo.setCount(1);
        orderInfo.setAmount(bzParams.getAmount().doubleValue());
        orderInfo.setGoodsID("1111");
        orderInfo.setGoodsDesc(bzParams.getPropsName());
        orderInfo.setPrice(bzParams.getAmount().doubleValue());
        orderInfo.setExtrasParams(bzParams.getBzExt());
        orderInfo.setCallbackUrl("https://sdk.payments.example/api/tradeplatform/notify2/007/"+bzParams.getOutTradeNo());
        // The payment call itself is posted through the SDK's main-thread runner.
        BZSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
            }
        });
    }
}
