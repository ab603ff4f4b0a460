/*
 * A 54dp floating button drawn by a WebView that loads a local HTML asset and is added straight to
 * the activity's WindowManager. Dragging past the touch slop moves the window, and releasing it
 * snaps it to the nearest screen edge. A short tap opens the gift page for a logged-in user, or
 * starts login otherwise. After 3 seconds without a touch, a timer slides half the view past its
 * edge ("docked"), and the next touch brings it back. The page is told the state through callBack:
 * 0 on touch down, and the edge number after docking.
 */
package com.caltero.sdk.abcd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.SDKTools;
import com.caltero.sdk.activity.CommonActivity;
import com.caltero.sdk.plugin.BZUser;

/**
 * 侧边悬浮窗（WebView）
 */
public class SideFloatView {

    public Activity activity;
    public View floatView;
    public WebView webView;
    /**
     * Static, so every instance shares it, and each construction overwrites it with the current
     * activity's window manager.
     */
    public static WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public CountDownTimer hideTimer;
    public int screenWidth;
    public int screenHeight;
    /**
     * hidden follows show/hide visibility; docked is true while the timer's slide animation holds
     * the view half off-screen.
     */
    public boolean hidden = false;
    public boolean docked = false;
    public int edge = 1;  //靠近哪边的边界 1 左 2 右 3 上 4 下
    /**
     * During a move, dx and dy are the change since the previous event; on release they hold the
     * total displacement since the press. lastRaw* is the previous event and startRaw* the press
     * point.
     */
    public float dx, dy, lastRawX, lastRawY, startRawX, startRawY;

    public SideFloatView(Activity activity) {
        // initLayoutParams must run first, because initWebView adds the view using windowManager
        // and layoutParams.
        this.activity = activity;
        initLayoutParams();
        initWebView();
        startHideTimer();
    }

    /**
     * Restarting the timer means a shown view docks again after 3 seconds.
     */
    public void show() {
        if (hidden) {
            hideTimer.start();
            floatView.setVisibility(View.VISIBLE);
            windowManager.updateViewLayout(floatView, layoutParams);
            hidden = !hidden;

        }
    }

