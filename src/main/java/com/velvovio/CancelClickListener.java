package com.velvovio;

import android.content.DialogInterface;

/**
 * Closes the exit prompt and stays on the payment screen.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which){
		// Only dismisses the dialog; the payment screen stays as it was.
		dialog.dismiss();
	}
}
