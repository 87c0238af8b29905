package com.velvovio;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Leaves the payment screen from the exit prompt, returning the result.
 */
final class ExitClickListener implements DialogInterface.OnClickListener {
	private PaymentActivity activity;

	ExitClickListener(PaymentActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		// Every button of the prompt finishes, so which is ignored.
		finishWithResult(activity);
	}

	/** Returns request result 1000 with "result" and "errorstr", as the back key does, and finishes. */
	static void finishWithResult(PaymentActivity activity){
		Intent i=new Intent();
		i.putExtra("result", PaymentActivity.resultCode);
		i.putExtra("errorstr", PaymentActivity.errorMessage);
		// The caller gets code 1000; "result" 0 means paid, and "errorstr" carries the last error
		// text.
		activity.setResult(1000, i);
		activity.finish();
	}
}
