package com.velvovio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Listens for the SMS send broadcast on behalf of one SmsConfirmView, updates that view and
 * PaymentActivity's shared static result fields, then unregisters itself.
 */
public class ChinaunicomSMSPaymentLatyout$SMSReceiver extends BroadcastReceiver {
    private SmsConfirmView activity;

    protected ChinaunicomSMSPaymentLatyout$SMSReceiver(
            SmsConfirmView smsConfirmView) {
        super();
        activity = smsConfirmView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The result code is the one the sender attached to the broadcast; it is read before the
        // action check so both branches see the same value.
        int resultCode = this.getResultCode();
        // Other actions are ignored entirely, and the receiver stays registered for them.
        if (action.equals("lab.sodino.sms.send")) {
            if (resultCode == Activity.RESULT_OK) {
                // 发送短信成功
                SmsConfirmView.stopWaiting(activity);
                // Clearing smsWaiting lets the back key leave the payment screen without the
                // timeout prompt.
                PaymentActivity.smsWaiting = false;
                DialogUtil
                        .showDialog(
                                activity.getResources().getString(
                                        ResourceUtil
                                                .getResId(
                                                        activity.hostActivity,
                                                        "linkpay_waiting_SMS_pay",
                                                        "string")),
                                activity.progressDialog, activity.hostActivity);

                // Message 2 is posted after a 4000 ms delay, while the waiting dialog is shown.
                activity.handler.sendEmptyMessageDelayed(2, 4000);

                activity.hintText.setText(ResourceUtil.getResId(
                        activity.hostActivity,
                        "linkpay_sms_confirm_sendsms_content", "string"));
                activity.waitingLayout.setVisibility(View.VISIBLE);
                activity.sendLayout.setVisibility(View.GONE);
            } else {
                // 发送短信失败
                SmsConfirmView.stopWaiting(activity);
                PaymentActivity.smsWaiting = false;
                activity.progressDialog.dismiss();
                // Failure is reported through the static fields that PaymentActivity returns when
                // it finishes.
                PaymentActivity.resultCode = 1;
                PaymentActivity.errorMessage = activity.getResources()
                        .getString(
                                ResourceUtil.getResId(context,
                                        "linkpay_sendsms_fail", "string"));
                PaymentActivity.sendResult = "1";
                activity.showError(PaymentActivity.errorMessage);
            }
            // Runs after either branch, so each send gets exactly one result before the receiver
            // is removed.
            activity.hostActivity.unregisterReceiver(activity.receiver);
        }

    }

}
