/*
 * Sizes the permission dialog's content area from its measured height: content taller than half of
 * maxHeight is fixed at that half, shorter content wraps, and the width is the screen width minus
 * padding on each side. For a 1080 px wide screen with padding 40 and maxHeight 1600, content
 * measured at 900 px becomes 1000 by 800.
 */
package com.caltero.sdk.abcd;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ResizeLayoutRunnable implements Runnable {
    public final PermissionDialog dialog;
    public final int maxHeight;
    public final DisplayMetrics metrics;
    public final int padding;

    @Override
    public void run() {
        // Uses the measured height, so it must run after a layout pass; before one the height is 0
        // and the wrap branch is taken.
        if (dialog.contentLayout.getMeasuredHeight() > maxHeight / 2) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels - padding * 2, maxHeight / 2);
            dialog.contentLayout.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels - padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.contentLayout.setLayoutParams(params);
        }
    }

    public ResizeLayoutRunnable(PermissionDialog dialog, int maxHeight, DisplayMetrics metrics, int padding) {
        this.dialog = dialog;
        this.maxHeight = maxHeight;
        this.metrics = metrics;
        this.padding = padding;
    }
}
