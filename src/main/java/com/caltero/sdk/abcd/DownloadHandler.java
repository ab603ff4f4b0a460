/*
 * Passes each WebView download to the system by opening its URL as an ACTION_VIEW intent, so
 * another app performs the download. The other parameters are unused.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public class DownloadHandler implements DownloadListener {
    public Activity activity;

    public DownloadHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
