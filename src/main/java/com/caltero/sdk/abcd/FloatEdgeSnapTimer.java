/*
 * Docks the floating web view when a countdown ends. onFinish marks the shared FloatDragWindowA as
 * docked and slides its web view half past the edge stored in task.edge over 500 ms. When the
 * slide ends it calls the page's callBack with that edge. The touch listeners cancel this timer on
 * touch-down and restart it after a drag or undock, so docking happens only after the window has
 * rested for the full countdown; onTick does nothing.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class FloatEdgeSnapTimer extends CountDownTimer {
    public final FloatDragWindowA task;

    @Override
    public void onFinish() {
        Activity activity = task.activity;
        // No docking when the activity is closing or the web view is gone, so nothing is animated
        // on a dying window.
        if (!activity.isFinishing() && task.webView != null) {
            // docked is set before the slide starts, so a touch during the 500 ms animation
            // already takes the listeners' undock path.
            FloatDragWindowA.setDocked(task, true);
            // Half the web view width (height at the top or bottom edge) is slid out of sight; for
            // width 200 the move is 100 px toward the left or right edge.
            int width = task.webView.getWidth();
            int height = task.webView.getHeight();
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Tells the page which edge the view docked on, 1 to 4; the listeners send 0
                    // to the same function on touch-down.
                    task.webView.loadUrl("javascript:callBack(" + task.edge + ")");
                }
            };
            Animation animation;
            // Edges 1 to 3 are left, right and top; the final branch covers edge 4 and any other
            // value, including the initial 0, and slides the view down.
            if (task.edge == 1) {
                animation = new TranslateAnimation(0, -width / 2, 0, 0);
            } else if (task.edge == 2) {
                animation = new TranslateAnimation(0, width / 2, 0, 0);
            } else if (task.edge == 3) {
                // Integer halving: a height of 121 moves the view 60 px up.
                animation = new TranslateAnimation(0, 0, 0, -height / 2);
            } else {
                animation = new TranslateAnimation(0, 0, 0, height / 2);
            }
            Interpolator lerp = new LinearInterpolator();
            animation.setInterpolator(lerp);
            animation.setDuration(500);
            // The animation moves only the drawing, not the window. fillAfter keeps the view at
            // the offset once the animation ends, until a listener starts a zero-offset animation
            // to bring it back.
            animation.setFillAfter(true);
            animation.setAnimationListener(listener);
            task.webView.startAnimation(animation);
        }
    }

    @Override
    public void onTick(long l) {
    }

    public FloatEdgeSnapTimer(FloatDragWindowA task, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.task = task;
    }
}
