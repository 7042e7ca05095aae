/*
 * Shows a message with a single OK button. The null listener means OK just dismisses the dialog,
 * and the call returns without waiting.
 */
package com.jalberex.utils;

import android.app.Activity;
import android.app.AlertDialog;

public class Show {
    public static void alertWithOk(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
