/*
 * Builds and shows platform AlertDialogs in one call each, with the fixed labels 确定 (OK) and 取消
 * (Cancel) or labels the caller names. showConfirm and showConfirmDialog simply pass through to
 * showOkCancelDialog. No dialog is returned, so the listeners are the caller's only hook into it.
 */
package com.meldatia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Shows the app's plain alert dialogs. A button dismisses its dialog after calling its listener.
 */
public class AlertDialogs {

    /** A message with 确定 and 取消. */
    public static void showOkCancelDialog(String message, Context context,
                                          DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        // A null listener still shows its button, and a tap on it then just closes the dialog. The
        // back key cancels the dialog without calling either listener.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", ok)
                .setNegativeButton("取消", cancel)
                .show();
    }

    public static void showConfirm(String message, Context context,
                                   DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        showOkCancelDialog(message, context, ok, cancel);
    }

    public static void showConfirmDialog(String message, Context context,
                                         DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        showOkCancelDialog(message, context, ok, cancel);
    }

    /** A message with 确定 only. */
    public static void showOkDialog(String message, Context context, DialogInterface.OnClickListener ok) {
        // The dialog closes on 确定 or on the back key, and only 确定 reaches ok.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", ok)
                .show();
    }

    /** A title and a choice between two named buttons. */
    public static void showTwoButtonDialog(String first, String second, String title, Context context,
                                           DialogInterface.OnClickListener firstListener,
                                           DialogInterface.OnClickListener secondListener) {
        // No message is set, so the dialog shows only the title and the two buttons: first is the
        // positive button and second the negative.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(first, firstListener)
                .setNegativeButton(second, secondListener)
                .show();
    }

    /** A view (and a title, may be null) with 确定. */
    public static void showCustomViewDialog(String title, Context context,
                                            DialogInterface.OnClickListener ok, View content) {
        // content must not already have a parent view, or showing the dialog throws
        // IllegalStateException.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setPositiveButton("确定", ok)
                .show();
    }
}
