package com.velvovio;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment requests. Each carries "serverid", the customer and the soft codes of the launch
 * extras; each answer carries "result" (0 = ok) and "desc" when it is not ok. A response that is
 * not a JSON object throws JSONException.
 */
final class PaymentService {

	/** Asks for the order; the answer carries "orderno" and the SMS text "smsbody". */
	static JSONObject requestOrder(Bundle extras) throws JSONException {
		JSONObject request=newRequest("OrderService", extras);
		request.put("feename", extras.getString("feename"));
		// money is an int in fen, the unit toYuan reads for display.
		request.put("money", extras.getInt("money"));
		request.put("orderid", extras.getString("orderid"));
		return send(request);
	}

	/** Pays the order with a card. */
	static JSONObject payByCard(Bundle extras, String orderNo, String cardNo, String password) throws JSONException {
		JSONObject request=newRequest("PayService", extras);
		request.put("orderno", orderNo);
		request.put("cardno", cardNo);
		request.put("password", password);
		return send(request);
	}

	/** Asks whether the order's SMS payment arrived. */
	static JSONObject querySmsResult(Bundle extras, String orderNo) throws JSONException {
		JSONObject request=newRequest("SmsResultService", extras);
		request.put("orderno", orderNo);
		return send(request);
	}

	/**
	 * Bundle.getString gives null for a missing key, and JSONObject.put with null removes the key,
	 * so an absent extra is left out of the request.
	 */
	private static JSONObject newRequest(String serverId, Bundle extras) throws JSONException {
		JSONObject request=new JSONObject();
		request.put("serverid", serverId);
		request.put("softcode", extras.getString("softcode"));
		request.put("keys", extras.getString("keys"));
		request.put("customer", extras.getString("customer"));
		return request;
	}

	private static JSONObject send(JSONObject request) throws JSONException {
		// An empty or non-JSON body throws JSONException here, and each runnable reports that as a
		// system error.
		return new JSONObject(NetworkClient.send(request));
	}
}
