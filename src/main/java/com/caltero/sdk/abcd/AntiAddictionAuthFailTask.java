/*
 * When run, logs a failed anti-addiction verification and shows a RealNameDialog, built with 1, on
 * the SDK's current activity.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

public final class AntiAddictionAuthFailTask implements Runnable {
    @Override
    public void run() {
        LogHelper.info("防沉迷状态认证失败,引导用户重新认证");
        new RealNameDialog(BZSDK.getInstance().getContext(), 1).show();
    }
}
