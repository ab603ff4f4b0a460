/*
 * Permission notice dialog, full width with wrapped height, that can't be closed by an outside
 * touch. Agree goes to PrivacyAgreeClickListener with this dialog. Any cancel, such as the back
 * key, runs super.cancel and then hands the dialog to the listener. After layout,
 * ResizeLayoutRunnable gets the screen height and metrics plus a margin scaled from 20.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Explains the permissions before they are requested. Agree records the choice and requests them;
 * a cancel hands the dialog to the listener, which requests them too.
 */
public class PermissionDialog extends Dialog {

    public PermissionDialogListener listener;
    public View contentLayout;
    public Activity activity;

    public PermissionDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(activity, activity.getResources().getIdentifier("bzhd_permission_dialog", "layout", activity.getPackageName()), null));
        // Full screen width; the height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only outside touches are blocked; the back key still cancels, which reaches the
        // listener.
        setCanceledOnTouchOutside(false);

        contentLayout = findViewById(activity.getResources().getIdentifier("bzhd_permission_content", "id", activity.getPackageName()));
        findViewById(activity.getResources().getIdentifier("bzhd_permission_agree", "id", activity.getPackageName()))
                .setOnClickListener(new PrivacyAgreeClickListener(this));
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // post waits until contentLayout is laid out, so the runnable sees measured sizes.
        contentLayout.post(new ResizeLayoutRunnable(this, metrics.heightPixels, metrics, DisplayScaler.scaleByWidth(activity, 20)));
    }

    @Override
    public void cancel() {
        super.cancel();
        // listener must be set before any cancel; a null listener throws here after the dialog has
        // already closed.
        listener.onDismiss(this);
    }

    public interface PermissionDialogListener {
        void onDismiss(Dialog dialog);
    }
}
