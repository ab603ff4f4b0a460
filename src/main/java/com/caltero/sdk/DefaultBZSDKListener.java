/*
 * Base listener that leaves the init, login, logout and pay callbacks abstract. It gives empty
 * bodies to the other four InitResultListener callbacks and to onRealName and
 * onQueryAntiAddiction, which are its own additions.
 */
package com.caltero.sdk;

import com.caltero.sdk.bean.UToken;

public abstract class DefaultBZSDKListener implements InitResult.InitResultListener {
    @Override
    public abstract void onInitResult(InitResult initResult);

    @Override
    public abstract void onLoginResult(int code, UToken authToken);

    @Override
    public abstract void onLogout();

    @Override
    public abstract void onPayResult(PayResult payResult);

    @Override
    public void onResult(int code, String message) {
        // do nothing
    }

    @Override
    public void onSwitchAccount(int code, UToken token) {
        // do nothing
    }

    @Override
    public void onGameExit() {
        // do nothing
    }

    @Override
    public void onAuthResult(UToken token) {
        // do nothing
    }

    /**
     * Not part of InitResultListener, so it is reachable only through a reference typed as this
     * class.
     */
    public void onRealName(int code, String message) {
        // do nothing
    }

    public void onQueryAntiAddiction(int code, String message) {
        // do nothing
    }
}
