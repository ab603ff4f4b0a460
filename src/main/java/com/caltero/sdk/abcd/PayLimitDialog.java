/*
 * A title-less dialog with a transparent background that shows the pay tips layout. The layout is
 * found by name in the activity's package and sized to a scaled width of 400. Touches outside do
 * not close it; its exit button cancels it.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class PayLimitDialog extends Dialog implements View.OnClickListener {
    public TextView exitButton;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window w = getWindow();
        w.setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is resolved through getIdentifier in the activity's package rather than
        // through a compiled R constant.
        View root = View.inflate(activity, activity.getResources().getIdentifier(
                "bzhd_pay_tips",
                "layout",
                activity.getPackageName()
        ), null);
        setContentView(root);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the width is set from the scaled value; the height keeps the window's default.
        params.width = DisplayScaler.scaleByWidth(activity, 400);
        getWindow().setAttributes(params);

        setCanceledOnTouchOutside(false);
        exitButton = (TextView)findViewById(activity.
                getResources().getIdentifier("bzhd_bt_exit","id",activity.getPackageName()));
        exitButton.setOnClickListener(this);

    }

    public PayLimitDialog(Activity activity) {
        super(activity);
        // onCreate inflates and looks up views through this activity, so it must be set before
        // show() is called.
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == exitButton) {
            cancel();
        }
    }
}
