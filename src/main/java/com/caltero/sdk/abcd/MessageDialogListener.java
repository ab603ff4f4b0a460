/*
 * Gift-code dialog listener that only keeps a reference to its owning MessageDialogOwner.
 */
package com.caltero.sdk.abcd;

public class MessageDialogListener implements GiftCodeDialog.GiftCodeListener {
    
    public final MessageDialogOwner outer;
    
    public MessageDialogListener(final MessageDialogOwner outer) {
        this.outer = outer;
    }
    
}
