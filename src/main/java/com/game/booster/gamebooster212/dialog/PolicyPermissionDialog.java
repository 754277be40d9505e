/*
 * Shows an alert with the notification-policy message and a single button. The button only calls
 * the callback's openNotificationSettings, leaving the host to open the settings screen; as an
 * AlertDialog button, it also closes the dialog.
 */
package com.game.booster.gamebooster212.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.gameultra.speed.br.R;

/**
 * Says that Boost needs notification policy access; its button hands on to the callback.
 */
public class PolicyPermissionDialog extends DialogFragment {
    private PermissionCallback callback;

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.policy_permission)
                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // setCallback must have been called before this button is pressed.
                        callback.openNotificationSettings();
                    }
                })
                .create();
    }

    public interface PermissionCallback {
        void openNotificationSettings();
    }
}
