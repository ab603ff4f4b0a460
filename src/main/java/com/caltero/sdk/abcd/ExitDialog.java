/*
 * A non-cancelable tips dialog, scaled to 400 units wide, whose only exit is its button. That
 * button finishes the SDK's stored game activity and then ends the whole process. Layout and view
 * ids are looked up by name at runtime, so the resources must exist in the host package.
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

/**
 * Tells why the game must close; the button quits the game, nothing else closes the dialog.
 */
public class ExitDialog extends Dialog implements View.OnClickListener {
    public TextView tvMsg;
    public TextView exitButton;
    public Activity activity;

    public ExitDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent window background lets the inflated layout draw its own frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Must come before setContentView, because Android rejects feature requests once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(activity, activity.getResources().getIdentifier("bzhd_alert_tips", "layout",
                activity.getPackageName()), null));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is scaled from a 400-unit design value by DisplayScaler.
        lp.width = DisplayScaler.scaleByWidth(activity, 400);
        getWindow().setAttributes(lp);
        // Back key and outside touches cannot close it, so the game can only continue by leaving.
        setCancelable(false);

        tvMsg = (TextView) findViewById(activity.getResources().getIdentifier("mch_tv_msg", "id",
                activity.getPackageName()));
        exitButton = (TextView) findViewById(activity.getResources().getIdentifier("bzhd_bt_exit", "id",
                activity.getPackageName()));
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == exitButton) {
            // Closes the dialog before the activity finishes and System.exit ends the process.
            cancel();
            BZSDK.getInstance().getContext().finish();
            System.exit(0);
        }
    }
}
