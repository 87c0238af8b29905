/*
 * Requests the order, stores its number and SMS text on the activity, and sends the outcome to the
 * UI handler.
 */
package com.velvovio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the payment service for the order; PaymentHandler shows the outcome (0 loaded, 1 error).
 */
final class InitRunnable implements Runnable {
	private PaymentActivity activity;

	InitRunnable(PaymentActivity activity){
		this.activity=activity;
	}

	@Override
	public void run(){
		try {
			JSONObject response=PaymentService.requestOrder(activity.extras);
			if(response.getInt("result")==0){
				activity.orderNo=response.getString("orderno");
				activity.smsBody=response.getString("smsbody");
				// Also keeps a static copy of the order number, alongside the activity's own.
				PaymentActivity.orderId=activity.orderNo;
				activity.uiHandler.sendEmptyMessage(0);
				return;
			}
			PaymentActivity.errorMessage=response.getString("desc");
		} catch (JSONException e) {
			// A failed post lands here too, because NetworkClient then returns "", which is not a
			// JSON object.
			PaymentActivity.errorMessage=activity.getResources().getString(ResourceUtil.getResId(activity, "linkpay_service_system_error", "string"));
		}
		activity.uiHandler.sendEmptyMessage(1);
	}
}
