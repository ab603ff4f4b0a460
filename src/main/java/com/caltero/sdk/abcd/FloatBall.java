/*
 * Holds the state that FloatBallTouchListener and FloatBallHideTimer share for a floating ball
 * window: its views and layout params, the drag coordinates, the hidden flag and the edge the ball
 * sits on.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * State of the floating ball, shared by FloatBallHideTimer and FloatBallTouchListener.
 */
public class FloatBall {
    public static WindowManager windowManager;
    public Activity activity;
    public WebView webView;
    public View floatView;
    public WindowManager.LayoutParams layoutParams;
    public CountDownTimer hideTimer;
    public float downX, downY, lastX, lastY, deltaX, deltaY;
    public boolean hidden;
    /**
     * The edge is 1 for left, 2 for right, 3 for top and 4 for bottom, as the touch listener sets
     * it on release.
     */
    public int edge, screenWidth, screenHeight;

    public static void setHiddenState(FloatBall ball, boolean hidden) {
        ball.hidden = hidden;
    }

    /**
     * Hides the ball window, as SideFloatView.hide does.
     */
    public void collapse() {
        hideTimer.cancel();
        floatView.setVisibility(View.INVISIBLE);
        windowManager.updateViewLayout(floatView, layoutParams);
    }
}
