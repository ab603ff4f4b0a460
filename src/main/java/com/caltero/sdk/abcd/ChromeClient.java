/*
 * Supplies WebView chrome callbacks: it turns JavaScript alert and confirm calls into native
 * dialogs on the held context, logs console output, and opens a system image picker for file
 * inputs. The picker result is not delivered here. The pending callback is kept in
 * filePathCallback, so whatever receives activity result 53002 must pass the chosen URIs to it.
 * The dialogs need a context that can show windows, which in practice means an Activity.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.caltero.sdk.utils.LogHelper;

public class ChromeClient extends WebChromeClient {

    public ChromeClient(Context activity) {
        this.context = activity;
    }

    /**
     * Page titles are ignored. Being final, this cannot be overridden by subclasses.
     */
    @Override
    public final void onReceivedTitle(WebView view, String title) {

    }

    /**
     * Used both to show dialogs and to start the picker. The picker opens only when this is an
     * Activity.
     */
    public Context context;
    /**
     * Single-URI callback used by older upload APIs. In this class it is only answered with null
     * and then cleared.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback for the open picker. It must be called once with the picked URIs, or with
     * null on cancel.
     */
    public ValueCallback<Uri[]> filePathCallback;


    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning false tells WebView this client did not take the request.
        if (Build.VERSION.SDK_INT >= 21) {
            boolean isJellyBeanMr2 = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                isJellyBeanMr2 = true;
            }
            // 多选文件
            boolean isMoreAccept = fileChooserParams.getMode()
                    == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
            if (context != null && context instanceof Activity) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = null;
                // An earlier request that is still pending is answered with null first. WebView
                // expects each callback to be called, and replacing it unanswered would leave that
                // request hanging.
                if (this.filePathCallback != null) {
                    this.filePathCallback.onReceiveValue(null);
                }
                this.filePathCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Multiple selection is requested only when the page's input asks for it.
                if (isMoreAccept && isJellyBeanMr2) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                // Only images are offered, whatever accept types the page declared.
                intent.setType("image/*");
                ((Activity) context).startActivityForResult(Intent.createChooser(intent, "选择图片"),
                        53002);
            }
            // True is returned also when no picker was started because the context is not an
            // Activity.
            return true;
        }
        return false;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage notice) {
        // Returning true marks the message as handled, so WebView does not log it itself as well.
        LogHelper.info(notice.message() + " -- line " + notice.lineNumber());
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The page's script waits until result.confirm runs. Because the dialog is not cancelable,
        // the positive button is the only way to close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               final JsResult result) {
        // In the page, confirm() gets true from the positive button and false from the negative
        // one. With cancel disabled, one of the two must be pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setMessage(message);
        builder.setPositiveButton("确定 ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts keep WebView's default handling.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
