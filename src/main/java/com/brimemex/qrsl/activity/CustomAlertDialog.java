/*
 * Shows a two-button AlertDialog on the given activity, with labels and message from the caller.
 * The cancel button has no listener, so it only dismisses the dialog. The confirm button asks the
 * OneSDK to release, and the activity and process are ended only once that release reports
 * completion.
 */
package com.brimemex.qrsl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;

/**
 * The game's own exit confirmation. Confirming releases the SDK and ends the game, as the exit
 * through the channel's view does; cancelling only closes the dialog.
 */
public class CustomAlertDialog {

    public static void show(final Activity activity, String confirm, String cancel, String message) {
        new AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The exit waits for onComplete, so if the release never completes, the game
                    // keeps running.
                    OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onRelease(new IOneSDKAPICallback.ICompleteCallback() {
                        @Override
                        public void onComplete() {
                            activity.finish();
                            System.exit(0);
                            Process.killProcess(Process.myPid());
                        }
                    });
                }
            })
            .setNegativeButton(cancel, null)
            .show();
    }
}
