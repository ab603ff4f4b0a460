/*
 * Shows a confirmation dialog from the bzhd_dialog_receive_succ layout. Its views are looked up by
 * resource name through UiUtils, and the title, content and money text views are public fields for
 * callers to fill.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ReceiveDialog extends Dialog implements View.OnClickListener {
	/**
	 * These fields stay null until onCreate runs, so text can only be set once the dialog has been
	 * shown.
	 */
	public TextView moneyText;
	public TextView contentText;
	public TextView titleText;

	public TextView confirmButton;

	public ReceiveDialog(Activity context) {
		super(context, UiUtils.getStyleId("bzhd_dialog_with_alpha"));
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button gets this listener in onCreate, and every branch just dismisses.
		if (v.getId() == UiUtils.getIdentifierId("txtCancle")) {
			dismiss();
		} else if (v.getId() == UiUtils.getIdentifierId("txtConfirm")) {
			dismiss();
		} else if (v.getId() == UiUtils.getIdentifierId("txtCancle")) {
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = UiUtils.getLayoutId("bzhd_dialog_receive_succ");
		setContentView(layoutId);
		confirmButton = (TextView) findViewById(UiUtils
				.getIdentifierId("txtConfirm"));
		contentText = (TextView) findViewById(UiUtils
				.getIdentifierId("txtContent"));
		moneyText = (TextView) findViewById(UiUtils
				.getIdentifierId("txtMoney"));
		titleText = (TextView) findViewById(UiUtils
				.getIdentifierId("txtTitle"));
		confirmButton.setOnClickListener(this);
	}
}
