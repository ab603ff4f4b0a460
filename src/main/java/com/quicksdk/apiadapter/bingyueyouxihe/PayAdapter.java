/*
 * Runs a channel payment for the framework. pay stores the order, sets the at-pay flag, records
 * the role through CheckGameRoleInfo and starts KyzhLib.startPay. The listener's outcomes go to
 * paySuccessed or payFailed, which relay them to the framework's pay notifier when one is set.
 * ActivityAdapter.onResume clears the at-pay flag on return to the game. The singleton keeps the
 * last order and order id for the result callbacks and getOrderId, so a later pay replaces them.
 */
package com.quicksdk.apiadapter.bingyueyouxihe;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.PayListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {


    /**
     * Copied once when the singleton is built, so a tag that ActivityAdapter sets later is not
     * seen here.
     */
    private String tag = ActivityAdapter.tag;
    private OrderInfo orderInfo;
    //判断是否在充值中
    private boolean atPay;

    /**
     * Set from pay's orderId argument; pay's channelOrderId parameter is only logged.
     */
    private String channelOrderId;

    private static class AdapterHolder {
        static PayAdapter instance = new PayAdapter();

        private AdapterHolder() {}
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.instance;
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo,
                       GameRoleInfo gameRoleInfo) {

    }

    @Override
    public void pay(final Activity activity,final String orderId, String channelOrderId, final OrderInfo orderInfo,
                    final GameRoleInfo gameRoleInfo) {
        Log.d(tag, "pay");

        // The null check runs before any field is set, so payFailed reports the cp order id stored
        // by the previous pay, or an empty id if there was none.
        if (orderInfo == null) {
            Log.e(tag, "pay orderInfo is null error, return");
            payFailed("没有订单信息");
            return;
        }
        this.channelOrderId = orderId;
        this.orderInfo = orderInfo;

        try {
            CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);

            atPay = true;
            Log.d(tag, "channelOrderID=============" +channelOrderId);
            Log.d(tag, "getOrderId()=============" +getOrderId());
            Log.d(tag, "getCallbackURL()=============" +getCallbackURL());
            // getOrderId is passed both as the order number and as the last argument; the amount
            // is turned into text by string concatenation.
            KyzhLib.startPay(activity, getOrderId(), gameRoleInfo.getServerID(), orderInfo.getAmount() + "", gameRoleInfo.getGameRoleID(),getOrderId(), new PayListener() {
                @Override
                public void error(String message) {
                    payFailed(message);
                }

                @Override
                public void success(String orderNo) {
                    // The order number the channel returns is ignored; the notifier receives the
                    // stored channelOrderId instead.
                    paySuccessed();
                }
            });
        } catch (Exception e) {
            // An exception from role setup or startPay clears the flag and reports through
            // payFailed(Throwable), which can read orderInfo because the null check already
            // passed.
            atPay = false;
            ExCollector.reportError(e, ExNode.PAY);
            payFailed(e);
        }
    }

    @Override
    public String getPayParams() {
        return null;
    }
    /**
     * 支付成功回调
     */
    public void paySuccessed() {
        Log.d(tag, "pay success");
        // The notifier is optional; with none registered the result is only logged.
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK
                    .getInstance()
                    .getPayNotifier()
                    .onSuccess(channelOrderId,
                            orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        }
    }

    /**
     * 支付失败回调
     */
    public void payFailed(Throwable t) {

        Log.e(tag, "pay failed");
        SdkAdapter.printThrowableInfo(t);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onFailed(orderInfo.getCpOrderID(), t.getMessage(), "");
        }
    }

    /**
     * 支付失败回调
     */
    public void payFailed(String errResponseStr) {
        Log.e(tag, "pay failed: " +errResponseStr);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), errResponseStr==null?"":errResponseStr, "");
        }
    }

    /**
     * 支付取消回调
     */
    public void payCanceled() {
        Log.d(tag, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onCancel(orderInfo.getCpOrderID());
        }
    }

    public boolean isAtPay() {
        return atPay;
    }

    public void setAtPay(boolean atpay) {
        this.atPay = atpay;
    }

    //获取回调地址
    public String getCallbackURL(){
       String callbackUrl = "http://callback.sdk.quicksdk.net/callback/"+ AppConfig.getInstance().getChannelType()+"/"+AppConfig.getInstance().getProductCode();
        // The returned value is always the callbackUrl config entry.
        callbackUrl = AppConfig.getInstance().getConfigValue("callbackUrl");
        return  callbackUrl;
    }

    public String getGoodsDes(){
        String goodsDes = "";
        // For a count of 1 only the name is used; otherwise the count is prefixed with no space,
        // so count 3 and name Gem give 3Gem.
        if (orderInfo.getCount()==1){
            goodsDes = "" + orderInfo.getGoodsName(); //商品描述
        }else {
            goodsDes = orderInfo.getCount() + orderInfo.getGoodsName();
        }
        return goodsDes;
    }

    public String getOrderId(){
        String orderId = this.channelOrderId;
        // Falls back to the cp order id when the stored id is empty, for example after pay was
        // called with an empty orderId.
        if (TextUtils.isEmpty(orderId)){
            orderId = orderInfo.getCpOrderID();
        }
        return orderId;
    }

}
