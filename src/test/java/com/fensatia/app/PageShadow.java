package com.fensatia.app;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Records every URL the app loads into a WebView, so the page's side of the bridge can be read. */
@Implements(WebView.class)
public class PageShadow extends ShadowWebView {

    public static final List<String> LOADED = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // super keeps the last loaded URL that getLastLoadedUrl reads.
        super.loadUrl(url);
        // Guarded by the list itself; readers must lock on it too.
        synchronized (LOADED) {
            LOADED.add(url);
        }
    }
}
