/*
 * Keeps one process-wide loading dialog, shown and hidden through updateProgress. The dialog and
 * its activity are static shared state. createProgressDialog reuses the dialog while its activity
 * is alive and not finishing, and builds a new one otherwise. dismissProgress clears both, so the
 * next show builds a fresh dialog.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Timer;

public final class PayStateManager {

    public static AlertDialog dialog;
    /**
     * Weak, so a destroyed activity can be collected while the static dialog field remains.
     */
    public static WeakReference<Activity> dialogActivity;
    public static Timer timer = new Timer();

    public static void showProgress(Activity act, boolean isCancelable) {
        Resources res = act.getResources();
        String pkgName = act.getPackageName();
        // Looked up by name at runtime. It is 0 when the layout is absent, and 0 falls back to a
        // plain text message.
        int resId = res.getIdentifier("bzhd_layout_progress", "layout", pkgName);
        try {
            createProgressDialog(act, resId);
            dialog.show();
            if (dialog != null) {
                dialog.setCancelable(isCancelable);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public static void dismissProgress() {
        // Only a showing dialog is released. One that was created but is hidden stays cached.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            dialogActivity = null;
        }
    }

    public static void createProgressDialog(Activity act, int progressStyle) {
        // A dialog whose activity is gone or finishing cannot be shown, so it is replaced. A live
        // one is kept as it is, with its earlier content.
        if (dialog == null || dialogActivity == null || dialogActivity.get() == null || dialogActivity.get().isFinishing()) {
            dialogActivity = new WeakReference<>(act);
            dialog = new AlertDialog.Builder(dialogActivity.get()).create();
        } else {
            return;
        }

        if (progressStyle > 0) {
            LayoutInflater inflater = LayoutInflater.from(act);
            View pd = inflater.inflate(progressStyle, null);
            dialog.setView(pd);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            dialog.setMessage("加载中...");
        }
        dialog.setCancelable(false);
    }

    public static void updateProgress(boolean show, Activity activity) {
        if (show) {
            showProgress(activity, false);
        } else {
            dismissProgress();
        }
    }
}
