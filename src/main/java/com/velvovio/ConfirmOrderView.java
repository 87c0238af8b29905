/*
 * Fills the confirmation layout with the order number and the launch extras' fee name, amount and
 * account. Confirm moves to step three for the payment type chosen in step one. Back broadcasts
 * "remove_confirmorder_view", which PaymentActionReceiver answers by putting step one back and
 * restoring the left column's marks.
 */
package com.velvovio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Step two: the order to confirm before paying the chosen way.
 */
public class ConfirmOrderView extends LinearLayout implements View.OnClickListener {
	private PaymentActivity activity;
	private View confirmButton;

	/**
	 * orderNo comes from the order request; money is in fen and shown through toYuan, so 150
	 * appears as "1.50" followed by the yuan text.
	 */
	public ConfirmOrderView(PaymentActivity activity, String orderNo, Bundle extras){
		super(activity);
		this.activity=activity;
		LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "linkpay_confirm_order", "layout"), this);
		((TextView)findViewById(ResourceUtil.getResId(activity, "linkpay_confirm_order_orderno_text", "id"))).setText(orderNo);
		((TextView)findViewById(ResourceUtil.getResId(activity, "linkpay_confirm_order_feename_text", "id"))).setText(extras.getString("feename"));
		((TextView)findViewById(ResourceUtil.getResId(activity, "linkpay_confirm_order_money_text", "id"))).setText(PaymentTypeView.toYuan(activity, extras.getInt("money")));
		((TextView)findViewById(ResourceUtil.getResId(activity, "linkpay_confirm_order_account_text", "id"))).setText(extras.getString("customer"));
		confirmButton=findViewById(ResourceUtil.getResId(activity, "linkpay_confirm_order_confirm_button", "id"));
		confirmButton.setOnClickListener(this);
		findViewById(ResourceUtil.getResId(activity, "linkpay_confirm_order_back_button", "id")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v){
		if(v==confirmButton){
			// payType is the string PaymentTypeView stored, "1" for SMS or "2" for card, turned
			// into the int that showStepThree takes.
			PaymentActivity.showStepThree(activity, Integer.parseInt(PaymentActivity.payType));
		}else{
			activity.sendBroadcast(new Intent("remove_confirmorder_view").setPackage(activity.getPackageName()));
		}
	}
}
