/*
 * Hosts the floating ball as an overlay in the activity's window and drives its opacity and
 * position from touches and a main-thread Handler. Showing adds the view and starts a fade timer:
 * message 1 schedules message 0 three seconds later, and message 0 dims the ball to 0.7 alpha. A
 * touch-down restores full opacity, cancels pending messages and posts message 2 after 100 ms,
 * which turns on dragging. On release the ball snaps to the left or right edge, and the timer
 * restarts if the finger moved. Adding and removing the view update the attached flag under the
 * same lock.
 */
package app.floatball;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.kyzh.sdk2.floatview.FloatView;
import com.kyzh.sdk2.listener.EmptyListener;

public class FloatBallWindow implements Handler.Callback, View.OnTouchListener {
    public static final String TAG = FloatBallWindow.class.getSimpleName();

    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;
    public final Handler handler;

    /**
     * Volatile because onTouch reads longPressed and other callers read attached, while the
     * handler and show/removeView write them.
     */
    public volatile boolean attached = false;
    public volatile boolean longPressed = false;

    public FloatView floatView;
    public byte[] lock = new byte[0];

    public float downRawX;
    public float downRawY;
    public float lastRawX;
    public float lastRawY;
    /**
     * Window position at touch-down, compared on release to decide whether the gesture was a drag.
     */
    public Point startPosition = new Point();
    public EmptyListener emptyListener;

    /**
     * FloatBallWindow 的构造器，用于创建 FloatBallWindow 实例。
     * @param context 上下文环境。
     * @param windowManager 窗口管理器，用于管理 FloatView 的显示。
     */
    public FloatBallWindow(Context context, WindowManager windowManager) {
        // 保存传入的 windowManager 实例
        this.windowManager = windowManager;
        // 初始化 WindowManager.LayoutParams，用于设置 FloatView 的布局参数
        layoutParams = new WindowManager.LayoutParams();
        // 创建 Handler，指定它在主线程 (Looper.getMainLooper()) 上运行。
        // Handler 的回调方法由当前类实现。
        handler = new Handler(Looper.getMainLooper(), this);
        // 调用 initLayoutParams() 方法初始化 LayoutParams 的其他属性。
        initLayoutParams();
    }

    /**
     * Places the ball at the left edge, a quarter of the way down the screen. For example, a
     * screen 2400 px high gives y = 600. The window is not focusable, so key input stays with the
     * window behind it.
     */
    public void initLayoutParams() {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        //设置窗口行为flags
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        //窗口位置
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        //窗口位置x,y
        layoutParams.x = 0;
        layoutParams.y = screenHeight / 4;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void setClickListener(View.OnClickListener clickListener, EmptyListener emptylistener) {
        if (null == floatView || null == emptylistener) {
            return;
        }
        this.emptyListener = emptylistener;
        floatView.setOnClickListener(clickListener);
    }

    /**
     * Holding the same lock as showWithDelay keeps the attached flag consistent with the window
     * manager's state.
     */
    public void removeView(View view) {
        synchronized (lock) {
            windowManager.removeView(view);
            attached = false;
        }
    }

    public void show(FloatView floatView) {
        showWithDelay(floatView, 1000);

    }

    /**
     * Only the fade timer is delayed; the view is added right away. A delay of 1000 ms, followed
     * by message 1's 3000 ms, dims the ball about 4 s after it appears.
     */
    public void showWithDelay(FloatView floatview, long delayed) {
        synchronized (lock) {
            this.floatView = floatview;
            floatView.setOnTouchListener(this);

            windowManager.addView(floatView, layoutParams);
            attached = true;
        }

        handler.sendMessageDelayed(handler.obtainMessage(1), delayed);
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * This posts message 1 without clearing earlier ones, but handling message 1 removes any
     * queued 0 and 1 before scheduling a single dim.
     */
    public void resetFadeTimer() {
        handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                floatView.setAlpha(0.7f);
                Log.e(TAG, "handleMessage: 0");
                break;
            // The two branches differ only in what they log. Removing messages first ensures only
            // one dim is pending, so repeated resets just push the dim back by 3 s.
            case 1:
                Log.e(TAG, "handleMessage:1");
                if (layoutParams.x > 0) {
                    Log.e(TAG, "handleMessage:4");
                } else {

                    Log.e(TAG, "handleMessage:5---" + layoutParams.x);
                }

                handler.removeMessages(1);
                handler.removeMessages(0);
                handler.sendMessageDelayed(handler.obtainMessage(0), 3000);
                break;
            // Posted 100 ms after touch-down. Until it arrives, ACTION_MOVE does not move the
            // ball, so a quick tap cannot drag it.
            case 2:
                Log.e(TAG, "handleMessage:2");
                longPressed = true;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean touch = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                floatView.setAlpha(1f);
                // Cancelling pending fade messages keeps the ball fully opaque for the whole
                // touch.
                handler.removeMessages(1);
                handler.removeMessages(0);
                handler.removeMessages(2);

                handler.sendEmptyMessageDelayed(2, 100);

                startPosition.x = layoutParams.x;
                startPosition.y = layoutParams.y;

                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (longPressed) {
                    int width = v.getMeasuredWidth() / 2;
                    // Centres the ball under the finger. For example, rawX 500 with a view 120 px
                    // wide gives x = 440.
                    layoutParams.x = (int) event.getRawX() - width;
                    layoutParams.y = (int) event.getRawY() - v.getMeasuredHeight() / 2;
                    windowManager.updateViewLayout(floatView, layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // A tap with no pointer movement schedules no fade, so the ball stays at full
                // opacity until the next reset.
                if (Math.abs(lastRawX - downRawX) != 0 || Math.abs(lastRawY - downRawY) != 0) {
                    handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
                }

                // Cancelling message 2 ensures a release before 100 ms never turns on dragging for
                // the next gesture.
                handler.removeMessages(2);

                longPressed = false;
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                // The ball snaps by comparing its centre to the screen's horizontal middle. For
                // example, width 1080, view 100 and x 600 gives 650 > 540, so x becomes max(1080,
                // height), the larger screen dimension.
                if (layoutParams.x + v.getMeasuredWidth() / 2 <= width / 2) {
                    layoutParams.x = 0;
                } else {
                    int height = dm.heightPixels;
                    layoutParams.x = Math.max(width, height);
                }
                windowManager.updateViewLayout(floatView, layoutParams);

                int offsetX = Math.abs(startPosition.x - layoutParams.x);
                int offsetY = Math.abs(startPosition.y - layoutParams.y);
                // The ball counts as dragged if it moved at least 5 px on either axis from its
                // touch-down position, after snapping.
                touch = !(offsetX < 5) || !(offsetY < 5);
                break;
        }
        return touch;
    }
}
