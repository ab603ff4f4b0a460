/*
 * Moves the floating window with the finger and settles it on release, sharing state with the snap
 * timer through FloatDragWindowA. Touch-down halts any pending dock and records where the gesture
 * began. Moves beyond the window touch slop drag the window step by step. Touch-up treats a short
 * gesture as a tap, which either restores a docked view or collapses the window and opens the gift
 * page, and treats a longer one as a drag that parks the window at the nearest edge and restarts
 * the dock countdown.
 */
package com.caltero.sdk.abcd;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

import com.caltero.sdk.activity.CommonActivity;

public class FloatWindowTouchListenerA implements View.OnTouchListener {
    public final FloatDragWindowA task;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The pending dock is stopped for the length of the touch, and callBack(0) lets
                // the page know the view is in use.
                task.snapTimer.cancel();
                task.webView.loadUrl("javascript:callBack(0)");
                // Both pairs start at the touch point; down is kept for the slop checks, while
                // last tracks the latest event.
                task.lastX = task.downX = motionEvent.getRawX();
                task.lastY = task.downY = motionEvent.getRawY();
                return true;

            case MotionEvent.ACTION_MOVE: {
                // Dragging a docked view first brings it back: a zero-offset animation kept after
                // it ends replaces the half-hidden offset, the countdown starts again and docked
                // is cleared.
                if (task.docked) {
                    TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
                    animation.setDuration(100L);
                    animation.setFillAfter(true);
                    task.webView.startAnimation(animation);
                    FloatDragWindowA.windowManager.updateViewLayout(task.floatView, task.layoutParams);
                    task.snapTimer.start();
                    task.docked = false;
                }
                // The step is relative to the previous event, so a raw y moving from 500 to 490
                // gives deltaY -10 and lifts the window 10 px.
                task.deltaX = motionEvent.getRawX() - task.lastX;
                task.deltaY = motionEvent.getRawY() - task.lastY;
                task.lastX = motionEvent.getRawX();
                task.lastY = motionEvent.getRawY();
                int touchSlop = ViewConfiguration.get(task.activity).getScaledWindowTouchSlop();
                // Until the finger is a slop away from the touch-down point the window stays put,
                // and since last still advances, those small steps are lost rather than applied
                // later.
                if (Math.abs(task.lastX - task.downX) >= touchSlop || Math.abs(task.lastY - task.downY) >= touchSlop) {
                    WindowManager.LayoutParams params = task.layoutParams;
                    // Each step is truncated to whole pixels by the cast.
                    params.x = (int) (params.x + task.deltaX);
                    params.y = (int) (params.y + task.deltaY);
                    FloatDragWindowA.windowManager.updateViewLayout(task.floatView, params);
                }
                return true;
            }

            case MotionEvent.ACTION_UP: {
                // On release the offset is measured from the touch-down point, covering the whole
                // gesture.
                task.deltaX = motionEvent.getRawX() - task.downX;
                task.deltaY = motionEvent.getRawY() - task.downY;
                int touchSlop = ViewConfiguration.get(task.activity).getScaledWindowTouchSlop();
                if (Math.abs(task.deltaX) < touchSlop && Math.abs(task.deltaY) < touchSlop) {
                    // A tap: undock if docked, otherwise open the gift page
                    if (task.docked) {
                        // Restores a docked view as on a drag, but over 1000 ms.
                        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
                        animation.setDuration(1000L);
                        animation.setFillAfter(true);
                        task.webView.startAnimation(animation);
                        FloatDragWindowA.windowManager.updateViewLayout(task.floatView, task.layoutParams);
                        task.snapTimer.start();
                        task.docked = false;
                    } else {
                        // Collapses the float before opening the gift page.
                        task.collapse();
                        Intent intent = new Intent(task.activity, CommonActivity.class);
                        StringBuilder builder = new StringBuilder();
                        // The address is built from an inline base, not from
                        // ApiUrls2.API_BASE_URL, so setting bz.api has no effect on it.
                        intent.putExtra("intent_key_web_view_url",
                                builder.append("https://sdk.starriver.example/api/").append("app/view/userCenter/gift")
                                        .toString());
                        task.activity.startActivity(intent);
                    }
                } else {
                    // A drag: snap to the nearest screen edge
                    task.snapTimer.start();
                    // The countdown fires later on the main thread, so the edge stored below is
                    // already set when onFinish reads it.
                    int x = (int) motionEvent.getRawX();
                    int y = (int) motionEvent.getRawY();
                    int distanceToRight = task.screenWidth - x;
                    // Smallest of the four edge distances: on a 720 by 1280 screen, a release at
                    // (100, 900) gives left 100, right 620, top 900 and bottom 380, so the window
                    // goes to x 0 with edge 1. Equal distances prefer left, then right, then top.
                    int min = Math.min(Math.min(x, distanceToRight), Math.min(y, task.screenHeight - y));
                    if (min == x) {
                        // Only the coordinate of the chosen edge is set; the other one keeps where
                        // the drag left it.
                        task.layoutParams.x = 0;
                        task.edge = 1;
                    } else if (min == distanceToRight) {
                        task.layoutParams.x = task.screenWidth + 1;
                        task.edge = 2;
                    } else if (min == y) {
                        task.layoutParams.y = 0;
                        task.edge = 3;
                    } else {
                        task.layoutParams.y = task.screenHeight + 1;
                        task.edge = 4;
                    }
                    FloatDragWindowA.windowManager.updateViewLayout(task.floatView, task.layoutParams);
                }
                return true;
            }
        }
        // Any other action, ACTION_CANCEL among them, is consumed without work, leaving the
        // countdown stopped since touch-down.
        return true;
    }

    public FloatWindowTouchListenerA(FloatDragWindowA task) {
        this.task = task;
    }
}
