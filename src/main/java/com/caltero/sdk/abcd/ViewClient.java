package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class ViewClient extends WebViewClient {
    public Activity activity;
    public boolean showProgress;

    public ViewClient(Activity activity, boolean showProgress, boolean isLandScape) {
        this.activity = activity;
        this.showProgress = showProgress;
    }


    @Override
    public void onLoadResource(WebView web, String url) {
        super.onLoadResource(web, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }


    /**
     * Returning true keeps WebView from loading a scheme it cannot render. Without an activity the
     * URL falls through to default handling. A WeChat or Alipay link with no installed app to take
     * it shows a toast.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 处理 调起微信、拨打电话、支付宝支付的操作
        if (url.startsWith("tel:")) {
            // With no activity, the tel: link falls through to WebView's default handling.
            if (activity != null && activity instanceof Activity) {
                activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(url)));
                return true;
            }
        }
        // If no app handles the link, a toast is shown. True is still returned, so WebView does
        // not try to load the scheme itself.
        if (url.startsWith("weixin://")) {
            if (activity != null && activity instanceof Activity) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "当前设备未安装微信", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        }
        // Same handling as the weixin branch: a missing app shows a toast, and the link is still
        // consumed.
        if (url.startsWith("alipays://")) {
            if (activity != null && activity instanceof Activity) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "当前设备未安装支付宝", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        }
        // Everything else, including plain http and https, loads in the WebView.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (showProgress) {
            // Pages started one after another reuse the same cached dialog rather than stacking
            // new ones.
            PayStateManager.updateProgress(true, activity);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (showProgress) {
            // Any finished page hides it. dismissProgress acts only when the dialog is showing.
            PayStateManager.updateProgress(false, activity);
        }
    }
}
