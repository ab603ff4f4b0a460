// Stand-in for QuickSDK's IPayAdapter: channel pay.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {

    void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);

    void pay(Activity activity, String orderId, String channelOrderId, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);

    String getPayParams();
}
