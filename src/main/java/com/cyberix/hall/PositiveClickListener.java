/*
 * Handles the update prompt's accept button by closing the prompt and opening the download
 * progress dialog, which starts the download thread.
 */
package com.cyberix.hall;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {

    final UpdateManager owner;

    PositiveClickListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.startDownload();
    }
}
