/*
 * Keeps at most one floating ball in static fields. show removes any existing ball, builds a
 * FloatBallWindow on the activity's window manager, attaches the FloatView, and installs the
 * stored click listener. hide detaches the ball and clears the fields. Call setClickListener
 * before show, because the listener is only read while show runs.
 */
package app.floatball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.kyzh.sdk2.floatview.FloatView;
import com.kyzh.sdk2.listener.EmptyListener;

public class FloatBallHelper {
    public static FloatBallWindow window;
    public static FloatView floatView;
    public static View.OnClickListener clickListener;

    public FloatBallHelper() {
    }

    public static WindowManager getWindowManager(Activity activity) {
        WindowManager windowManager = null;
        if (null != activity) {
            windowManager = activity.getWindowManager();
        }

        return windowManager;
    }

    public static void hide() {
        // If the view is no longer attached, this returns early and keeps both fields, so window
        // stays non-null.
        if (null != window) {
            if (!window.isAttached()) {
                return;
            }
            window.removeView(floatView);
            window = null;
            floatView = null;
        }
    }

    public static void setClickListener(View.OnClickListener clicklistener) {
        FloatBallHelper.clickListener = clicklistener;
    }

    @SuppressLint("WrongConstant")
    public static void show(Activity activity) {
        // Removing first means repeated calls never stack two balls. The activity must be
        // non-null, because the window constructor reads display metrics from the window manager.
        hide();
        FloatView.getInstance(activity).setVisibility(View.VISIBLE);
        window = new FloatBallWindow(activity, getWindowManager(activity));
        floatView = FloatView.getInstance(activity);
        window.show(floatView);

        // This must come after window.show, because setClickListener on the window does nothing
        // until its floatView is set.
        window.setClickListener(clickListener, new EmptyListener() {
            @Override
            public void notice() {
                Log.e("xuanfuqiu", "g: ");
            }
        });
    }

    public static void showIfNeeded(Activity activity) {
        // A non-null window counts as shown, so nothing is added again while the fields are set.
        if (null == window) {
            Log.e("xuanfuqiu", "打开悬浮球: ");
            show(activity);
        }
    }
}
