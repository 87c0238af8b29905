package com.velvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvovio.stub.PaymentServiceStub;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cyberix.Hall;
import com.cyberix.HallRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(HallRunner.class)
public class PaymentActivityTest {

	@Before
	public void startService() throws Exception {
		// A fresh stub for every test, so orders marked paid in one test do not carry over.
		PaymentServiceStub.start();
	}

	@After
	public void stopService() {
		PaymentServiceStub.stop();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		assertTrue(Hall.runUntil(done));
	}

	static View view(Activity a, String id) {
		// Resources are looked up by name at runtime rather than through an R class.
		return a.findViewById(ResourceUtil.getResId(a, id, "id"));
	}

	static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	static String string(Activity a, String name) {
		return a.getString(ResourceUtil.getResId(a, name, "string"));
	}

	static void click(Activity a, String id) {
		view(a, id).performClick();
		// Runs any work the click posted, so the screen has changed before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches the payment screen for the customer and waits for its order. */
	static PaymentActivity launch(String customer) throws InterruptedException {
		// money is in fen: 150 is shown as "1.50元".
		Intent intent = new Intent().putExtra("customer", customer).putExtra("feename", "金币")
				.putExtra("money", 150).putExtra("softcode", "s1").putExtra("keys", "k1").putExtra("orderid", "H1");
		PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
		// Step one's buttons become visible only once the order has loaded.
		waitFor(() -> a.firstStepView.buttonLayout.getVisibility() == View.VISIBLE);
		return a;
	}

	static PaymentActivity toStepThree(String customer, String typeButton) throws InterruptedException {
		PaymentActivity a = launch(customer);
		click(a, typeButton);
		click(a, "linkpay_confirm_order_confirm_button");
		return a;
	}

	static ShadowSmsManager.TextSmsParams sendSms(PaymentActivity a) {
		click(a, "linkpay_sms_confirm_send_button");
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	static void assertReturned(PaymentActivity a, int result, String errorstr) {
		assertTrue(a.isFinishing());
		assertEquals(1000, shadowOf(a).getResultCode());
		assertEquals(result, shadowOf(a).getResultIntent().getIntExtra("result", -1));
		assertEquals(errorstr, shadowOf(a).getResultIntent().getStringExtra("errorstr"));
	}

	@Test
	public void orderLoadsIntoStepOne() throws Exception {
		PaymentActivity a = launch("u1");
		assertFalse(a.progressDialog.isShowing());
		assertEquals("u1", text(a, "linkpay_payment_type_account_text"));
		assertEquals("1.50元", text(a, "linkpay_payment_type_money_text"));
		assertTrue(a.smsBody.contains(a.orderNo));
	}

	@Test
	public void smsPaymentSendsToServiceAndShowsUnpaidAnswer() throws Exception {
		PaymentActivity a = toStepThree("u2", "linkpay_payment_type_sms_button");
		ShadowSmsManager.TextSmsParams sms = sendSms(a);
		assertEquals(PaymentServiceStub.SERVICE_NUMBER, sms.getDestinationAddress());
		assertEquals(a.smsBody, sms.getText());
		// smsWaiting is static and stays true until the SMS's sent result arrives.
		assertTrue(PaymentActivity.smsWaiting);

		// Delivers the saved sent intent with RESULT_OK (-1), as the radio would after a
		// successful send.
		a.sendOrderedBroadcast(shadowOf(sms.getSentIntent()).getSavedIntent(), null, null, null, Activity.RESULT_OK, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(PaymentActivity.smsWaiting);
		assertEquals(string(a, "linkpay_sms_confirm_sendsms_content"), text(a, "linkpay_sms_confirm_hint_text"));
		assertEquals(View.VISIBLE, view(a, "linkpay_sms_confirm_waiting_layout").getVisibility());

		// Moves the looper clock 4 s ahead so the delayed status check runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		waitFor(() -> view(a, "linkpay_sms_confirm_error_text").getVisibility() == View.VISIBLE);
		assertEquals(PaymentServiceStub.UNPAID_DESC, text(a, "linkpay_sms_confirm_error_text"));
	}

	@Test
	public void failedSmsSendShowsError() throws Exception {
		PaymentActivity a = toStepThree("u3", "linkpay_payment_type_sms_button");
		// send() delivers result code 0, which is not RESULT_OK, so the send counts as failed and
		// the button is enabled again.
		sendSms(a).getSentIntent().send();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(PaymentActivity.smsWaiting);
		assertEquals(string(a, "linkpay_sendsms_fail"), text(a, "linkpay_sms_confirm_error_text"));
		assertTrue(view(a, "linkpay_sms_confirm_send_button").isEnabled());
	}

	@Test
	public void cardPaymentRefusesEmptyFieldsThenShowsUnpaid() throws Exception {
		PaymentActivity a = toStepThree("u4", "linkpay_payment_type_card_button");
		// With both fields empty the screen only toasts, and nothing is sent.
		click(a, "linkpay_card_payment_pay_button");
		assertEquals(string(a, "linkpay_card_empty"), ShadowToast.getTextOfLatestToast());

		((EditText) view(a, "linkpay_card_payment_cardno_edit")).setText("1234");
		((EditText) view(a, "linkpay_card_payment_password_edit")).setText("5678");
		click(a, "linkpay_card_payment_pay_button");
		waitFor(() -> PaymentServiceStub.UNPAID_DESC.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.progressDialog.isShowing());
	}

	@Test
	public void paidOrderReachesStepFourAndReturnsSuccess() throws Exception {
		PaymentActivity a = toStepThree("u5", "linkpay_payment_type_card_button");
		// Marked paid before paying, so the stub answers the status check as paid.
		PaymentServiceStub.markPaid(a.orderNo);
		((EditText) view(a, "linkpay_card_payment_cardno_edit")).setText("1234");
		((EditText) view(a, "linkpay_card_payment_password_edit")).setText("5678");
		click(a, "linkpay_card_payment_pay_button");
		waitFor(() -> a.successView != null && a.successView.getParent() == a.contentFrame);
		assertEquals(View.VISIBLE, a.step4Check.getVisibility());
		assertEquals(ResourceUtil.getResId(a, "linkpay_lest_b", "drawable"),
				shadowOf(view(a, "linkpay_activity_main_left_step4_layout").getBackground()).getCreatedFromResId());
		click(a, "linkpay_charge_success_done_button");
		// Success returns result 0 with an empty errorstr.
		assertReturned(a, 0, "");
	}

	@Test
	public void backKeyWhileSmsPendingAsksBeforeLeaving() throws Exception {
		PaymentActivity a = toStepThree("u6", "linkpay_payment_type_sms_button");
		sendSms(a);
		// While an SMS is pending, back asks for confirmation instead of leaving.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(a.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertReturned(a, 1, string(a, "linkpay_no_payment"));
	}

	@Test
	public void backKeyReturnsNoPayment() throws Exception {
		PaymentActivity a = launch("u7");
		// With nothing pending, back leaves at once with result 1.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertReturned(a, 1, string(a, "linkpay_no_payment"));
	}
}
