/*
 * Drives the floating ball from raw touch events. A press stops the hide countdown and notifies
 * the page script. A move drags the window once it passes the window touch slop. A release either
 * snaps the ball to the nearest screen edge or, for a tap, reveals a hidden ball or opens the gift
 * page in CommonActivity. All coordinates come from getRawX and getRawY, so they are measured on
 * the screen rather than in the view.
 */
package com.caltero.sdk.abcd;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;

import com.caltero.sdk.activity.CommonActivity;

public class FloatBallTouchListener implements View.OnTouchListener {

    public final FloatBall ball;

    public FloatBallTouchListener(FloatBall ball) {
        this.ball = ball;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                FloatBall ballView = ball;
                ballView.hideTimer.cancel();
                // The page is called with 0 here, while the hide timer passes an edge number.
                ballView.webView.loadUrl("javascript:callBack(0)");
                ballView.downX = event.getRawX();
                ballView.downY = event.getRawY();
                // lastX and lastY track the previous event for per-move deltas; downX and downY
                // stay fixed so the whole gesture can be measured.
                ballView.lastX = event.getRawX();
                ballView.lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                FloatBall ballv = ball;

                if (ballv.hidden) {
                    // A zero-offset animation with fill-after replaces the half-off translation
                    // that the hide timer left, which brings the ball back into view.
                    final TranslateAnimation ta = new TranslateAnimation(
                            0, 0, 0, 0);
                    //设置播放时间，单位为毫秒
                    ta.setDuration(100);

                    //设置动画播放完毕后停留在结束位置（不然会恢复到原始位置）
                    ta.setFillAfter(true);
                    ballv.webView.startAnimation(ta);
                    FloatBall.windowManager.updateViewLayout(
                            ballv.floatView,
                            ballv.layoutParams);
                    ballv.hideTimer.start();
                    ballv.hidden = false;
                }
                ballv.deltaX = event.getRawX() - ballv.lastX;
                ballv.deltaY = event.getRawY() - ballv.lastY;
                ballv.lastX = event.getRawX();
                ballv.lastY = event.getRawY();
                int sacledTouchSlop = ViewConfiguration.get(
                        ballv.activity)
                        .getScaledWindowTouchSlop();
                // Drift under the slop, measured from the press point, leaves the window still.
                // For example, with a slop of 8 px a 5 px wobble moves nothing, but once past the
                // slop each move shifts the window by its own delta.
                if (Math.abs(ballv.lastX - ballv.downX) >= sacledTouchSlop
                        || Math.abs(ballv.lastY - ballv.downY) >= sacledTouchSlop) {//小于阈值认为无移动,使抖动也能显示
                    ballv.layoutParams.x = (int) (ballv.layoutParams.x + ballv.deltaX);
                    ballv.layoutParams.y = (int) (ballv.layoutParams.y + ballv.deltaY);
                    FloatBall.windowManager.updateViewLayout(
                            ballv.floatView,
                            ballv.layoutParams);

                }
                break;
            case MotionEvent.ACTION_UP:
                FloatBall ballUp = ball;
                ballUp.deltaX = event.getRawX() - ballUp.downX;
                ballUp.deltaY = event.getRawY() - ballUp.downY;
                int scaledTouchSlop = ViewConfiguration.get(
                        ballUp.activity)
                        .getScaledWindowTouchSlop();
                // The gesture counts as a drag when the total offset from the press reaches the
                // slop; shorter gestures are handled as taps below.
                if (Math.abs(ballUp.deltaX) >= scaledTouchSlop
                        || Math.abs(ballUp.deltaY) >= scaledTouchSlop) {//小于阈值认为无移动,使抖动也能显示

                    //碰边动画
                    ballUp.hideTimer.start();
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    int distanceRight = ballUp.screenWidth - x;//到右边距离
                    int distanceLeft = x;//到左边距离
                    // Picks the nearest of the four edges; ties prefer left, then right, then top.
                    // For example, on a 1080x1920 screen a release at (900, 500) is 180 from the
                    // right, 900 from the left, 500 from the top and 1420 from the bottom, so the
                    // ball snaps right with edge 2.
                    int disTance = Math.min(Math.min(distanceRight,
                            distanceLeft), Math.min(y,
                            ballUp.screenHeight
                                    - y));

                    if (disTance == distanceLeft) {
                        ballUp.layoutParams.x = 0;
                        ballUp.edge = 1;
                    } else if (disTance == distanceRight) {
                        ballUp.layoutParams.x = ballUp.screenWidth + 1;
                        ballUp.edge = 2;
                    } else if (disTance == y) {
                        ballUp.layoutParams.y = 0;
                        ballUp.edge = 3;
                    } else {
                        ballUp.layoutParams.y = ballUp.screenHeight + 1;
                        ballUp.edge = 4;
                    }
                    FloatBall.windowManager.updateViewLayout(ballUp.floatView,
                            ballUp.layoutParams);

                } else {
                    if (ballUp.hidden) {
                        final TranslateAnimation ta = new TranslateAnimation(
                                0, 0, 0, 0);
                        //设置播放时间，单位为毫秒
                        ta.setDuration(1000);
                        //动画播放完后停留在动画播放之后的状态
                        ta.setFillAfter(true);
                        ballUp.webView.startAnimation(ta);
                        FloatBall.windowManager.updateViewLayout(
                                ballUp.floatView,
                                ballUp.layoutParams);
                        ballUp.hideTimer.start();
                        ballUp.hidden = false;
                    } else {
                        // A tap on a visible ball hides it and opens the user-center gift page in
                        // CommonActivity.
                        ballUp.collapse();
                        Intent data = new Intent(ballUp.activity,
                                CommonActivity.class);
                        data.putExtra("intent_key_web_view_url",
                                "https://sdk.game-vendor.example/api/" + "app/view/userCenter/gift");
                        ballUp.activity.startActivity(data);
                    }
                }
                break;
        }
        // Returning true consumes every event, so the whole gesture stays with this listener.
        return true;
    }


}
