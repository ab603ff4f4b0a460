/*
 * Dialog shown when anti-addiction play time is used up. It inflates the bzhd_fcm_tips layout by
 * resource name, sets its width and stays open on outside touches. Its exit button ends the game.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caltero.sdk.BZSDK;

public class AntiAddictionExitDialog extends Dialog implements View.OnClickListener {
    public TextView exitButton;
    public Activity activity;

    public AntiAddictionExitDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Resources are looked up by name at runtime, so a renamed or missing resource gives id 0
        // and the dialog fails while being created.
        int inflateId =
                activity.getResources().getIdentifier("bzhd_fcm_tips", "layout",
                        activity.getPackageName());
        setContentView(View.inflate(activity, inflateId, null));
        // 设置对话框位置宽高
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayScaler.scaleByWidth(activity, 400);
        getWindow().setAttributes(lp);
        // 点击区域是否取消弹窗
        setCanceledOnTouchOutside(false);

        exitButton = (TextView) findViewById(activity.getResources().getIdentifier("bzhd_bt_exit", "id",
                activity.getPackageName()));
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog and finishes the SDK's current activity, which need not be the one
        // passed in; System.exit(0) then stops the whole process.
        if (v == exitButton) {
            cancel();
            BZSDK.getInstance().getContext().finish();
            System.exit(0);
        }

    }


}
