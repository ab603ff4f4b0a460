// Stand-in for QuickSDK's IExtendAdapter: numbered channel extend functions.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

public interface IExtendAdapter {

    String callFunction(Activity activity, int function);

    void callFunctionWithParams(Activity activity, int function, Object... params);

    void callFunctionWithParamsCallBack(Activity activity, int function, BaseCallBack baseCallBack, Object... params);

    boolean isFunctionSupported(int function);
}
