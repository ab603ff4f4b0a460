package com.caltero.sdk.abcd;

/**
 * Handed to the emulator check by its callers; it declares no members.
 */
public interface DeviceIdObserver {
}
