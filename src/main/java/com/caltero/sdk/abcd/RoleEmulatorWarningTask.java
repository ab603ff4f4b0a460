package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;

/**
 * Shows the emulator-ban message on the SDK context.
 */
public class RoleEmulatorWarningTask implements Runnable {
    public RoleEmulatorWarningTask(EmulatorGuard emulatorGuard) {

    }

    @Override
    public void run() {
        ExitDialog exitDialog = new ExitDialog(BZSDK.getInstance().getContext());
        exitDialog.show();
        // Same text as the emulator task; it is set after show() so tvMsg is bound.
        exitDialog.tvMsg.setText("游戏运营商禁止模拟器登录,请跟更换设备");
    }
}
