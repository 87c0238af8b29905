package com.velvovio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

/**
 * Applies the records request on the UI thread: 0 shows the list, 1 shows the data's "errorStr",
 * 2 ends the loading state.
 */
final class RecordsHandler extends Handler {
	private RecordsConsumptionActivity activity;

	RecordsHandler(RecordsConsumptionActivity activity){
		// Uses the main looper, so senders on other threads get their results applied on the UI
		// thread.
		super(Looper.getMainLooper());
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 0:
			activity.setupListView();
			break;
		case 1:
			TextView errorText=(TextView)activity.findViewById(ResourceUtil.getResId(activity, "linkpay_recordsconsumption_error_textview", "id"));
			// The message's data should carry "errorStr"; without it the error text is emptied.
			errorText.setText(msg.getData().getString("errorStr"));
			errorText.setVisibility(View.VISIBLE);
			break;
		case 2:
			// Message 2 only ends the loading dialog and leaves the list or error as it is.
			activity.progressDialog.dismiss();
			break;
		}
	}
}
