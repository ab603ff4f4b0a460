/*
 * Chrome client for the pay dialog's web view; progress changes go straight to the default
 * WebChromeClient handling, and the PayDialog argument is not stored.
 */
package com.caltero.sdk.abcd;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomWebChromeClient extends WebChromeClient {
    public CustomWebChromeClient(PayDialog payDialog) {
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
    }
}
