/*
 * Application class that only defers to the base SDK application's startup.
 */
package com.fensatia.channel.sdk;

import com.caltero.sdk.BZApplication;

public class GameApplication extends BZApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
