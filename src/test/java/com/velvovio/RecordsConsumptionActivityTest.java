package com.velvovio;

import static com.velvovio.PaymentActivityTest.launch;
import static com.velvovio.PaymentActivityTest.string;
import static com.velvovio.PaymentActivityTest.text;
import static com.velvovio.PaymentActivityTest.view;
import static com.velvovio.PaymentActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovio.stub.PaymentServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cyberix.HallRunner;

@RunWith(HallRunner.class)
public class RecordsConsumptionActivityTest {

	@Before
	public void startService() throws Exception {
		PaymentServiceStub.start();
	}

	@After
	public void stopService() {
		PaymentServiceStub.stop();
	}

	static RecordsConsumptionActivity open(String customer) throws InterruptedException {
		Intent intent = new Intent().putExtra("customer", customer).putExtra("softcode", "s1").putExtra("keys", "k1");
		RecordsConsumptionActivity a = Robolectric.buildActivity(RecordsConsumptionActivity.class, intent).setup().get();
		waitFor(() -> !a.progressDialog.isShowing());
		return a;
	}

	static String errorShown(String customer) throws InterruptedException {
		RecordsConsumptionActivity a = open(customer);
		assertEquals(View.VISIBLE, view(a, "linkpay_recordsconsumption_error_textview").getVisibility());
		return text(a, "linkpay_recordsconsumption_error_textview");
	}

	@Test
	public void listsBothOrdersOfTheCustomer() throws Exception {
		PaymentActivity first = launch("r1");
		PaymentServiceStub.markPaid(first.orderNo);
		PaymentActivity second = launch("r1");
		RecordsConsumptionActivity a = open("r1");
		ListView list = (ListView) view(a, "linkpay_recordsconsumption_listview");
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, list);
		assertEquals(first.orderNo, ((TextView) row.findViewById(ResourceUtil.getResId(a, "linkpay_records_item_orderno_text", "id"))).getText().toString());
		assertEquals(string(a, "linkpay_paid"), ((TextView) row.findViewById(ResourceUtil.getResId(a, "linkpay_records_item_state_text", "id"))).getText().toString());
		row = adapter.getView(1, null, list);
		assertEquals(second.orderNo, ((TextView) row.findViewById(ResourceUtil.getResId(a, "linkpay_records_item_orderno_text", "id"))).getText().toString());
		assertEquals(string(a, "linkpay_no_payment"), ((TextView) row.findViewById(ResourceUtil.getResId(a, "linkpay_records_item_state_text", "id"))).getText().toString());
	}

	@Test
	public void unknownCustomerShowsTheServiceDesc() throws Exception {
		assertEquals(PaymentServiceStub.UNKNOWN_CUSTOMER_DESC, errorShown("nobody"));
	}

	@Test
	public void unreadableResponseShowsSystemError() throws Exception {
		PaymentServiceStub.breakResponses(true);
		assertEquals("系统错误", errorShown("r2"));
	}

	@Test
	public void anErrorPageShowsSystemError() throws Exception {
		PaymentServiceStub.answerWith("<html><body>502 Bad Gateway</body></html>");
		assertEquals("系统错误", errorShown("r3"));
	}
}
