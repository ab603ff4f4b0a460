package com.caltero.sdk.abcd;

import android.view.View;
import android.webkit.WebView;

public class WebViewReleaser implements Runnable {
    public final AntiAddictionExitDialog dialog;

    public WebViewReleaser(AntiAddictionExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Frees the field only if it holds a WebView; the exit TextView is left alone.
        View held = dialog.exitButton;
        WebView wv = held instanceof WebView ? (WebView) held : null;
        if (wv != null) {
            // 1. 加载空白内容
            wv.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 2. 清除历史
            wv.clearHistory();
            // 3. 销毁WebView
            wv.destroy();
            // 4. 清空引用
            dialog.exitButton = null;
        }
    }
}
