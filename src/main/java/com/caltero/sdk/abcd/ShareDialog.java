/*
 * Presents a share prompt from the bzhd_dialog_share layout, with confirm and cancel buttons both
 * wired to this dialog's onClick. Cancel only dismisses; confirm dismisses and then calls the
 * ShareDialogListener given at construction.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ShareDialog extends Dialog implements View.OnClickListener {

	public ShareDialogListener listener;

	public ShareDialog(Activity context, ShareDialogListener listener) {
		super(context, UiUtils.getStyleId("bzhd_dialog_with_alpha"));
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == UiUtils.getIdentifierId("txtCancle")) {
			dismiss();
		} else if (v.getId() == UiUtils.getIdentifierId("txtConfirm")) {
			dismiss();
			// the listener copies the share text and opens WeChat
			listener.onConfirmed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = UiUtils.getLayoutId("bzhd_dialog_share");
		setContentView(layoutId);

		TextView confirmButton = (TextView) findViewById(UiUtils
				.getIdentifierId("txtConfirm"));
		confirmButton.setOnClickListener(this);
		TextView cancelButton = (TextView) findViewById(UiUtils
				.getIdentifierId("txtCancle"));
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Callback for the confirm button, run after the dialog has already been dismissed.
	 */
	public interface ShareDialogListener {
		void onConfirmed();
	}
}
