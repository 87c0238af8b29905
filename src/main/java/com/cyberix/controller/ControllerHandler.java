/*
 * Main-thread handler that lets AppRuntime show messages and close its progress dialog. It binds
 * to the thread that creates it, which is the main thread because AppRuntime.init runs from
 * MyApplication.onCreate. Message 1 shows the text in obj and dismisses the dialog, message 2
 * shows the text, and message 3 only dismisses the dialog.
 */
package com.cyberix.controller;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyberix.log.Log2;

final class ControllerHandler extends Handler {
	
	final AppRuntime r;

	ControllerHandler(AppRuntime r) {
		this.r = r;
	}

	@Override
	public final void handleMessage(Message msg) {
		Log2.log( "msg.what=" + msg.what );
		switch (msg.what) {
		case 1:
			Toast.makeText(r.context, (String)msg.obj, Toast.LENGTH_LONG).show();
			if (r.progressDialog != null) {
				r.progressDialog.cancel();
				r.progressDialog.dismiss();
				r.progressDialog = null;
			}
			break;
		case 2:
			if (msg.arg1 == 0) {
				Toast.makeText(r.context, (String)msg.obj, Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(r.context, (String)msg.obj, Toast.LENGTH_LONG)
						.show();
				// When arg1 is non-zero the session flag is also cleared, so a session must exist
				// in that case.
				r.session.flag = 0;
			}
			break;
		case 3:
			if (r.progressDialog != null) {
				r.progressDialog.cancel();
				r.progressDialog.dismiss();
				r.progressDialog = null;
			}
			break;
		}
	}
}
