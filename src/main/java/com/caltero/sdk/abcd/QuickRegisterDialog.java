/*
 * Shows a read-only account and password for one-tap registration. onCreate looks for saved
 * credentials first in the "com_bz" preferences, then in the LocalFileStore "account" entry. If
 * found, it writes them back to preferences, fills the fields and registers a token with the ad
 * plugins; otherwise it starts oneKeyRegister with a callback that holds this dialog. Tapping the
 * login view saves a screenshot of the dialog to the gallery and then swaps to LoginDialog.
 * saveAccount writes to the same two places that onCreate reads.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.utils.LogHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 快速注册弹出框
 */
public class QuickRegisterDialog extends Dialog implements android.view.View.OnClickListener {

	public EditText etUserName, etPassword;
	public TextView btnLogin;
	public Activity activity;

	public QuickRegisterDialog(Activity context) {
		super(context);
		activity = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(
				View.inflate(activity,
						activity.getResources().getIdentifier("bzhd_login_quickregister_dailog", "layout", activity.getPackageName()), null));
		int width = DisplayScaler.scaleByWidth(activity, 400);
		Window dailogWindow = getWindow();
		WindowManager.LayoutParams lp = dailogWindow.getAttributes();
		lp.width = width;
		dailogWindow.setAttributes(lp);

		setCanceledOnTouchOutside(false);
		etUserName = (EditText) findViewById(activity.getResources().getIdentifier("bzhd_et_user_name", "id", activity.getPackageName()));
		etPassword = (EditText) findViewById(activity.getResources().getIdentifier("bzhd_et_user_pwd", "id", activity.getPackageName()));
		// Both fields are made unfocusable so the credentials can be read but not edited; their
		// text is only set from code.
		etUserName.setCursorVisible(false);
		etUserName.setFocusable(false);
		etUserName.setFocusableInTouchMode(false);
		etPassword.setCursorVisible(false);
		etPassword.setFocusable(false);
		etPassword.setFocusableInTouchMode(false);
		btnLogin = (TextView) findViewById(activity.getResources().getIdentifier("bzhd_bt_login", "id", activity.getPackageName()));
		btnLogin.setOnClickListener(this);

		//自动注册账号
		QuickRegisterCallback quickRegisterCallback = new QuickRegisterCallback(this);
		// 检测sp里面是否有旧的账号存在(兼容版本)
		SharedPreferences preferences = activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE);
		String loginName = preferences.getString("loginName","");
		// The stored password is encrypted with CryptoUtil.encrypt, so it is read through
		// UiUtils.savedPassword rather than used as stored.
		String password = UiUtils.savedPassword(preferences);

		// The file entry is consulted only when preferences hold no login name.
		if (loginName == null || "".equals(loginName)) {
			//检测应用内部是否有旧的账号存在(兼容版本)
			String json = LocalFileStore.loadData("account");
			if (json != null) {
				// A limit of 2 splits only at the first '-', so "user-pa-ss" gives "user" and
				// "pa-ss"; an entry without '-' gives one element and is ignored.
				String[] split = json.split("-", 2);
				if (split.length == 2) {
					loginName = split[0];
					password = split[1];
				}
			}
		}

		// A name that is still empty after both sources means no account is stored, so a new one
		// is requested from the server.
		if (loginName == null || "".equals(loginName)) {
			//调取注册接口
			UiUtils.oneKeyRegister(quickRegisterCallback);
		}else{
			//保存到sp
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("loginName", loginName);
			edit.putString("password", CryptoUtil.encrypt(password));
			edit.commit();

			etUserName.setText(loginName);
			etPassword.setText(password);

			// The token uses the login name as both the user ID and the username.
			UToken t = new UToken();
			t.setUserID(loginName);
			t.setUsername(loginName);
			AdPluginManager.instance.registerToken(t);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnLogin) {
		   /* 登录 */
			try {
				// The decor view's drawing cache holds the dialog as it is drawn, so the capture
				// must happen before cancel removes the window.
				View rootView = getWindow().getDecorView();
				rootView.setDrawingCacheEnabled(true);
				rootView.buildDrawingCache();
				saveScreenshot(rootView.getDrawingCache());

				//登录，关闭该对话框
				this.cancel();
				SdkState.needLogin = true;
				LoginDialog loginDialog = new LoginDialog(activity);
				loginDialog.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将账号截图保存到本地
	 */
	public void saveScreenshot(Bitmap bitmap){
		//获取账号截图的时间戳，并生成fileName
		try{
			String timeStamp = System.currentTimeMillis()+"";
			// The name is "BRU" plus the current milliseconds and ".JPEG", so each save normally
			// gets a new file.
			String fileName = "BRU"+timeStamp+".JPEG";
			//截图存储路径
			String saveDir = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Screenshots";
			File dir = new File(saveDir);
			if(!dir.exists()){
				dir.mkdirs();
			}
			String path = saveDir +"/" + fileName;
			File mFile = new File(path);
			if(mFile.exists()){
				mFile.delete();
			}
			//保存图片
			FileOutputStream outputStream = new FileOutputStream(mFile);
			boolean isSuccess;
			try {
				// The bitmap is written as JPEG at quality 90; the finally block closes the stream
				// even if compress or flush throws, and the outer catch then logs the failure.
				isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG,90,outputStream);
				outputStream.flush();
			} finally {
				outputStream.close();
			}
			// The file is inserted into MediaStore and announced to the media scanner only when
			// compress reports success.
			if (isSuccess){
				MediaStore.Images.Media.insertImage(activity.getContentResolver(), mFile.getAbsolutePath(), fileName, null);
				//通知媒体库扫描该文件
				activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
				Toast.makeText(activity,"账号已截图保存到手机相册",Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e){
			// Every exception in this method ends here, including a missing storage permission, so
			// a failed save never stops the login step.
			e.printStackTrace();
			LogHelper.error("账号截图保存失败,暂无访问权限");
		}
	}

	public void saveAccount(String userName, String password) {
		// Passing 0 is MODE_PRIVATE; the two stores match ChangePasswordDialog.saveAccount, but no
		// UI step follows.
		SharedPreferences.Editor editor = activity.getSharedPreferences("com_bz", 0).edit();
		editor.putString("loginName", userName);
		editor.putString("password", CryptoUtil.encrypt(password));
		editor.commit();
		LocalFileStore.saveData(userName + "-" + password, "account");
	}
}
