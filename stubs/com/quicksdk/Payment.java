// Stand-in for QuickSDK's Payment entry: pay routed to the channel adapter (no QuickSDK order ids).
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        QuickSdkApplication.factory.adtPay().pay(activity, "", "", orderInfo, gameRoleInfo);
    }
}
