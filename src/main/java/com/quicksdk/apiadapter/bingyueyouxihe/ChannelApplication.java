/*
 * Initialises KyzhSdk with the application right after the framework's own onCreate.
 */
package com.quicksdk.apiadapter.bingyueyouxihe;

import android.app.Application;

import com.kyzh.sdk2.init.KyzhSdk;

public class ChannelApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        KyzhSdk.init(this);
    }
}
