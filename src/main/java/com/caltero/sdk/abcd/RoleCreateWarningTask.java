package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;

/**
 * Shows the message that creating new roles is blocked.
 */
public class RoleCreateWarningTask implements Runnable {

    public RoleCreateWarningTask(EmulatorGuard emulatorGuard) {

    }

    @Override
    public void run() {
        ExitDialog exitDialog = new ExitDialog(BZSDK.getInstance().getContext());
        exitDialog.show();
        // Set after show(), once the dialog has bound tvMsg.
        exitDialog.tvMsg.setText("游戏运营商禁止创建新角色,请与运营客服联系");
    }
}
