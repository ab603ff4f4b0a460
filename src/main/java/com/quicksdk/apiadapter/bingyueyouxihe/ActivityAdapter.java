package com.quicksdk.apiadapter.bingyueyouxihe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

/**
 * Channel lifecycle adapter; the shared tag and context are static, so all adapters see the values
 * set in onApplicationInit (context again in each onCreate).
 */
public class ActivityAdapter implements IActivityAdapter {

    public static String tag = "";

    private static Context context;

    /**
     * Holder class; the JVM creates the single instance when the class is first used.
     */
    private static class AdapterHolder {
        static ActivityAdapter instance = new ActivityAdapter();

        private AdapterHolder() {}
    }

    // 同app生存周期
    public static ActivityAdapter getInstance() {
        return AdapterHolder.instance;
    }

    /**
     * Looks up a resource id by name and type; needs onApplicationInit or onCreate to have set
     * context, and fails after onDestroy clears it until the next onCreate.
     */
    public static int getResId(String name,String type){
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private Activity activity;

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {
        Log.i(tag, "onActivityResult");
    }

    @Override
    public void onApplicationInit(Context context) {
        //需要初始化的在此方法中执行
        this.context = context;
        // Other adapters copy tag into their own fields when first created, so any created before
        // this line keep the empty tag.
        tag = "channel."+AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        Log.i(tag, "onApplicationInit");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(tag, "onCreate");
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(tag, "onDestroy");
        context = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(tag, "onNewIntent");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(tag, "onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(tag, "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(tag, "onResume");

        // 回到游戏时清除充值中状态
        if (PayAdapter.getInstance().isAtPay()) {
            PayAdapter.getInstance().setAtPay(false);

        }
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(tag, "onStart");
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(tag, "onStop");
    }

}
