/*
 * Starts QQ login through the manager's openQq plugin, read on each call, or shows a short toast
 * when no plugin is set.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.widget.Toast;

/**
 * QQ登录:交给QQ插件,未加载插件时提示
 */
public class QqLoginHandler {

    public final PluginManager manager;

    public QqLoginHandler(PluginManager manager) {
        this.manager = manager;
    }

    public void login(Activity activity) {
        if (manager.openQq != null) {
            manager.openQq.login(activity);
        } else {
            Toast.makeText(activity, "不支持QQ插件", Toast.LENGTH_SHORT).show();
        }
    }
}
