/*
 * Fills step one from the launch extras and routes its three buttons. SMS or card records the pay
 * type in PaymentActivity.payType and moves to step two. Close broadcasts
 * "remove_chargetype_view", on which PaymentActionReceiver finishes with the current resultCode
 * and errorMessage.
 */
package com.velvovio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Step one: the purchase (account, fee name, amount) and the choice of SMS or card payment.
 * The choice buttons show once the order has loaded (PaymentHandler).
 */
public class PaymentTypeView extends LinearLayout implements View.OnClickListener {
	private PaymentActivity activity;
	/**
	 * Package-visible so PaymentHandler can show it once the order arrives.
	 */
	View buttonLayout;
	private View smsButton;
	private View cardButton;

	public PaymentTypeView(PaymentActivity activity, Bundle extras){
		super(activity);
		this.activity=activity;
		LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "linkpay_payment_type", "layout"), this);
		((TextView)findViewById(ResourceUtil.getResId(activity, "linkpay_payment_type_account_text", "id"))).setText(extras.getString("customer"));
		((TextView)findViewById(ResourceUtil.getResId(activity, "linkpay_payment_type_feename_text", "id"))).setText(extras.getString("feename"));
		((TextView)findViewById(ResourceUtil.getResId(activity, "linkpay_payment_type_money_text", "id"))).setText(toYuan(activity, extras.getInt("money")));
		buttonLayout=findViewById(ResourceUtil.getResId(activity, "linkpay_payment_type_button_layout", "id"));
		smsButton=findViewById(ResourceUtil.getResId(activity, "linkpay_payment_type_sms_button", "id"));
		cardButton=findViewById(ResourceUtil.getResId(activity, "linkpay_payment_type_card_button", "id"));
		smsButton.setOnClickListener(this);
		cardButton.setOnClickListener(this);
		findViewById(ResourceUtil.getResId(activity, "linkpay_payment_type_close_button", "id")).setOnClickListener(this);
	}

	/** An amount in fen as yuan text, e.g. 150 → "1.50元". */
	static String toYuan(Context context, int fen){
		// Whole yuan come from the quotient and two-digit fen from the remainder, so 5 gives
		// "0.05" and 1234 gives "12.34"; the localized yuan text is then appended.
		return String.format("%d.%02d", fen/100, fen%100)+context.getResources().getString(ResourceUtil.getResId(context, "linkpay_yuan", "string"));
	}

	@Override
	public void onClick(View v){
		if(v==smsButton){
			// "1" and "2" are read back by ConfirmOrderView, which parses them as ints.
			PaymentActivity.payType="1";
			PaymentActivity.showStepTwo(activity);
		}else if(v==cardButton){
			PaymentActivity.payType="2";
			PaymentActivity.showStepTwo(activity);
		}else{
			// Reached by the close button, the only other view given this listener.
			activity.sendBroadcast(new Intent("remove_chargetype_view").setPackage(activity.getPackageName()));
		}
	}
}
