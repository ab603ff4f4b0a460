/*
 * Forwards the host activity's lifecycle events to the QuickSDK singleton. It initializes that SDK
 * in onCreate with a product code and key read from metadata. Hooks not overridden here, such as
 * onBackPressed and onRequestPermissionsResult, keep the base class's empty bodies.
 */
package com.fensatia.quickrh;

import android.app.Activity;
import android.content.Intent;

import com.caltero.sdk.ActivityCallbackAdapter;
import com.caltero.sdk.BZSDK;
import com.quicksdk.Sdk;

public class QuickActivityCallbackAdapter extends ActivityCallbackAdapter {

    @Override
    public void onCreate(Activity activity) {
        //初始化
        String PROD_CODE=BZSDK.getInstance().getMetaDataByKey("QK_PROD_CODE").replace("bz","");
        // Every "bz" substring is removed, so a value stored as "bz12345" is passed as "12345".
        String PROD_KEY=BZSDK.getInstance().getMetaDataByKey("QK_PROD_KEY").replace("bz","");
        Sdk.getInstance().init(activity, PROD_CODE, PROD_KEY);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStart(Activity activity) {
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This hook has no activity parameter, so BZSDK's stored context is passed instead.
        Sdk.getInstance().onActivityResult(BZSDK.getInstance().getContext(), requestCode, resultCode, data);
    }
}
