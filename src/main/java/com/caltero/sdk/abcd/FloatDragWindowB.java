package com.caltero.sdk.abcd;

/**
 * Holder of the floating window state used by the B listener and timer; as an entry of
 * SdkState.pages it holds the address of a user-centre page.
 */
public class FloatDragWindowB extends FloatDragWindowA {
    public String url;
}
