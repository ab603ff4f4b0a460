package com.caltero.sdk.abcd;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialogs opened for the SDK pages, so they can be closed together.
 */
public class DialogRegistry {
    public static final List<Dialog> dialogs = new ArrayList<>();

    public static void dismissAll() {
        closeAll();
    }

    /**
     * Dismisses every registered dialog and empties the list.
     */
    public static void closeAll() {
        for (Dialog dialog : dialogs) {
            // dismiss() must not add to or remove from this list while the loop runs, or the
            // iterator throws ConcurrentModificationException.
            dialog.dismiss();
        }
        dialogs.clear();
    }

    /**
     * Empties the list only; the dialogs stay as they are.
     */
    public static void clear() {
        dialogs.clear();
    }
}
