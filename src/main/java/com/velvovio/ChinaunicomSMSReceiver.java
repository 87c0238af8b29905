/*
 * Handles the SMS-sent broadcast that PaymentActivity.sendSms attaches to its outgoing message,
 * and updates an SmsConfirmView together with PaymentActivity's static payment state. On success
 * it shows a waiting dialog, schedules a delayed message on the view's handler and switches the
 * view from its send layout to its waiting layout. On failure it dismisses the dialog, records
 * failure values and shows an error on the view. In both cases it then unregisters the receiver
 * held in the view's receiver field.
 */
package com.velvovio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class ChinaunicomSMSReceiver extends BroadcastReceiver {
    private SmsConfirmView confirmView;

    /**
     * Keeps the confirm view so the callback can reach its dialog, handler, layouts and host
     * activity.
     */
    protected ChinaunicomSMSReceiver(
            SmsConfirmView smsConfirmView) {
        super();
        confirmView = smsConfirmView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The SMS system sets this result code on the sent broadcast; only Activity.RESULT_OK
        // counts as sent, and every other code goes to the failure branch.
        int resultCode = this.getResultCode();
        if (action.equals("lab.sodino.sms.send")) {
            if (resultCode == Activity.RESULT_OK) {
                // 发送短信成功
                SmsConfirmView.stopWaiting(confirmView);
                // Cleared in both branches so the back key in PaymentActivity stops showing the
                // SMS timeout dialog.
                PaymentActivity.smsWaiting = false;
                DialogUtil
                        .showDialog(
                                confirmView.getResources().getString(
                                        ResourceUtil
                                                .getResId(
                                                        confirmView.hostActivity,
                                                        "linkpay_waiting_SMS_pay",
                                                        "string")),
                                confirmView.progressDialog, confirmView.hostActivity);

                // What message 2 does is up to the view's handler; it arrives 4000 ms after the
                // send succeeded.
                confirmView.handler.sendEmptyMessageDelayed(2, 4000);

                confirmView.hintText.setText(ResourceUtil.getResId(
                        confirmView.hostActivity,
                        "linkpay_sms_confirm_sendsms_content", "string"));
                confirmView.waitingLayout.setVisibility(View.VISIBLE);
                confirmView.sendLayout.setVisibility(View.GONE);
            } else {
                // 发送短信失败
                SmsConfirmView.stopWaiting(confirmView);
                PaymentActivity.smsWaiting = false;
                confirmView.progressDialog.dismiss();
                // resultCode 1 and the error text are what PaymentActivity returns as the result
                // and errorstr extras when the user backs out.
                PaymentActivity.resultCode = 1;
                PaymentActivity.errorMessage = confirmView.getResources()
                        .getString(
                                ResourceUtil.getResId(context,
                                        "linkpay_sendsms_fail", "string"));
                PaymentActivity.sendResult = "1";
                confirmView.showError(PaymentActivity.errorMessage);
            }
            // Runs after either branch, so a later send result is only received if something
            // registers a receiver again.
            confirmView.hostActivity.unregisterReceiver(confirmView.receiver);
        }

    }

}
