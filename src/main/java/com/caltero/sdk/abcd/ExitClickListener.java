/*
 * Handles a dialog's buttons. The positive button calls BZSDK.onExit, while the negative button
 * and any other button do nothing.
 */
package com.caltero.sdk.abcd;

import android.content.DialogInterface;

import com.caltero.sdk.BZSDK;

public class ExitClickListener implements DialogInterface.OnClickListener {
   public ExitClickListener(LoginChooseDialog loginChooseDialog) {
   }

   public void onClick(DialogInterface dialog, int which) {
      switch(which) {
      case DialogInterface.BUTTON_NEGATIVE:
         return;
      case DialogInterface.BUTTON_POSITIVE:
         BZSDK.getInstance().onExit();
      default:
      }
   }
}
