/*
 * Robolectric tests of the buy page reached from the hall's buy button. They cover refusing a bad
 * account, sending the order to HallServer and launching PaymentActivity with the order's extras,
 * and handling the payment result in onActivityResult. ok() enters an account, taps OK and returns
 * the title of the latest dialog. The result test switches GameData.loginState from the 1 that
 * Hall.start sets to 2, which turns a toast into a returned result and an exit.
 */
package com.cyberix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyberix.Hall;
import com.cyberix.config.GameData;
import com.cyberix.hall.R;
import com.cyberix.stub.HallServer;
import com.velvovio.PaymentActivity;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cyberix.HallRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(HallRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BuyTest {

	private Main main;

	@After
	public void stopServer() {
		HallServer.stop();
	}

	private void openBuyPage() throws Exception {
		main = Hall.start(new Intent());
		assertTrue(Hall.runUntil(() -> main.findViewById(R.id.all_games_list) != null));
		main.findViewById(R.id.imgBuy).performClick();
		assertTrue(Hall.runUntil(() -> main.findViewById(R.id.editTextAccount) != null));
	}

	private String ok(String account) {
		((EditText) main.findViewById(R.id.editTextAccount)).setText(account);
		main.findViewById(R.id.imgOK).performClick();
		// The title of the dialog the tap opened tells which check refused the account.
		return shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString();
	}

	@Test
	public void anEmptyOrBadlySizedAccountIsRefused() throws Exception {
		openBuyPage();
		// Blanks alone count as empty. Three characters and seventeen characters are both refused,
		// while the eight-character "player01" goes through in the next test.
		assertEquals("帐号不能为空！", ok("  "));
		// Each error dialog is dismissed so the next check reads the dialog it opens itself.
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals("帐号输入有误，请确认后重试！", ok("abc"));
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals("帐号输入有误，请确认后重试！", ok("abcdefghijklmnopq"));
	}

	@Test
	public void aGoodAccountGetsAnOrderAndOpensThePaymentScreen() throws Exception {
		HallServer.start(new File("stubs/data"));
		openBuyPage();
		RadioGroup products = main.findViewById(R.id.radioGroup);
		assertEquals("  25万示例金币    RMB:10元", ((RadioButton) products.getChildAt(1)).getText().toString());
		((RadioButton) products.getChildAt(1)).setChecked(true);
		((EditText) main.findViewById(R.id.editTextAccount)).setText("player01");
		main.findViewById(R.id.imgOK).performClick();
		assertTrue(Hall.runUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
		Intent pay = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("player01", pay.getStringExtra("customer"));
		assertEquals("25万示例金币", pay.getStringExtra("feename"));
		// The payment intent carries 1000 for the 10-yuan product, while the order request below
		// sends 10, a factor of 100 between them.
		assertEquals(1000, pay.getIntExtra("money", 0));
		// The order id the app hands on is 24 characters long.
		assertEquals(24, pay.getStringExtra("orderid").length());
		// HallServer records each order request's parameters, and the last entry is the request
		// this tap made.
		Map<String, String> asked = HallServer.orders.get(HallServer.orders.size() - 1);
		assertEquals("player01", asked.get("userid"));
		assertEquals("10", asked.get("money"));
	}

	@Test
	public void anUnreachableOrderServerShowsTheFailure() throws Exception {
		// No HallServer is started here, so submitting the order fails.
		openBuyPage();
		String[] title = new String[1];
		((EditText) main.findViewById(R.id.editTextAccount)).setText("player01");
		main.findViewById(R.id.imgOK).performClick();
		assertTrue(Hall.runUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The title is kept in an array so the polling lambda can store it.
			title[0] = d == null ? null : String.valueOf(shadowOf(d).getTitle());
			return "提交订单失败，请确认后重试！".equals(title[0]);
		}));
	}

	@Test
	public void thePurchaseResultIsToastedInMode1AndReturnedInMode2() throws Exception {
		openBuyPage();
		// Request and result code are both 1000. A result of 0 toasts a message starting with the
		// success text, and 1 toasts errorstr followed by a failure suffix.
		main.onActivityResult(1000, 1000, new Intent().putExtra("result", 0));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("购买成功"));
		main.onActivityResult(1000, 1000, new Intent().putExtra("result", 1).putExtra("errorstr", "余额不足"));
		assertEquals("余额不足,购买失败", ShadowToast.getTextOfLatestToast());
		GameData.loginState = 2;
		Intent result = new Intent().putExtra("result", 0);
		// In mode 2 the activity sets result code 1000, passes the result on, finishes and calls
		// System.exit(0), which exitStatus intercepts.
		assertEquals(0, HallRunner.exitStatus(() -> main.onActivityResult(1000, 1000, result)));
		assertEquals(1000, shadowOf(main).getResultCode());
		assertEquals(0, shadowOf(main).getResultIntent().getIntExtra("result", 1));
		assertTrue(main.isFinishing());
	}
}
