/*
 * Shows an untitled, fixed-width prompt saying the game version is too old, with one button that
 * starts downloading the update. Views come from the bzhd_alert_tips layout, looked up by name in
 * the activity's package. Pressing the button disables it and hands this dialog, the SDK context
 * and the download URL to an UpdateTask; messageText is also exposed as progressView.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caltero.sdk.BZSDK;

public class UpdateDialog extends Dialog implements View.OnClickListener {

	public UpdateDialog dialog;
	public TextView updateButton, messageText, progressView;
	public Activity activity;
	public String downloadUrl;

	public UpdateDialog(Activity activity, String downloadUrl) {
		super(activity);
		this.activity = activity;
		this.downloadUrl = downloadUrl;
		dialog = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A transparent window background leaves only the layout's own drawing visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// This call must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(View.inflate(activity, activity.getResources()
				.getIdentifier("bzhd_alert_tips", "layout",
						activity.getPackageName()), null));

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The width is 400 units passed through DisplayScaler.scaleByWidth for this activity.
		params.width = DisplayScaler.scaleByWidth(activity, 400);
		getWindow().setAttributes(params);

		// Touches outside the window do not cancel it.
		setCanceledOnTouchOutside(false);

		updateButton = (TextView) findViewById(activity.getResources()
				.getIdentifier("bzhd_bt_exit", "id", activity.getPackageName()));
		messageText = (TextView) findViewById(activity.getResources()
				.getIdentifier("mch_tv_msg", "id", activity.getPackageName()));
		progressView = messageText;
		TextView titleText = (TextView) findViewById(activity.getResources()
				.getIdentifier("alert_title", "id", activity.getPackageName()));

		// 设置自定义的信息
		messageText.setText("当前游戏版本过低,请重新下载");
		// 设置自定义的按钮按钮
		updateButton.setText("更新游戏");
		updateButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == updateButton) {
			// The button is disabled so repeated taps do not start a second UpdateTask.
			updateButton.setEnabled(false);
			updateButton.setText("安装包正在更新中...");

			UpdateTask updateTask = new UpdateTask(dialog, BZSDK.getInstance().getContext(), downloadUrl);
			updateTask.execute();

		}

	}
}
