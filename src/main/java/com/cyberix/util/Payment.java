/*
 * Gathers one purchase's details and hands them to PaymentActivity as launch extras, starting it
 * for a result with request code 1000. The product can be changed with updateProduct and the order
 * id set before pay. pay reads whatever is stored at that moment, so an order id that was never
 * set goes out as null.
 */
package com.cyberix.util;

import android.app.Activity;
import android.content.Intent;

import com.velvovio.PaymentActivity;

/**
 * One purchase: the product chosen on the buy page and its order id, paid through PaymentActivity.
 */
public final class Payment {

	private Activity activity;
	private String account;
	private String props;
	private int money;
	private String vacCode;
	private String customCode;
	private String orderId;

	public Payment(Activity activity, String account, String props, int money, String vacCode,
			String customCode) {
		this.activity = activity;
		this.account = account;
		this.props = props;
		updateProduct(money, vacCode, customCode);
	}

	public final void updateProduct(int money, String vacCode, String customCode) {
		this.money = money;
		this.vacCode = vacCode;
		this.customCode = customCode;
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public final void pay() {
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra("customer", account);
		intent.putExtra("feename", props);
		intent.putExtra("money", money);
		// vacCode and customCode travel as "softcode" and "keys", the names PaymentService copies
		// into each request.
		intent.putExtra("softcode", vacCode);
		intent.putExtra("keys", customCode);
		intent.putExtra("orderid", orderId);
		activity.startActivityForResult(intent, 1000);
	}
}
