/*
 * Contract for a plugin whose only operation is a no-argument init.
 */
package com.caltero.sdk.plugin;

public interface OaIdPlugin {
    void init();
}
