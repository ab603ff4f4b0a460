/*
 * Handles the agree button of the permission dialog. When a listener is set, it records in the
 * "why" preferences that the dialog has been shown and asks the splash activity for the listed
 * permissions with request code 1. The dialog is dismissed either way.
 */
package com.caltero.sdk.abcd;

import android.Manifest;
import android.content.SharedPreferences;
import android.view.View;

import com.caltero.sdk.BZSplashActivity;

public class PrivacyAgreeClickListener implements View.OnClickListener {
    public final PermissionDialog dialog;

    @Override
    public void onClick(View view) {
        PermissionDialog.PermissionDialogListener listener = dialog.listener;
        if (listener != null) {
            // The listener is taken to be the splash activity's PermissionAgreeListener; any other
            // implementation throws ClassCastException here.
            BZSplashActivity.PermissionAgreeListener agreeListener = (BZSplashActivity.PermissionAgreeListener) listener;
            BZSplashActivity splashActivity = agreeListener.splashActivity;
            SharedPreferences.Editor edit = splashActivity.getSharedPreferences("why", 0).edit();
            edit.putBoolean("hasShowPremissionDialog", true);
            // commit writes synchronously, so the flag is stored before the permission prompt
            // appears.
            edit.commit();
            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
            // Results return to the splash activity's onRequestPermissionsResult with code 1;
            // INTERNET is a normal permission the system grants without a prompt.
            agreeListener.splashActivity.requestPermissions(permissions, 1);
        }
        dialog.dismiss();
    }

    public PrivacyAgreeClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }
}
