/*
 * Marker interface with no members; implementing it adds no methods.
 */
package com.caltero.sdk.abcd;

public interface MessageDialogOwner {
}
