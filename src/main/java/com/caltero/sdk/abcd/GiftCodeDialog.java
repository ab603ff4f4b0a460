/*
 * Shows a gift code in a dialog with a confirm button. Tapping confirm closes the dialog and
 * copies the displayed code to the system clipboard as plain text. The listener passed in is kept
 * in a public field.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class GiftCodeDialog extends Dialog implements View.OnClickListener {

    public interface GiftCodeListener {

    }

    public GiftCodeListener    listener;
    public TextView            giftCodeText;

    public GiftCodeDialog(Activity activity, GiftCodeListener giftListener) {
        super(activity, UiUtils.getStyleId("bzhd_dialog_with_alpha"));
        listener = giftListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UiUtils.getLayoutId("bzhd_dialog_ok"));

        // giftCodeText is bound only here, so callers can set the code only after show() has
        // triggered onCreate.
        giftCodeText = (TextView) findViewById(UiUtils.getIdentifierId("txtGiftCode"));
        TextView txtConfirm = (TextView) findViewById(UiUtils.getIdentifierId("txtConfirm"));
        txtConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Identifiers are resolved by name at runtime, so the click is matched by looking the id
        // up again.
        if (id == UiUtils.getIdentifierId("txtConfirm")) {
            dismiss();
            // 复制礼包码到剪贴板
            ClipboardManager cbm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The label is null, and the text is read from the view at click time, so it is
            // whatever code is currently shown.
            ClipData mClipData = ClipData.newPlainText(null, giftCodeText.getText());
            cbm.setPrimaryClip(mClipData);

            if (cbm.hasPrimaryClip()){
                ClipData cd = cbm.getPrimaryClip();
                ClipData.Item item = cd.getItemAt(0);
                item.getText();
            }
        }
    }
}
