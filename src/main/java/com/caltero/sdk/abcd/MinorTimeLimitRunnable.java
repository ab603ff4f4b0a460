/*
 * Logs that guests cannot play between 22:00 and 08:00 and shows a RealNameDialog built with
 * argument 1.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

public final class MinorTimeLimitRunnable implements Runnable {
   public void run() {
      LogHelper.info("防沉迷-游客 22时到次日8时不可游戏,引导用户认证");
      (new RealNameDialog(BZSDK.getInstance().getContext(), 1)).show();
   }
}
