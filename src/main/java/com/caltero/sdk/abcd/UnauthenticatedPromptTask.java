/*
 * Logs the event, then opens a RealNameDialog on the SDK context to prompt an unverified user.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

public final class UnauthenticatedPromptTask implements Runnable {

    @Override
    public void run() {
        LogHelper.info("防沉迷-用户未认证,引导用户认证");
        new RealNameDialog(BZSDK.getInstance().getContext(), 0).show();
    }
}
