/*
 * One shared holder for the optional WeChat and QQ plugins and their login handlers; the handlers
 * read the plugin fields each time they are called.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.plugin.IOpenQQ;
import com.caltero.sdk.plugin.IWechat;

/**
 * 微信、QQ登录插件(可选,未加载时为null)
 */
public class PluginManager {

    public static final PluginManager instance = new PluginManager();

    public IWechat wechat;
    public IOpenQQ openQq;
    public WxLoginHandler wxLoginHandler;
    public QqLoginHandler qqLoginHandler;
}
