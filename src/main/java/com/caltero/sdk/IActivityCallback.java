/*
 * Lifecycle hooks an activity forwards to a plugged-in handler, each receiving the activity or its
 * intent data.
 */
package com.caltero.sdk;

import android.app.Activity;
import android.content.Intent;

public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onBackPressed(Activity activity);

    void onRestart(Activity activity);

    /**
     * As in the Android callback, gransResults holds one grant result per entry of permissions, in
     * the same order.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                    int[] gransResults);
}
