/*
 * When run, logs that a minor's play time is used up and shows AntiAddictionExitDialog, whose
 * button quits the game.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

public final class AntiAddictionTimeUpTask implements Runnable {
    @Override
    public void run() {
        LogHelper.info("防沉迷-游戏时长已满-用户小学生,直接退出游戏");
        new AntiAddictionExitDialog(BZSDK.getInstance().getContext()).show();
    }
}
