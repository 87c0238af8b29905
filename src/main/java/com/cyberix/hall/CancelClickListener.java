/*
 * Handles the download dialog's cancel button. It closes the dialog and raises the cancel flag,
 * then exits the app on a forced update or reports that there is no update.
 */
package com.cyberix.hall;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final UpdateManager owner;

    CancelClickListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.downloadDialog.dismiss();
        // The download loop reads this flag after each chunk and stops.
        owner.cancelled = true;
        if (owner.forceUpdate) {
            owner.closeApp();
        } else {
            owner.callback.onNoUpdate();
        }
    }
    
}
