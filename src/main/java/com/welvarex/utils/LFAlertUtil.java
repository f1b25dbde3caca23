/*
 * Shows a two-button dialog that back and outside taps cannot dismiss. The left text goes on the
 * negative button and the right text on the positive one.
 */
package com.welvarex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class LFAlertUtil {
    public static void showTwoButtonAlert(Activity activity, String message, String leftText, String rightText,
                                          DialogInterface.OnClickListener leftListener,
                                          DialogInterface.OnClickListener rightListener) {
        // Skips a finishing activity, because showing a dialog on a window that is going away can
        // fail with a bad token.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(leftText, leftListener)
                .setPositiveButton(rightText, rightListener)
                .show();
    }
}
