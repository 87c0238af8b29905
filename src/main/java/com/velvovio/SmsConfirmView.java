/*
 * Third SMS payment step: it shows the order amount, sends the SMS body the host activity holds,
 * and then waits for the outcome. A tap registers a ChinaunicomSMSReceiver for the send-status
 * broadcast, sets the static PaymentActivity.smsWaiting flag, locks the send button and shows a
 * progress dialog before handing the send to PaymentActivity.sendSms. The receiver reports back
 * through stopWaiting and showError, and the main-looper handler starts the host's
 * smsResultRunnable on a new thread once message 2 arrives.
 */
package com.velvovio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Step three for SMS payment: sends the order's SMS; ChinaunicomSMSReceiver
 * hears how the send went, and 4 s after a sent SMS message 2 asks the service for the result.
 */
public class SmsConfirmView extends LinearLayout implements View.OnClickListener {
	PaymentActivity hostActivity;
	ProgressDialog progressDialog;
	TextView hintText;
	View waitingLayout;
	View sendLayout;
	ChinaunicomSMSReceiver receiver;
	private TextView errorText;
	private View sendButton;

	/**
	 * Bound to the main looper, so the receiver or a delayed post can send message 2 from anywhere
	 * and still run here.
	 */
	Handler handler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg){
			// Any other message code is ignored; the query runs on its own thread so it never
			// blocks the main looper this handler serves.
			if(msg.what==2){
				new Thread(hostActivity.smsResultRunnable).start();
			}
		}
	};

	public SmsConfirmView(PaymentActivity activity, Bundle extras){
		super(activity);
		hostActivity=activity;
		progressDialog=activity.progressDialog;
		// Views are found by resource name at runtime, so every id below must exist under these
		// exact names in the linkpay_sms_confirm layout.
		LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "linkpay_sms_confirm", "layout"), this);
		((TextView)findViewById(ResourceUtil.getResId(activity, "linkpay_sms_confirm_money_text", "id"))).setText(PaymentTypeView.toYuan(activity, extras.getInt("money")));
		hintText=(TextView)findViewById(ResourceUtil.getResId(activity, "linkpay_sms_confirm_hint_text", "id"));
		errorText=(TextView)findViewById(ResourceUtil.getResId(activity, "linkpay_sms_confirm_error_text", "id"));
		waitingLayout=findViewById(ResourceUtil.getResId(activity, "linkpay_sms_confirm_waiting_layout", "id"));
		sendLayout=findViewById(ResourceUtil.getResId(activity, "linkpay_sms_confirm_send_layout", "id"));
		sendButton=findViewById(ResourceUtil.getResId(activity, "linkpay_sms_confirm_send_button", "id"));
		sendButton.setOnClickListener(this);
	}

	/** Ends the sending state: the send button works again. */
	static void stopWaiting(SmsConfirmView view){
		view.sendButton.setEnabled(true);
	}

	void showError(String message){
		errorText.setText(message);
		errorText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v){
		// The receiver is registered before the SMS goes out, so the send-status broadcast cannot
		// arrive before anyone listens for it.
		receiver=new ChinaunicomSMSReceiver(this);
		IntentFilter filter=new IntentFilter("lab.sodino.sms.send");
		// The flag argument exists from API 33 on; RECEIVER_NOT_EXPORTED stops other apps from
		// delivering this action to the receiver.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
			hostActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			hostActivity.registerReceiver(receiver, filter);
		}
		PaymentActivity.smsWaiting=true;
		// The button stays disabled until stopWaiting runs, so a second tap cannot register
		// another receiver or send a second SMS while one is pending.
		sendButton.setEnabled(false);
		DialogUtil.showDialog(getResources().getString(ResourceUtil.getResId(hostActivity, "linkpay_sending_sms", "string")), progressDialog, hostActivity);
		PaymentActivity.sendSms(hostActivity, hostActivity.smsBody);
	}
}