    public void hide() {
        if (!hidden) {
            // Cancelling the timer stops a docking animation from running on a view that is
            // invisible.
            hideTimer.cancel();
            floatView.setVisibility(View.INVISIBLE);
            windowManager.updateViewLayout(floatView, layoutParams);
            hidden = !hidden;

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initWebView() {
        floatView = LayoutInflater.from(activity).inflate(
                UiUtils.getLayoutId("bzhd_side_float_view"), null);
        webView = (WebView) floatView.findViewById(UiUtils.getIdentifierId("game_float_wv"));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings params = webView.getSettings();
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        params.setDisplayZoomControls(false);
        // JavaScript must be on for the javascript:callBack URLs used on touch and after docking.
        params.setJavaScriptEnabled(true);
        params.setUseWideViewPort(true);
        params.setLoadWithOverviewMode(true);
        params.setAllowFileAccess(true);
        params.setSupportZoom(false);
        params.setBuiltInZoomControls(false);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("file:///android_asset/ssc_side_float.html");
        // The window is added here, so layoutParams must already hold the size and the left-middle
        // start position.
        windowManager.addView(floatView, layoutParams);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideTimer.cancel();
                        webView.loadUrl("javascript:callBack(0)");
                        lastRawX = startRawX = motionEvent.getRawX();
                        lastRawY = startRawY = motionEvent.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // A zero-distance animation with fillAfter replaces the docking
                        // animation's held offset, putting the view back at its layout position,
                        // and the timer is restarted.
                        if (docked) {
                            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
                            animation.setDuration(100);
                            animation.setFillAfter(true);
                            webView.startAnimation(animation);
                            windowManager.updateViewLayout(floatView, layoutParams);
                            hideTimer.start();
                            docked = false;
                        }
                        dx = motionEvent.getRawX() - lastRawX;
                        dy = motionEvent.getRawY() - lastRawY;

                        lastRawX = motionEvent.getRawX();
                        lastRawY = motionEvent.getRawY();
                        // 滑动距离达到系统阈值时才移动悬浮窗
                        int scaledWindowTouchSlop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
                        // The test uses the total distance from the press, but only the current
                        // event's delta is applied, so movement made before the slop is crossed is
                        // never added to the window position.
                        if (Math.abs(lastRawX - startRawX) >= scaledWindowTouchSlop
                                || Math.abs(lastRawY - startRawY) >= scaledWindowTouchSlop) {
                            layoutParams.x = (int) (layoutParams.x + dx);
                            layoutParams.y = (int) (layoutParams.y + dy);
                            // 更新悬浮窗坐标
                            windowManager.updateViewLayout(floatView, layoutParams);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        dx = motionEvent.getRawX() - startRawX;
                        dy = motionEvent.getRawY() - startRawY;
                        int scaledTouchSlop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
                        if (Math.abs(dx) >= scaledTouchSlop || Math.abs(dy) >= scaledTouchSlop) {
                            hideTimer.start();
                            // For example, on a 1080x1920 screen a release at (900,300) gives left
                            // 900, right 180, top 300 and bottom 1620; 180 is the smallest, so x
                            // becomes 1081 and edge becomes 2. Ties prefer left, right, top, then
                            // bottom. Only one coordinate changes; the other keeps the dragged
                            // position.
                            int currentX = (int) motionEvent.getRawX();
                            int currentY = (int) motionEvent.getRawY();
                            int left = currentX;
                            int right = screenWidth - left;
                            int top = currentY;
                            int bottom = screenHeight - top;
                            int mini = Math.min(left, right);
                            mini = Math.min(mini, top);
                            mini = Math.min(mini, bottom);
                            if (mini == left) {
                                layoutParams.x = 0;
                                edge = 1;
                            } else if (mini == right) {
                                layoutParams.x = screenWidth + 1;
                                edge = 2;
                            } else if (mini == top) {
                                layoutParams.y = 0;
                                edge = 3;
                            } else {
                                layoutParams.y = screenHeight + 1;
                                edge = 4;
                            }
                            windowManager.updateViewLayout(floatView, layoutParams);
                        } else {
                            // A tap on a docked view only brings it back, with a 1000 ms
                            // zero-distance animation, and opens nothing.
                            if (docked) {
                                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
                                animation.setDuration(1000);
                                animation.setFillAfter(true);
                                webView.startAnimation(animation);
                                windowManager.updateViewLayout(floatView, layoutParams);
                                hideTimer.start();
                                docked = false;
                            } else {
                                // The page opens only when the token object, its token and its
                                // user ID are all non-null; hide() also cancels the timer while
                                // the page is shown.
                                hide();
                                if(BZSDK.getInstance().getUToken() != null &&
                                        BZSDK.getInstance().getUToken().getToken() != null &&
                                        BZSDK.getInstance().getUToken().getUserID() != null){
                                    Intent intent = new Intent(activity, CommonActivity.class);
                                    intent.putExtra("intent_key_web_view_url", "https://platform.example/api/" + "app/view/userCenter/gift");
                                    activity.startActivity(intent);
                                }else {
                                    //弹出登录界面
                                    BZUser.getInstance().login(BZSDK.getInstance().getContext());
                                }

                            }
                        }
                        break;
                }
                // Every touch is consumed, so the WebView never scrolls or receives clicks itself.
                return true;
            }
        });
    }

    public final void initLayoutParams() {
        // The screen size is read only here, so later size changes are not picked up by the edge
        // snapping.
        windowManager = activity.getWindowManager();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE lets key input keep going to the game's window.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = 0;
        // The start position is the left edge at mid height, which matches the initial edge value
        // of 1.
        layoutParams.y = screenHeight / 2;
        layoutParams.width = SDKTools.dip2px(activity, 54);
        layoutParams.height = SDKTools.dip2px(activity, 54);
    }

    public final void startHideTimer() {
        // The tick interval equals the total time, so only onFinish does work, 3 seconds after
        // each start().
        hideTimer = new CountDownTimer(3 * 1000, 3 * 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (!activity.isFinishing()) {
                    if (webView != null) {
                        docked = true;
                        // The offset is half the width on both axes, so vertical edges rely on the
                        // view being square (54x54dp); for example, a width of 162 px shifts the
                        // view by 81 px.
                        final int width = webView.getWidth();
                        TranslateAnimation animation;
                        if (edge == 1) {
                            animation = new TranslateAnimation(0, -width / 2, 0, 0);
                        } else if (edge == 2) {
                            animation = new TranslateAnimation(0, width / 2, 0, 0);
                        } else if (edge == 3) {
                            animation = new TranslateAnimation(0, 0, 0, -width / 2);
                        } else {
                            animation = new TranslateAnimation(0, 0, 0, width / 2);
                        }
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setDuration(500);
                        //动画停留在结束位置
                        animation.setFillAfter(true);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The page receives the edge only after the slide ends, so it sees
                                // the docked position.
                                webView.loadUrl("javascript:callBack(" + edge + ")");
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        webView.startAnimation(animation);
                    }
                }
            }
        };
        hideTimer.start();

    }
}
