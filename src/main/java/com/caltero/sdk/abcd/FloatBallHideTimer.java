/*
 * Once its countdown ends, slides the floating ball half off the edge it was snapped to, then
 * passes that edge to the page script through callBack. The touch listener restarts this timer
 * after each drag or reveal and cancels it on touch down.
 */
package com.caltero.sdk.abcd;

import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * When the countdown ends, slides the ball half its width (or height) off the edge it is on.
 */
public class FloatBallHideTimer extends CountDownTimer {

    public final FloatBall ball;

    public FloatBallHideTimer(FloatBall ball, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.ball = ball;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Skips the slide when the activity is finishing or no web view is attached.
        if (!ball.activity.isFinishing() &&
                ball.webView != null) {
            FloatBall ballHide = ball;
            // The ball is marked hidden before the animation starts, so a touch during the slide
            // already takes the reveal path.
            FloatBall.setHiddenState(ballHide, true);
            int width = ballHide.webView.getWidth();
            int height = ballHide.webView.getHeight();
            TranslateAnimation translateAnimation = null;
            if (ballHide.edge == 1) {

                // Edge 1 is left: for example, a 100 px wide view moves 50 px left. Edges 3 and 4
                // use half the height instead.
                translateAnimation = new TranslateAnimation(0, -width / 2, 0, 0);
            } else if (ballHide.edge == 2) {

                translateAnimation = new TranslateAnimation(0, width / 2, 0, 0);
            } else if (ballHide.edge == 3) {
                translateAnimation = new TranslateAnimation(0, 0, 0, -height / 2);
            } else {
                // Any edge other than 1, 2 or 3 slides down, including 0 before the first drag.
                translateAnimation = new TranslateAnimation(0, 0, 0, height / 2);
            }
            //连续平移，匀速
            translateAnimation.setInterpolator(new LinearInterpolator());
            //设置动画播放时间，单位为毫秒
            translateAnimation.setDuration(500);
            //设置动画播放完后停留在动画播放之后的状态（否则会恢复到之前位置）
            translateAnimation.setFillAfter(true);

            //为动画添加事件监听器
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                //动画结束时，调用JS隐藏效果
                @Override
                public void onAnimationEnd(Animation animation) {
                    ballHide.webView.loadUrl("javascript:callBack(" +
                            ballHide.edge + ")");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            //动画开始
            ballHide.webView.startAnimation(translateAnimation);
        }
    }
}
