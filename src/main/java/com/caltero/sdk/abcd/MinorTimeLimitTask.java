package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

/**
 * Shows AntiAddictionExitDialog on the SDK context when the 22:00 to 08:00 limit applies.
 */
public final class MinorTimeLimitTask implements Runnable {
    @Override
    public void run() {
        LogHelper.info("防沉迷-小学生用户 22时到次日8时不可游戏,引导用户认证");
        new AntiAddictionExitDialog(BZSDK.getInstance().getContext()).show();
    }
}
