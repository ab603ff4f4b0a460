/*
 * No-op implementation of every IActivityCallback hook, so a subclass overrides only the hooks it
 * needs, as QuickActivityCallbackAdapter does.
 */
package com.caltero.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * A hook that is not overridden does nothing, so behaviour is unchanged for any lifecycle event
 * the subclass ignores.
 */
public class ActivityCallbackAdapter implements IActivityCallback {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
        
    }

    @Override
    public void onResume(Activity activity) {
        
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Stays empty even in QuickActivityCallbackAdapter, so permission results passed to an adapter
     * built on it are dropped.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        
    } 
}
