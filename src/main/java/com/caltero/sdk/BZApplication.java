package com.caltero.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.fensatia.sdkadapter.ChannelApplication;
import com.caltero.sdk.abcd.AdPluginManager;

/**
 * Host Application. It wires an optional proxy listener into BZSDK and loads the ad plugins at
 * startup.
 */
public class BZApplication extends ChannelApplication {

    private static final String PROXY_NAME = "BZ_APPLICATION_PROXY_NAME";
    private static final String DEFAULT_PKG_NAME = "com.fensatia.app"; //默认
    @Override
    public void onCreate() {
        super.onCreate();
        // The proxy listener is registered before the application itself is handed to BZSDK.
        IApplicationListener listener = initProxyApplication();
        if (listener != null) {
            BZSDK.getInstance().setApplicationListeners(listener);
        }
        BZSDK.getInstance().setApplication(this);
        AdPluginManager.instance.loadPlugins(this);
    }
    /**
     * The class name comes from manifest metadata. A name starting with "." is resolved under the
     * default package, so ".MyProxy" becomes "com.fensatia.app.MyProxy". Returns null when the
     * metadata is absent, or when the class cannot be found or created.
     */
    private IApplicationListener initProxyApplication() {
        String proxyName = SDKTools.getMetaData(this, PROXY_NAME);
        IApplicationListener appProxy = null;
        if (proxyName == null || SDKTools.isNullOrEmpty(proxyName)) {
            return appProxy;
        } else {
            try {
                proxyName = proxyName.startsWith(".") ? (DEFAULT_PKG_NAME +
                        proxyName) : proxyName;
                Class<?> localClass =
                        Class.forName(proxyName);
                Object instance = localClass.newInstance();
                appProxy = (IApplicationListener) instance;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return appProxy;
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached by super before BZSDK receives it.
        super.attachBaseContext(base);
        BZSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BZSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
