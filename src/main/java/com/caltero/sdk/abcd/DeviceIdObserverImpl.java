package com.caltero.sdk.abcd;

/**
 * Takes the manager in its constructor but keeps no reference to it.
 */
public class DeviceIdObserverImpl implements DeviceIdObserver{
    public DeviceIdObserverImpl(DeviceIdManager emulatorGuard) {
    }
}
