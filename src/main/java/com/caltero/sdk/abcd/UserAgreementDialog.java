/*
 * Agreement dialog, 400 scaled units wide, that hosts a JsWebView passed in by the caller. The
 * close view and the back key both cancel. Cancelling only empties DialogRegistry's list, leaving
 * those dialogs open, and then finishes the activity given to this dialog.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 用户协议对话框
 */
public class UserAgreementDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public JsWebView webView;

    public UserAgreementDialog(Activity context, JsWebView jsWebView) {
        super(context);
        this.activity = context;
        this.webView = jsWebView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(activity, UiUtils.getLayoutId("bzhd_layout_agreement"), null));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DisplayScaler.scaleByWidth(activity, 400);
        getWindow().setAttributes(lp);

        LinearLayout webContainer = (LinearLayout) findViewById(UiUtils.getIdentifierId("ll_web_page"));
        // addView throws IllegalStateException if the web view already has a parent, so each
        // instance can be shown in only one container.
        webContainer.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        findViewById(UiUtils.getIdentifierId("bzhd_cancel")).setOnClickListener(this);
        // 取消时关闭当前界面
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Forgets the registered dialogs without dismissing them; finishing the activity
                // follows.
                DialogRegistry.clear();
                activity.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close view has this listener, so every click here means cancel.
        cancel();
    }
}
