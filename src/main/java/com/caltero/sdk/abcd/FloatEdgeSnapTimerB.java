/*
 * Docks the floating web view of a FloatDragWindowB once the countdown runs out. onFinish sets the
 * docked flag, then animates the view for 500 ms so that half of it passes the edge held in
 * task.edge. When the animation ends it reports that edge to the page's callBack. The listeners
 * cancel the countdown on touch-down and restart it after a drag or undock, so docking waits for a
 * quiet countdown; onTick does nothing.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class FloatEdgeSnapTimerB extends CountDownTimer {
    public final FloatDragWindowB task;

    @Override
    public void onFinish() {
        Activity activity = task.activity;
        // A finishing activity or a missing web view means no docking at all.
        if (!activity.isFinishing() && task.webView != null) {
            // Because docked is true from the start of the slide, a touch during the animation
            // follows the undock branch in the listeners.
            FloatDragWindowB.setDocked(task, true);
            // Half the width (height at the top or bottom edge) is hidden; for width 200 the slide
            // is 100 px.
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
                    // Reports the edge, 1 to 4, to the page; the listeners send callBack(0) on
                    // touch-down.
                    task.webView.loadUrl("javascript:callBack(" + task.edge + ")");
                }
            };
            Animation animation;
            // 1 slides left, 2 right and 3 up; the last branch handles 4 and any other value, the
            // initial 0 included, by sliding down.
            if (task.edge == 1) {
                animation = new TranslateAnimation(0, -width / 2, 0, 0);
            } else if (task.edge == 2) {
                animation = new TranslateAnimation(0, width / 2, 0, 0);
            } else if (task.edge == 3) {
                // With a height of 150 the move is 75 px up.
                animation = new TranslateAnimation(0, 0, 0, -height / 2);
            } else {
                animation = new TranslateAnimation(0, 0, 0, height / 2);
            }
            Interpolator lerp = new LinearInterpolator();
            animation.setInterpolator(lerp);
            animation.setDuration(500);
            // fillAfter holds the half-hidden offset after the animation; since the window itself
            // is not moved, a later zero-offset animation is what brings the view back.
            animation.setFillAfter(true);
            animation.setAnimationListener(listener);
            task.webView.startAnimation(animation);
        }
    }

    @Override
    public void onTick(long l) {
    }

    public FloatEdgeSnapTimerB(FloatDragWindowB task, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.task = task;
    }
}
