/*
 * Shows the success layout. Its done button broadcasts "remove_chargesuccess_view", on which
 * PaymentActionReceiver finishes the activity with the result PaymentHandler set: resultCode 0 and
 * an empty errorMessage.
 */
package com.velvovio;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Step four: the payment went through; done leaves the payment screen.
 */
public class ChargeSuccessView extends LinearLayout implements View.OnClickListener {
	private PaymentActivity activity;

	public ChargeSuccessView(PaymentActivity activity){
		super(activity);
		this.activity=activity;
		LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "linkpay_charge_success", "layout"), this);
		findViewById(ResourceUtil.getResId(activity, "linkpay_charge_success_done_button", "id")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v){
		// setPackage keeps this broadcast inside this app.
		activity.sendBroadcast(new Intent("remove_chargesuccess_view").setPackage(activity.getPackageName()));
	}
}
