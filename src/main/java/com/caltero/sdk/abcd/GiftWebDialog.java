/*
 * Hosts a caller-supplied JsWebView in a left-aligned dialog with four tab images. Each tab loads
 * a different user-center page into that same WebView. Width comes from DisplayScaler, and the
 * full height is kept when getOrientation reports 2. Cancelling, including a touch outside, runs
 * DialogCancelListener, which finishes the owning activity.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 礼包web对话框
 */
public class GiftWebDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public JsWebView webView;

    public LinearLayout webContainer;
    public ImageView redPacketTab;
    public ImageView inviteTab;
    public ImageView giftTab;
    public ImageView myTab;

    public GiftWebDialog(Activity context, JsWebView jsWebView) {
        super(context);
        this.activity = context;
        this.webView = jsWebView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                // Full height and left gravity are the starting point; the height is replaced
                // below unless the orientation value is 2.
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.LEFT;
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Requested before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int inflateId =
                activity.getResources().getIdentifier("bzhd_layout_web_view", "layout",
                        activity.getPackageName());
        setContentView(View.inflate(activity, inflateId, null));
        // 设置对话框位置宽高
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayScaler.scaleByWidth(activity, 450);

        // Example: a value of 2 keeps the full height set above, while any other value uses
        // DisplayScaler's height for 400.
        int mScreenMode = PasswordValidator.getInstance().getOrientation(activity);
        // 非横屏时按比例设置高度
        if (mScreenMode != 2) {
            lp.height = DisplayScaler.scaleByHeight(activity, 400);
        }
        // Outside touches are then made to cancel, which through DialogCancelListener also
        // finishes the activity, not just this dialog.
        getWindow().setAttributes(lp);

        // 点击区域是否取消弹窗
        setCanceledOnTouchOutside(true);

        webContainer = (LinearLayout) findViewById(
                activity.getResources().getIdentifier("ll_web_page", "id",
                        activity.getPackageName()));
        // The WebView must not already have a parent, since addView throws IllegalStateException
        // for a child attached elsewhere. It fills the container's height and wraps its width.
        LinearLayout.LayoutParams webLinearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, webLinearLayout);

        redPacketTab = (ImageView) findViewById(
                activity.getResources().getIdentifier("iv_hb_page", "id",
                        activity.getPackageName()));
        inviteTab = (ImageView) findViewById(
                activity.getResources().getIdentifier("iv_tj_page", "id",
                        activity.getPackageName()));
        giftTab = (ImageView) findViewById(
                activity.getResources().getIdentifier("iv_gift_package", "id",
                        activity.getPackageName()));
        myTab = (ImageView) findViewById(
                activity.getResources().getIdentifier("iv_my_page", "id",
                        activity.getPackageName()));
        inviteTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
        giftTab.setOnClickListener(this);
        redPacketTab.setOnClickListener(this);
        // Only cancellation, not a plain dismiss, reaches this listener and finishes the activity.
        setOnCancelListener(new DialogCancelListener(this));
    }

    @Override
    public void onClick(View v) {
        // Each tab loads a fixed path under one shared base address into the same WebView,
        // replacing the current page; clicks on other views do nothing.
        if (giftTab == v) {
            webView.loadUrl("https://sdk.platform.example/api/" + "app/view/userCenter/gift-package");
        } else if (redPacketTab == v) {
            webView.loadUrl("https://sdk.platform.example/api/" + "app/view/userCenter/gift");
        } else if (inviteTab == v) {
            webView.loadUrl("https://sdk.platform.example/api/" + "app/view/userCenter/user-invite");
        } else if (myTab == v) {
            webView.loadUrl("https://sdk.platform.example/api/" + "app/view/userCenter/my");
        }
    }
}
