package com.caltero.sdk.abcd;

/**
 * Marker type for the floating ball.
 */
public interface FloatBall {
}
