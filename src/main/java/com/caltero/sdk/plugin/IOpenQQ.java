/*
 * Contract for a login plugin initialised with an Activity and an app id.
 */
package com.caltero.sdk.plugin;

import android.app.Activity;

public interface IOpenQQ {

    void init(Activity activity, String appId);

    void login(Activity activity);
}
