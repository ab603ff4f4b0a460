/*
 * TimeRecorder declares no fields or methods.
 */
package com.caltero.sdk.abcd;

public class TimeRecorder {
}
