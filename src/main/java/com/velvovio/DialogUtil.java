package com.velvovio;

import android.app.Activity;
import android.app.ProgressDialog;

public final class DialogUtil {

	/** Sets the message and shows the dialog, unless the activity is finishing. */
	public static void showDialog(String message, ProgressDialog dialog, Activity activity){
		dialog.setMessage(message);
		// The message is set either way, but a finishing activity cannot take a new dialog.
		if(!activity.isFinishing()){
			dialog.show();
		}
	}
}
