/*
 * Handles the update prompt's decline button. The prompt closes, then a forced update exits the
 * app and an optional update reports no update to the callback.
 */
package com.cyberix.hall;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {

    final UpdateManager owner;

    NegativeClickListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (owner.forceUpdate) {
            owner.closeApp();
        } else {
            owner.callback.onNoUpdate();
        }
    }
}
