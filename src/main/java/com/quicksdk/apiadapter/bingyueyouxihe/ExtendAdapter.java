/*
 * Handles extension calls from the framework, acting only on function 105, which reports the
 * player's real-name status. setAdultChannel and setAgeChannel store the status and age in the
 * singleton. reportUserInfo later reads them and sends them as JSON to the caller's callback if
 * one is given. It then writes them into the current UserAdapter user info and forwards that to
 * plugin call 10086. When no user info exists, nothing is reported.
 */
package com.quicksdk.apiadapter.bingyueyouxihe;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {
	/**
	 * Copied once when the singleton is built, so a tag that ActivityAdapter sets afterwards is
	 * not seen here.
	 */
	private String tag = ActivityAdapter.tag;
	private static final boolean debug = false;

	/**
	 * These stay false and 0 until the setters run, so an earlier report says not real-name, age
	 * 0.
	 */
	private boolean adultChannel;
	private int ageChannel;


	private static class AdapterHolder {
		static ExtendAdapter instance = new ExtendAdapter();

		private AdapterHolder() {}
	}

	public static ExtendAdapter getInstance() {
		return AdapterHolder.instance;
	}


	@Override
	public String callFunction(Activity activity, int function) {

		Log.d(tag,"callFunction&&&&&&&&&&&&&&&&you use funcType==="+function);

		if (function == 105) {
			reportUserInfo(activity,null);
		}

		return "";
	}

	@Override
	public void callFunctionWithParams(Activity activity, int function,
			Object... params) {

		Log.d(tag,"callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType==="+function);

		if (function == 105) {
			reportUserInfo(activity, null);
		}
	}

	@Override
	public void callFunctionWithParamsCallBack(Activity activity, int function,
			BaseCallBack baseCallBack, Object... params) {

		Log.d(tag,"callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType==="+function);

		if (function == 105) {
			reportUserInfo(activity, baseCallBack);
		}

	}

    /**
     * Reports only 105, the one function the call methods handle, as supported.
     */
    @Override
    public boolean isFunctionSupported(int function) {
        return function == 105;
    }

	//设定是不是实名制用户
	public void setAdultChannel(boolean isRealName){
		this.adultChannel = isRealName;
		Log.d(tag,"adultChannel======="+adultChannel);
	}

	//设定实名制用户的年龄
	public void setAgeChannel(int age){
		this.ageChannel = age;
		Log.d(tag,"ageChannel======="+ageChannel);
	}


	// 回传实名信息并通知插件
	private void reportUserInfo(Activity activity,BaseCallBack baseCallBack){
		Log.d(tag,"UserAdapter.getInstance().getUserInfo(activity)========="+ UserAdapter.getInstance().getUserInfo(activity));

		// getUserInfo is called again at each use, so every step acts on whatever user info is
		// current at that moment.
		if (UserAdapter.getInstance().getUserInfo(activity)==null){
			return;
		}
		JSONObject json = new JSONObject();

		boolean realName = adultChannel;

		int age = ageChannel;

		try {
			json.put("uid",UserAdapter.getInstance().getUserInfo(activity).getUID());
			json.put("age",age);
			json.put("realName",realName);
			json.put("resumeGame",true);
			json.put("other","");
		} catch (JSONException e) {

		}

		Log.d(tag,json.toString());

		if (baseCallBack!=null){
			baseCallBack.onSuccess(json);
		}

		// The flag is stored as text: true becomes "1", false becomes "0".
		UserAdapter.getInstance().getUserInfo(activity).setRealName(realName?"1":"0");
		// Age is reduced to two values: 18 or more is stored as "18" and anything lower as "0", so
		// 17 gives "0".
		UserAdapter.getInstance().getUserInfo(activity).setAge(age>=18?"18":"0");

		Extend.getInstance().callPlugin(activity, 10086, UserAdapter.getInstance().getUserInfo(activity));

	}

}
