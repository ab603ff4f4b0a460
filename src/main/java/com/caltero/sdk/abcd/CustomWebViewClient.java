/*
 * Steers payment-app links in the pay dialog's web view to outside apps, and offers a static order
 * request that hands its result back on the main thread. shouldOverrideUrlLoading catches three
 * app schemes and launches them as browsable intents. When the launch fails it shows an install
 * prompt, and in both cases it then calls webDialog.reportPayCancel; other URLs get the default
 * WebViewClient decision. requestOrder sends JSON through HttpClient.postAsync and re-posts ok or
 * fail to the main looper before calling the OrderCallback.
 */
package com.caltero.sdk.abcd;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class CustomWebViewClient extends WebViewClient {
    public final PayDialog webDialog;

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        boolean flag;
        // Only these three scheme prefixes are intercepted; http, https and every other scheme
        // fall through to the default handling below.
        if (str.startsWith("weixin://") || str.startsWith("alipays://") || str.startsWith("alipay://")) {
            try {
                // URI_INTENT_SCHEME parsing also accepts intent: style URIs. Adding
                // CATEGORY_BROWSABLE and clearing the component and selector limits the launch to
                // activities that accept browsable links, so the page cannot name a specific app
                // component.
                Intent intent = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                webDialog.getContext().startActivity(intent);
            }
            catch (Exception exception) {
                // Reached when parsing fails or no installed app handles the link; the toast text
                // is picked from the scheme, and any other failure is only printed.
                try {
                    if (str.contains("weixin://")) {
                        Toast.makeText(webDialog.getContext(), "请安装微信进行支付", Toast.LENGTH_SHORT).show();
                    } else if (str.contains("alipays://") || str.contains("alipay://")) {
                        Toast.makeText(webDialog.getContext(), "请安装支付宝进行支付", Toast.LENGTH_SHORT).show();
                    } else {
                        exception.printStackTrace();
                    }
                }
                catch (Exception exception1) {
                    exception1.printStackTrace();
                }
            }
            finally {
                // Runs after both the successful launch and the failure path, so reportPayCancel
                // is called each time one of these links is handled.
                webDialog.reportPayCancel();
            }
            // Returning true tells the WebView the link was handled, so it does not try to load
            // the app scheme itself.
            flag = true;
        } else {
            flag = super.shouldOverrideUrlLoading(webView, str);
        }
        return flag;
    }
    public CustomWebViewClient(PayDialog webDialog) {
        super();
        this.webDialog = webDialog;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
    }

    /**
     * Posts the order request; the callback runs on the main thread.
     */
    public static void requestOrder(String url, String json, final OrderCallback callback) {
        // Both outcomes are re-posted through a main-looper Handler, so OrderCallback code can
        // update views whichever thread HttpClient calls back on.
        HttpClient.postAsync(url, json, new HttpClient.HttpCallback() {
            @Override
            public void ok(final String data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.ok(data);
                    }
                });
            }

            @Override
            public void fail() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.fail();
                    }
                });
            }
        });
    }

    /**
     * ok receives the response body as HttpClient delivered it; fail carries no detail about the
     * error.
     */
    public static interface OrderCallback {
        void ok(String s);

        void fail();
    }
}
