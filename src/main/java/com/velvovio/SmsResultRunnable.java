/*
 * Runs one result query off the main thread and turns the answer into either a UI message or an
 * error broadcast. The error text is passed through the static PaymentActivity.errorMessage, which
 * is set before the broadcast goes out.
 */
package com.velvovio;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether the order's SMS payment arrived: paid goes to PaymentHandler (2), anything else
 * broadcasts get_smsresult_error.
 */
final class SmsResultRunnable implements Runnable {
	private PaymentActivity activity;

	SmsResultRunnable(PaymentActivity activity){
		this.activity=activity;
	}

	@Override
	public void run(){
		try {
			JSONObject response=PaymentService.querySmsResult(activity.extras, activity.orderNo);
			// A result of 0 means paid; any other code stores the service's desc as the error.
			if(response.getInt("result")==0){
				activity.uiHandler.sendEmptyMessage(2);
				return;
			}
			PaymentActivity.errorMessage=response.getString("desc");
		} catch (JSONException e) {
			PaymentActivity.errorMessage=activity.getResources().getString(ResourceUtil.getResId(activity, "linkpay_service_system_error", "string"));
		}
		// setPackage keeps the broadcast inside this app.
		activity.sendBroadcast(new Intent("get_smsresult_error").setPackage(activity.getPackageName()));
	}
}
