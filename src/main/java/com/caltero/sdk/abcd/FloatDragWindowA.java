/*
 * Shared state for a draggable floating web view. The touch listeners write touch positions,
 * layout position, the docked flag and the edge, and the snap timers read them after a countdown
 * to slide the view half out of sight. collapse cancels a pending snap and hides the view.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

public class FloatDragWindowA {
    public static WindowManager windowManager;
    public Activity activity;
    public WebView webView;
    public View floatView;
    public WindowManager.LayoutParams layoutParams;
    public CountDownTimer snapTimer;
    /**
     * Raw screen coordinates: down is the touch-down point, last is the previous event, and delta
     * is the last computed offset.
     */
    public float downX, downY, lastX, lastY, deltaX, deltaY;
    public boolean docked;
    /**
     * edge is 1 left, 2 right, 3 top or 4 bottom, as the listeners set it.
     */
    public int edge, screenWidth, screenHeight;

    public static void setDocked(FloatDragWindowA window, boolean docked) {
        window.docked = docked;
    }

    /**
     * Hides the floating window, as SideFloatView.hide does.
     */
    public void collapse() {
        // Cancelling first stops a countdown from docking a view that is already hidden.
        snapTimer.cancel();
        floatView.setVisibility(View.INVISIBLE);
        windowManager.updateViewLayout(floatView, layoutParams);
    }
}
