/*
 * Dismisses the stored LoadingDialog whenever the dialog this listener is registered on is
 * cancelled, ignoring the DialogInterface passed to onCancel.
 */
package com.caltero.sdk.abcd;

import android.content.DialogInterface;

public class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    public final LoadingDialog dialog;

    public DismissOnCancelListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
