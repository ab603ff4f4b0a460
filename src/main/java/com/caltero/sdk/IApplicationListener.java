/*
 * Proxy application hooks; BZApplication instantiates one reflectively by class name from manifest
 * metadata.
 */
package com.caltero.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener{
    void onProxyCreate(Context base);

    void onProxyConfigurationChanged(Configuration configuration);

    void onProxyAttachBaseContext(Context context);
}
