// Stand-in for QuickSDK's ISdkAdapter: channel init, version and exit.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {

    String getChannelSdkVersion();

    String getSdkSubVersion();

    void checkUpdate(Activity activity);

    void init(Activity activity);

    boolean isShowExitDialog();

    void exit(Activity activity);
}
