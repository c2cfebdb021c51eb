/*
 * Static helpers for the network layer: a connection id string, alert dialogs, and a link-state
 * check. Both OK-button variants start from buildAlertDialog and differ only in what dismissal
 * does.
 */
package com.mw.rouletteroyale.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.mw.commonutils.MWActivity;
import com.mw.rouletteroyale.RRGlobalData;

public class NetworkUtils {
    public static String getCurrentRDSId() {
        // Joins the user's RDS id and the last connection id as text, with no separator.
        return RRGlobalData.gamedata.getUser().getRdsId() + MWActivity.lastConnectionId;
    }
    public static AlertDialog buildAlertDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // A null, empty or whitespace-only message falls back to the connection hint, so callers
        // can pass null.
        if (message != null && message.trim().length() > 0)
            builder.setMessage(message);
        else
            builder.setMessage("Check Internet Connection");
        return builder.create();
    }
    public static AlertDialog buildNetworkAlertDialogWithOKButton(final Activity activity, String title, String message) {
        final AlertDialog dialog = buildAlertDialog(activity, title, message);
        // The OK button only dismisses the dialog, and the activity stays open.
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static AlertDialog buildNetworkAlertDialogWithOKButtonToFinishActivity(final Activity activity, String title, String message) {
        final AlertDialog dialog = buildAlertDialog(activity, title, message);
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Any dismissal, whether through OK, back or a dismiss call, finishes the activity that
        // opened the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.finish();
            }
        });
        return dialog;
    }

    /**
     * True only when an active network exists and reports both available and connected. No request
     * is made, so this is link state, not proof of reachability. The network info is queried
     * once, and all three checks read that one answer.
     */
    public static boolean isInternetWorking(Context context) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isAvailable() && info.isConnected();
    }
}
