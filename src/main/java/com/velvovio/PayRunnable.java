/*
 * Sends the card payment for the loaded order, using the static card number and cardView's
 * password, then posts the outcome. On failure it first puts the service's "desc" or an error text
 * into errorMessage.
 */
package com.velvovio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays the order with the card entered on CardPaymentView; PaymentHandler shows the outcome
 * (2 paid, 1 error).
 */
final class PayRunnable implements Runnable {
	private PaymentActivity activity;

	PayRunnable(PaymentActivity activity){
		this.activity=activity;
	}

	@Override
	public void run(){
		try {
			JSONObject response=PaymentService.payByCard(activity.extras, activity.orderNo, PaymentActivity.cardNo, activity.cardView.cardPassword);
			if(response.getInt("result")==0){
				activity.uiHandler.sendEmptyMessage(2);
				return;
			}
			PaymentActivity.errorMessage=response.getString("desc");
		} catch (JSONException e) {
			// Also reached when the post failed and NetworkClient returned "".
			PaymentActivity.errorMessage=activity.getResources().getString(ResourceUtil.getResId(activity, "linkpay_service_system_error", "string"));
		}
		activity.uiHandler.sendEmptyMessage(1);
	}
}
