/*
 * Bound to the main looper, so codes posted from worker threads are handled on the UI thread.
 * Every code first dismisses the progress dialog.
 */
package com.velvovio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * Applies the runnables' results on the UI thread: 0 order loaded, 1 error (in
 * PaymentActivity.errorMessage), 2 paid.
 */
final class PaymentHandler extends Handler {
	private PaymentActivity activity;

	PaymentHandler(PaymentActivity activity){
		super(Looper.getMainLooper());
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg){
		activity.progressDialog.dismiss();
		switch(msg.what){
		case 0:
			activity.firstStepView.buttonLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			Toast.makeText(activity, PaymentActivity.errorMessage, Toast.LENGTH_LONG).show();
			break;
		case 2:
			// Result 0 and an empty message are what finishWithResult later returns to the caller.
			PaymentActivity.resultCode=0;
			PaymentActivity.errorMessage="";
			PaymentActivity.showStepFour(activity);
			break;
		}
	}
}
