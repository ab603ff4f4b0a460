/*
 * Logs the online-time report's reply or failure. Each line is tagged with the type given at
 * construction so reports of different types can be told apart.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.utils.LogHelper;

/**
 * 在线时长上报结果,只记录日志
 */
public class LineTimeReportCallback implements HttpClient.HttpCallback {

    public final int type;

    public LineTimeReportCallback(int type) {
        this.type = type;
    }

    @Override
    public void ok(String data) {
        LogHelper.info("在线时长上报结果(" + type + "): " + data);
    }

    @Override
    public void fail() {
        LogHelper.info("在线时长上报失败(" + type + ")");
    }
}
