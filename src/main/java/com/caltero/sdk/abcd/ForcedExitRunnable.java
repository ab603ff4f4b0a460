/*
 * Logs that a primary-school user's play time is used up and shows the anti-addiction exit dialog.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

public final class ForcedExitRunnable implements Runnable {
   public void run() {
      LogHelper.info("防沉迷-游戏时长已满-用户小学生,直接退出游戏");
      (new AntiAddictionExitDialog(BZSDK.getInstance().getContext())).show();
   }
}
