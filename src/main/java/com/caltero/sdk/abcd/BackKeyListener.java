/*
 * Turns a back-key press into a goBack call on the wrapped JsWebView. Only the key-down event is
 * consumed, so the key-up and every other key go to the next handler.
 */
package com.caltero.sdk.abcd;

import android.view.KeyEvent;
import android.view.View;

/** 处理返回键的{@link View.OnKeyListener} */
public class BackKeyListener implements View.OnKeyListener {

    public final JsWebView backHandler;

    public BackKeyListener(JsWebView backHandler) {
        this.backHandler = backHandler;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backHandler.goBack();
            return true;
        }
        return false;
    }
}
