/*
 * Implements PayChannel by claiming support for every method type and showing a PayDialog for each
 * payment. Each dialog is added to DialogRegistry so that the exit path's dismissAll can close it.
 * The nested listener runs the same exit sequence, but it calls onExit before exitPlugins.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.utils.LogHelper;

public class PayDialogChannel implements PayChannel {

	@Override
	public boolean isSupportMethod(String methodType) {
		return true;
	}

	@Override
	public void pay(Activity context, PayParams payParams, GameRoleInfo gameRoleInfo) {
		Dialog alert = new PayDialog(context, payParams, gameRoleInfo);
		// The dialog is registered before it is shown, so an exit triggered at any point after
		// this can dismiss it.
		DialogRegistry.dialogs.add(alert);
		alert.show();

	}

	class ExitClickListener implements DialogInterface.OnClickListener {
		public final Activity activity;
		public ExitClickListener(Activity activity) {
			this.activity  = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button starts the exit; System.exit comes last because nothing
			// after it runs.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				BZSDK.getInstance().onExit();
				DialogRegistry.dismissAll();
				AdPluginManager.instance.exitPlugins();
				BZSDK bzsdk = BZSDK.getInstance();
				Activity context = bzsdk.getContext();
				context.finish();
				LogHelper.info("退出游戏");
				//关闭自身进程
				System.exit(0);
			}
		}
	}
}
