/*
 * Drives the floating window from touches, working on the shared FloatDragWindowA state.
 * Touch-down stops the pending dock and notes the start point. Each move shifts the window by the
 * step since the previous event, once the finger has left the window touch slop around that start
 * point. On touch-up a tap on a docked view restores it and restarts the dock countdown, a tap on
 * an undocked view collapses it and opens the gift page in CommonActivity, and a drag pins the
 * window to the nearest screen edge and restarts the countdown.
 */
package com.caltero.sdk.abcd;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

import com.caltero.sdk.activity.CommonActivity;

public class FloatWindowTouchListener implements View.OnTouchListener {
    public final FloatDragWindowA task;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling keeps the view from docking while the finger is down; callBack(0)
                // tells the page the view is active again.
                task.snapTimer.cancel();
                task.webView.loadUrl("javascript:callBack(0)");
                // down stays fixed for the whole gesture and feeds the slop tests; last is
                // overwritten on every move.
                task.lastX = task.downX = motionEvent.getRawX();
                task.lastY = task.downY = motionEvent.getRawY();
                return true;

            case MotionEvent.ACTION_MOVE: {
                // A drag that starts on a docked view first undoes the half-hidden slide. The
                // zero-offset animation with fillAfter replaces the docking one and puts the view
                // back at its layout position, and the countdown is restarted.
                if (task.docked) {
                    TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
                    animation.setDuration(100L);
                    animation.setFillAfter(true);
                    task.webView.startAnimation(animation);
                    FloatDragWindowA.windowManager.updateViewLayout(task.floatView, task.layoutParams);
                    task.snapTimer.start();
                    task.docked = false;
                }
                // Per-event step: with lastX at 300 and a raw x of 312, deltaX is 12 and the
                // window moves 12 px right.
                task.deltaX = motionEvent.getRawX() - task.lastX;
                task.deltaY = motionEvent.getRawY() - task.lastY;
                task.lastX = motionEvent.getRawX();
                task.lastY = motionEvent.getRawY();
                int touchSlop = ViewConfiguration.get(task.activity).getScaledWindowTouchSlop();
                // The test is against the touch-down point, so moves inside the slop leave the
                // window still. Because last is updated anyway, those first small steps are never
                // applied.
                if (Math.abs(task.lastX - task.downX) >= touchSlop || Math.abs(task.lastY - task.downY) >= touchSlop) {
                    WindowManager.LayoutParams params = task.layoutParams;
                    // The cast drops the fraction of each step.
                    params.x = (int) (params.x + task.deltaX);
                    params.y = (int) (params.y + task.deltaY);
                    FloatDragWindowA.windowManager.updateViewLayout(task.floatView, params);
                }
                return true;
            }

            case MotionEvent.ACTION_UP: {
                // Here the offset is measured from touch-down over the whole gesture, not from the
                // last move.
                task.deltaX = motionEvent.getRawX() - task.downX;
                task.deltaY = motionEvent.getRawY() - task.downY;
                int touchSlop = ViewConfiguration.get(task.activity).getScaledWindowTouchSlop();
                if (Math.abs(task.deltaX) < touchSlop && Math.abs(task.deltaY) < touchSlop) {
                    // A tap: undock if docked, otherwise open the gift page
                    if (task.docked) {
                        // Same restore as for a drag on a docked view, but with a 1000 ms
                        // zero-offset animation.
                        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
                        animation.setDuration(1000L);
                        animation.setFillAfter(true);
                        task.webView.startAnimation(animation);
                        FloatDragWindowA.windowManager.updateViewLayout(task.floatView, task.layoutParams);
                        task.snapTimer.start();
                        task.docked = false;
                    } else {
                        // collapse cancels the countdown and hides the view before the gift page
                        // activity starts.
                        task.collapse();
                        Intent intent = new Intent(task.activity, CommonActivity.class);
                        StringBuilder builder = new StringBuilder();
                        // The base address is written inline rather than read from
                        // ApiUrls2.API_BASE_URL, so the bz.api property does not change it.
                        intent.putExtra("intent_key_web_view_url",
                                builder.append("https://sdk.starriver.example/api/").append("app/view/userCenter/gift")
                                        .toString());
                        task.activity.startActivity(intent);
                    }
                } else {
                    // A drag: snap to the nearest screen edge
                    task.snapTimer.start();
                    // The countdown runs later on the main thread, after the edge below has been
                    // stored, so onFinish sees the new edge.
                    int x = (int) motionEvent.getRawX();
                    int y = (int) motionEvent.getRawY();
                    int distanceToRight = task.screenWidth - x;
                    // Distances to the four edges: on a 1080 by 1920 screen, a release at (900,
                    // 400) gives left 900, right 180, top 400 and bottom 1520. The right edge
                    // wins, so x becomes 1081 and edge becomes 2. Ties are settled in the order
                    // left, right, top, bottom.
                    int min = Math.min(Math.min(x, distanceToRight), Math.min(y, task.screenHeight - y));
                    if (min == x) {
                        // Only the axis of the chosen edge changes; the other coordinate keeps its
                        // dragged value.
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
        // Other actions, such as ACTION_CANCEL, are consumed with no work, so the countdown
        // cancelled on touch-down is not restarted for them.
        return true;
    }

    public FloatWindowTouchListener(FloatDragWindowA task) {
        this.task = task;
    }
}
