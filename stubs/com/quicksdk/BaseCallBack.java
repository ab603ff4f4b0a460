// Stand-in for QuickSDK's BaseCallBack: result callback of the extend functions.
package com.quicksdk;

public interface BaseCallBack {

    void onSuccess(Object... params);

    void onFailed(Object... params);
}
