package com.caltero.sdk.abcd;

/**
 * Takes the guard in its constructor but keeps no reference to it.
 */
public class RoleCreateObserverImpl implements DeviceIdObserver {
    public RoleCreateObserverImpl(EmulatorGuard emulatorGuard) {
    }
}
