package com.caltero.sdk.abcd;

/**
 * Holder of the floating window state used by the B listener and timer.
 */
public class FloatDragWindowB extends FloatDragWindowA {}
