/*
 * Builds the card step from its layout and shows the amount in yuan. On pay it checks both fields,
 * stores them where PayRunnable reads them, shows the progress dialog and starts
 * activity.payRunnable on a new thread. The back button broadcasts "remove_shenzhoufu_view", which
 * PaymentActionReceiver turns into a return to step two.
 */
package com.velvovio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Step three for card payment: card number and password, paid by PayRunnable.
 */
public class CardPaymentView extends LinearLayout implements View.OnClickListener {
	private PaymentActivity activity;
	private EditText cardNoEdit;
	private EditText passwordEdit;
	private View payButton;
	/** The password entered, read by PayRunnable. */
	String cardPassword="";

	public CardPaymentView(PaymentActivity activity, Bundle extras){
		super(activity);
		this.activity=activity;
		LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "linkpay_card_payment", "layout"), this);
		((TextView)findViewById(ResourceUtil.getResId(activity, "linkpay_card_payment_money_text", "id"))).setText(PaymentTypeView.toYuan(activity, extras.getInt("money")));
		cardNoEdit=(EditText)findViewById(ResourceUtil.getResId(activity, "linkpay_card_payment_cardno_edit", "id"));
		passwordEdit=(EditText)findViewById(ResourceUtil.getResId(activity, "linkpay_card_payment_password_edit", "id"));
		payButton=findViewById(ResourceUtil.getResId(activity, "linkpay_card_payment_pay_button", "id"));
		payButton.setOnClickListener(this);
		findViewById(ResourceUtil.getResId(activity, "linkpay_card_payment_back_button", "id")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v){
		if(v==payButton){
			String cardNo=cardNoEdit.getText().toString();
			String password=passwordEdit.getText().toString();
			// If either field is empty, a toast appears and nothing is sent.
			if(cardNo.length()==0||password.length()==0){
				Toast.makeText(activity, ResourceUtil.getResId(activity, "linkpay_card_empty", "string"), Toast.LENGTH_SHORT).show();
				return;
			}
			// The card number goes to a static on PaymentActivity and the password to this view,
			// which PayRunnable reaches through activity.cardView. This instance must therefore be
			// the one held there.
			PaymentActivity.cardNo=cardNo;
			cardPassword=password;
			// The dialog is shown before the thread starts; PaymentHandler dismisses it whatever
			// the outcome.
			DialogUtil.showDialog(getResources().getString(ResourceUtil.getResId(activity, "linkpay_paying", "string")), activity.progressDialog, activity);
			new Thread(activity.payRunnable).start();
		}else{
			activity.sendBroadcast(new Intent("remove_shenzhoufu_view").setPackage(activity.getPackageName()));
		}
	}
}
