package com.caltero.sdk.abcd;

import android.view.View;
import android.webkit.WebView;

public class WebViewReleaser implements Runnable {
    public final ExitDialog2 dialog;

    public WebViewReleaser(ExitDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Casts the exit TextView to WebView. It only gets past the cast if that field holds a
        // WebView.
        WebView wv = (WebView) (View) dialog.exitButton;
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
