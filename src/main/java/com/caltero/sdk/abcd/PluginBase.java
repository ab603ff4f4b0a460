/*
 * Common base for plugin interfaces, letting callers ask by name whether a method is supported.
 */
package com.caltero.sdk.abcd;

public interface PluginBase {
	boolean isSupportMethod(String methodName);
}
