/*
 * Drives the game page's load lifecycle in the WebView: hides the loading views once the page
 * finishes, asks for missing permissions, keeps navigations inside the same WebView, serves the
 * SDK script from app assets and cancels loads on SSL errors. All state it reads and changes lives
 * on the shared activity.
 */
package com.fensatia.channel.game.callback;

import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensatia.channel.game.GameActivity;

import java.io.IOException;

public class GameWebViewClient extends WebViewClient {
    public final GameActivity activity;
    public GameWebViewClient(GameActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        // The handler is created on the thread that delivers onPageFinished, the UI thread, so
        // both views are hidden there 1200 ms later.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.progressBar.setVisibility(View.GONE);
                activity.splashView.setVisibility(View.GONE);
            }
        }, 1200);
        if (!activity.hasRequiredPermissions()) {
            // Fires 1500 ms after the page finishes, which is 300 ms after the loading views are
            // hidden.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.checkAndRequestPermissions();
                }
            }, 1500);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("jsShell.ma", "initWebViews shouldOverrideUrlLoading loadUrl");
        // Loads the URL in this same view and returns true, so the WebView does not handle the
        // navigation a second time.
        view.loadUrl(url);
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Log.d("jsShell.ma", "shouldInterceptRequest" + "  ：" + url);
        // Any URL containing the script name is answered from the asset that scriptMap maps
        // sdkScriptName to; if the asset cannot be opened, the request falls through to the normal
        // network load.
        if (url.contains("bzsdk.min.js")) {
            try {
                Log.d("jsShell.ma", "LoadFromLocal:" + activity.scriptMap.get(activity.sdkScriptName) + ":" + Thread.currentThread());
                return new WebResourceResponse("application/x-javascript", "utf-8", activity.getBaseContext().getAssets().open(activity.scriptMap.get(activity.sdkScriptName)));
            } catch (IOException e) {
                Log.d("jsShell.ma", "LoadFromLocal  IOException:" + e.toString());
                e.printStackTrace();
            }
        }
        return super.shouldInterceptRequest(view, url);
    }


    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancels the load when gameUrl starts with http, a prefix that also covers https.
        if (activity.gameUrl.startsWith("http")) {
            Log.e("jsShell.ma", "证书认证失败，取消加载");
            sslErrorHandler.cancel();
            return;
        }
    }
}
