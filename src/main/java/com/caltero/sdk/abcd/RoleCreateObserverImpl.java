package com.caltero.sdk.abcd;

/**
 * Takes a task in its constructor but keeps no reference to it.
 */
public class RoleCreateObserverImpl implements RoleCreateObserver {
    public RoleCreateObserverImpl(RoleCreateWarningTask emulatorGuard) {
    }
}
