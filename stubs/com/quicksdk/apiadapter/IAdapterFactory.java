// Stand-in for QuickSDK's IAdapterFactory: what a channel adapter package hands to the host.
package com.quicksdk.apiadapter;

public interface IAdapterFactory {

    IActivityAdapter adtActivity();

    IExtendAdapter adtExtend();

    IPayAdapter adtPay();

    ISdkAdapter adtSdk();

    IUserAdapter adtUser();
}
