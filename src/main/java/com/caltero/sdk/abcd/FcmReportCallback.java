/*
 * Logs the anti-addiction report's reply body on success, or a fixed line on failure; nothing else
 * changes.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.utils.LogHelper;

/**
 * 防沉迷状态上报结果,只记录日志
 */
public class FcmReportCallback implements HttpClient.HttpCallback {

    @Override
    public void ok(String data) {
        LogHelper.info("防沉迷上报结果: " + data);
    }

    @Override
    public void fail() {
        LogHelper.info("防沉迷上报失败");
    }
}
