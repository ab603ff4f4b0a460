/*
 * Empty Activity base that BZSplashActivity extends for its splash screen.
 */
package com.fensatia.sdkadapter;

import android.app.Activity;

public class ChannelSplashActivity extends Activity {
}
