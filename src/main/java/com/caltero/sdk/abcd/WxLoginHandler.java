/*
 * Starts WeChat login through the manager's wechat plugin, read on each call, or shows a short
 * toast on the SDK's game context when none is set.
 */
package com.caltero.sdk.abcd;

import android.widget.Toast;

import com.caltero.sdk.BZSDK;

/**
 * 微信登录:交给微信插件,未加载插件时提示
 */
public class WxLoginHandler {

    public final PluginManager manager;

    public WxLoginHandler(PluginManager manager) {
        this.manager = manager;
    }

    public void login() {
        if (manager.wechat != null) {
            manager.wechat.login();
        } else {
            Toast.makeText(BZSDK.getInstance().getContext(), "不支持微信插件", Toast.LENGTH_SHORT).show();
        }
    }
}
