package com.velvovio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

/**
 * Handles the payment screens' navigation and error broadcasts for one PaymentActivity.
 */
final class PaymentActionReceiver extends BroadcastReceiver {
	private PaymentActivity activity;

	PaymentActionReceiver(PaymentActivity activity){
		this.activity=activity;
	}

	@Override
	public void onReceive(Context context, Intent intent){
		// Every action handled here is sent with setPackage to this app's package. Other actions
		// are ignored.
		String action=intent.getAction();
		if(action.equals("remove_confirmorder_view")){
			// Back to step one: its view and its place in the left column.
			activity.contentFrame.removeAllViews();
			activity.contentFrame.addView(activity.firstStepView);
			activity.step2Check.setVisibility(View.INVISIBLE);
			activity.step1Check.setVisibility(View.VISIBLE);
			activity.step1Num.setBackgroundResource(0);
			activity.step2Num.setBackgroundResource(0);
			activity.step2Layout.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_lest", "drawable"));
			activity.step1Layout.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_lest_b", "drawable"));
			activity.step2Text.setTextColor(Color.parseColor("#646464"));
			activity.step1Text.setTextColor(Color.WHITE);
		}else if(action.equals("remove_shenzhoufu_view")){
			// Back to step two; showStepTwo leaves step three marked, so that mark is cleared here.
			PaymentActivity.showStepTwo(activity);
			// Step three's check mark, number background and row background go back to the
			// unvisited look.
			activity.step3Check.setVisibility(View.INVISIBLE);
			activity.step3Num.setBackgroundResource(0);
			activity.step3Layout.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_lest", "drawable"));
		}else if(action.equals("remove_chargetype_view")||action.equals("remove_chargesuccess_view")){
			// After a payment PaymentHandler has already set resultCode to 0.
			ExitClickListener.finishWithResult(activity);
		}else if(action.equals("get_smsresult_error")){
			// Closes the waiting dialog the SMS receiver left showing, then shows the service's
			// answer on the SMS view.
			activity.progressDialog.dismiss();
			// SmsResultRunnable sets errorMessage before it broadcasts.
			activity.smsView.showError(PaymentActivity.errorMessage);
		}
	}
}
