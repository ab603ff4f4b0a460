/*
 * When the gift dialog is cancelled, by outside touch or back, clears DialogRegistry and finishes
 * the dialog's activity, so the hosting screen closes with it.
 */
package com.caltero.sdk.abcd;

import android.content.DialogInterface;

/**
 * 礼包web对话框取消监听器
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final GiftWebDialog dialog;

    public DialogCancelListener(GiftWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogRegistry.clear();
        // 关闭当前界面
        this.dialog.activity.finish();
    }
}
