/*
 * Starts payment polling for a new order, but only when at least one ad plugin is registered. The
 * order is saved through OrderStore, and a save failure is only logged. The first OrderQueryTask
 * runs after 6000 ms on this static timer, which later tasks also reuse.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.utils.LogHelper;

import java.util.Timer;

/**
 * 订单支付结果查询任务调度
 */
public class OrderScheduler {
    public static Timer timer = new Timer();

    public static void scheduleOrderQuery(String orderNo,PayParams params,GameRoleInfo roleInfo) {
        if (AdPluginManager.instance.plugins.size() > 0) {
            PendingOrder order = new PendingOrder();
            order.orderNo = orderNo;
            order.payParams = params;
            order.roleInfo = roleInfo;
            try {
                OrderStore orderStore = new OrderStore(BZSDK.getInstance().getContext());
                orderStore.saveOrder(order);
            } catch (Exception e) {
                LogHelper.error("持久化数据失败"+e.toString());
            }
            timer.schedule(new OrderQueryTask(order), 6000);
        } else {
            LogHelper.info("当前未开启adplugin无需创建查询任务");
        }
    }
}
