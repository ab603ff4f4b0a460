/*
 * Contract for a plugin initialised by app id, offering login and page sharing.
 */
package com.caltero.sdk.plugin;

public interface IWechat {
    void init(String appId);

    void login();

    void sharePage(String content);
}
