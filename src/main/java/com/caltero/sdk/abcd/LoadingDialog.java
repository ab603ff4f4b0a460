/*
 * Untitled progress dialog on a transparent window that shows the bzhd_layout_progress layout.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

/**
 * Progress dialog showing the bzhd_layout_progress layout.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(UiUtils.getLayoutId("bzhd_layout_progress"));
        // The cancel listener gets this dialog, so its handling applies to this instance.
        setOnCancelListener(new DismissOnCancelListener(this));
    }
}
