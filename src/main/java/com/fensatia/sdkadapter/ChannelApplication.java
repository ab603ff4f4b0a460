package com.fensatia.sdkadapter;

import com.quicksdk.QuickSdkApplication;

/**
 * 渠道Application
 */
public class ChannelApplication extends QuickSdkApplication {
}
