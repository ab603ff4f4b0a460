package com.caltero.sdk.abcd;

/**
 * Holder of the floating window state used by the A listener and timer.
 */
public class FloatDragWindowA {}
