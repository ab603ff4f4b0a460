/*
 * Timer task that polls the server for one pending order's payment status. It posts a signed query
 * and blocks the Timer thread until the reply or a 10-second timeout. Status "02" reports the
 * payment to every ad plugin and deletes the stored row. Otherwise a fresh task is scheduled with
 * the next delay until the retry list runs out, and then the row is deleted unpaid.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 后台轮询任务 - 按重试间隔轮询订单支付结果
 */
public class OrderQueryTask extends TimerTask {
    public PendingOrder order;

    public OrderQueryTask(PendingOrder order) {
        this.order = order;
    }

    /**
     * 查询支付结果
     */
    public final boolean queryPayResult(String outTradeNo) {
        boolean payed = false;

        Map<String, Object> params = new HashMap<>();
        try {
            params.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
            params.put("version", "1.7");
            params.put("appId", BZSDK.getInstance().getAppID());

            params.put("outTradeNo", outTradeNo);

            // The map and the app key go through buildSignString and md5Hex, and the result is
            // upper-cased; if any step throws, the request is still posted without a sign.
            String sign = UiUtils.md5Hex(UiUtils.buildSignString(params, BZSDK.getInstance().getAppKey())).toUpperCase();
            params.put("sign", sign);
        } catch (Exception e) {
        }

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Status defaults to "01", so a timeout, a failed request or an unparsable reply all count
        // as unpaid.
        final String[] resultHolder = {"01"};
        HttpClient.postAsync(ApiUrls.payQueryUrl, new JSONObject(params).toString(), new HttpClient.HttpCallback() {
            @Override
            public void fail() {
            }

            @Override
            public void ok(String content) {
                LogHelper.info("处理查询结果-----" + content);
                try {
                    JSONObject json = new JSONObject(content);
                    resultHolder[0] = json.getString("status");
                } catch (Exception e) {

                } finally {
                    // Released in finally so a bad reply still wakes the waiting thread; fail()
                    // never counts down, so a failed request waits out the full timeout.
                    countDownLatch.countDown();
                }
            }
        });
        try {
            // This blocks the Timer's single thread, so other orders queued on the same timer wait
            // behind this query.
            countDownLatch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogHelper.info("返回查询结果-----" + resultHolder[0]);
        //02-支付成功
        if ("02".equals(resultHolder[0])) {
            LogHelper.info(outTradeNo + " - 订单支付成功");
            AdPluginManager manager = AdPluginManager.instance;
            PayParams payParams = order.payParams;
            GameRoleInfo roleInfo = order.roleInfo;
            // Each registered ad plugin receives the order's pay parameters and role info.
            for (int i = 0; i < manager.plugins.size(); i++) {
                manager.plugins.get(i).payAction(payParams, roleInfo);
            }
            payed = true;
        }
        return payed;
    }

    @Override
    public void run() {
        // Worked trace from the default retryCount of 1: each miss waits retryConfig[retryCount]
        // and then increments, so the misses wait 60000, 60000, 10000, 30000, 60000, 90000 and
        // 100000 ms. After seven queries the count reaches 8, and the next run deletes the row
        // without querying.
        String[] retryConfig = "60000,60000,60000,10000,30000,60000,90000,100000".split(",");
        //上次是否执行完成
        if (order.retryCount < retryConfig.length) {
            boolean payed = false;
            try {
                payed = queryPayResult(order.orderNo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!payed) {
                //本轮执行未成功进入下一轮
                int delay = Integer.valueOf(retryConfig[order.retryCount]);
                order.retryCount++;
                // A new task is created because a java.util.Timer rejects scheduling the same
                // TimerTask twice; the shared PendingOrder carries the count forward.
                OrderScheduler.timer.schedule(new OrderQueryTask(order), delay);
                LogHelper.info("任务持续执行中:" + order.orderNo);
            } else {
                Activity context = BZSDK.getInstance().getContext();
                SQLiteOpenHelper dbHelper = new OrderDbHelper(context);
                String[] uids = {order.orderNo};
                StringBuilder sbd = new StringBuilder();
                for (String uid : uids) {
                    // One "?" per order number gives "in(?)" for this single-element array, with
                    // the trailing comma removed next.
                    sbd.append('?').append(',');
                }
                sbd.deleteCharAt(sbd.length() - 1);
                dbHelper.getWritableDatabase().execSQL("delete from " + OrderDbHelper.TB_NAME +
                        " where " + OrderDbHelper.K_ORDER_NO + " in(" + sbd + ")", uids);
                dbHelper.close();
                LogHelper.info("任务执行完成,结果同步完成:" + order.orderNo);
            }
        } else {
            LogHelper.info("任务执行完成,执行次数已达上限:" + order.orderNo);
            Activity context = BZSDK.getInstance().getContext();
            SQLiteOpenHelper dbHelper = new OrderDbHelper(context);
            String[] uids = {order.orderNo};
            StringBuilder sbd = new StringBuilder();
            for (String uid : uids) {
                sbd.append('?').append(',');
            }
            sbd.deleteCharAt(sbd.length() - 1);
            dbHelper.getWritableDatabase().execSQL("delete from " + OrderDbHelper.TB_NAME +
                    " where " + OrderDbHelper.K_ORDER_NO + " in(" + sbd + ")", uids);
            dbHelper.close();
        }
    }
}
