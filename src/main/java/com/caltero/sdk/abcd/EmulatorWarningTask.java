/*
 * Runnable that opens an ExitDialog on the SDK context and fills its message with a fixed
 * emulator-login notice.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;

public class EmulatorWarningTask implements Runnable {
    public EmulatorWarningTask(EmulatorGuard emulatorGuard) {

    }

    @Override
    public void run() {
        ExitDialog exitDialog = new ExitDialog(BZSDK.getInstance().getContext());
        exitDialog.show();
        exitDialog.tvMsg.setText("游戏运营商禁止模拟器登录,请跟更换设备");
    }
}
