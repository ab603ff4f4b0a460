/*
 * When the timer fires, closes all registered dialogs and the progress dialog, switching to the
 * main thread first because Timer runs tasks on its own thread.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;

import java.util.TimerTask;

public final class TimeoutTask extends TimerTask {
    @Override
    public void run() {
        BZSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DialogRegistry.dismissAll();
                PayStateManager.dismissProgress();

            }
        });
    }
}
