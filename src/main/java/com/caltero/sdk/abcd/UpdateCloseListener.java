/*
 * Closes the update dialog by dismissing the dialog that its UpdateTask holds.
 */
package com.caltero.sdk.abcd;

import android.view.View;

public class UpdateCloseListener implements View.OnClickListener {
    public final UpdateTask task;

    @Override
    public void onClick(View view) {
        task.dialog.dismiss();
    }

    public UpdateCloseListener(UpdateTask task) {
        this.task = task;
    }
}
