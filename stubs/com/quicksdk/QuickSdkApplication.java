// Stand-in for the QuickSDK host Application: loads the QuickSDK config, starts the channel's own
// ChannelApplication and keeps the channel's AdapterFactory, to which Sdk, User, Payment and
// QuickSDK route their calls.
package com.quicksdk;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.utility.AppConfig;

import java.lang.reflect.Method;

public class QuickSdkApplication extends Application {

    static IAdapterFactory factory;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppConfig.getInstance().init(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String adapterPackage = "com.quicksdk.apiadapter." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        try {
            Application channelApplication = (Application) Class.forName(adapterPackage + ".ChannelApplication").newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(channelApplication, getBaseContext());
            channelApplication.onCreate();
            factory = (IAdapterFactory) Class.forName(adapterPackage + ".AdapterFactory").newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("channel adapter " + adapterPackage + " not loaded", e);
        }
        factory.adtActivity().onApplicationInit(this);
    }
}
