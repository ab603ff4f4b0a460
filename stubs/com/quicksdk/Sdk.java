// Stand-in for QuickSDK's Sdk entry: init and activity lifecycle routed to the channel adapter.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.utility.AppConfig;

public class Sdk {

    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        AppConfig.getInstance().setProductCode(productCode);
        QuickSdkApplication.factory.adtActivity().onCreate(activity);
        QuickSdkApplication.factory.adtSdk().init(activity);
    }

    public void onStart(Activity activity) {
        QuickSdkApplication.factory.adtActivity().onStart(activity);
    }

    public void onRestart(Activity activity) {
        QuickSdkApplication.factory.adtActivity().onRestart(activity);
    }

    public void onResume(Activity activity) {
        QuickSdkApplication.factory.adtActivity().onResume(activity);
    }

    public void onPause(Activity activity) {
        QuickSdkApplication.factory.adtActivity().onPause(activity);
    }

    public void onStop(Activity activity) {
        QuickSdkApplication.factory.adtActivity().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        QuickSdkApplication.factory.adtActivity().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        QuickSdkApplication.factory.adtActivity().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        QuickSdkApplication.factory.adtActivity().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void exit(Activity activity) {
        QuickSdkApplication.factory.adtSdk().exit(activity);
    }
}
