package com.velvovio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing service the payment screens (com.velvovio) talk to, on
 * 127.0.0.1:8082 (pay.example through stubs/hosts). It is not the real service: it makes orders,
 * answers UNPAID to every payment and SMS-result query unless a test marks the order paid with
 * markPaid, and lists a customer's orders. Requests and answers are JSON objects: "serverid"
 * names the request; answers carry "result" (0 = ok) and "desc" when not ok.
 */
public final class PaymentServiceStub {

	/** The number the order's SMS goes to. */
	public static final String SERVICE_NUMBER="1065556000000000";
	public static final String UNPAID_DESC="订单未支付";
	public static final String UNKNOWN_CUSTOMER_DESC="用户不存在";

	private static HttpServer server;
	private static int orderCount;
	private static final List<JSONObject> orders=new ArrayList<JSONObject>();
	private static final Set<String> paidOrders=new HashSet<String>();
	private static boolean broken;
	private static String textAnswer;

	/** Starts the server unless it runs already. */
	public static synchronized void start() throws IOException {
		if(server!=null){
			return;
		}
		server=HttpServer.create(new InetSocketAddress("127.0.0.1", 8082), 0);
		server.createContext("/", PaymentServiceStub::handle);
		server.start();
	}

	/** Stops the server and forgets its orders and settings. */
	public static synchronized void stop(){
		if(server!=null){
			server.stop(0);
			server=null;
		}
		orders.clear();
		paidOrders.clear();
		broken=false;
		textAnswer=null;
	}

	/** From now on payment and SMS-result queries for this order answer paid. */
	public static synchronized void markPaid(String orderNo){
		paidOrders.add(orderNo);
	}

	/** While on, every answer is unreadable text instead of JSON. */
	public static synchronized void breakResponses(boolean on){
		broken=on;
	}

	/** From now on every answer is this text, an error page for instance, instead of JSON. */
	public static synchronized void answerWith(String text){
		textAnswer=text;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		InputStream in=exchange.getRequestBody();
		ByteArrayOutputStream body=new ByteArrayOutputStream();
		byte[] buffer=new byte[1024];
		int n;
		while((n=in.read(buffer))!=-1){
			body.write(buffer, 0, n);
		}
		String answer;
		try {
			answer=answer(new JSONObject(body.toString("UTF-8")));
		} catch (JSONException e) {
			answer="{\"result\":9,\"desc\":\"bad request\"}";
		}
		byte[] bytes=answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out=exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static synchronized String answer(JSONObject request) throws JSONException {
		if(broken){
			return "{unreadable";
		}
		if(textAnswer!=null){
			return textAnswer;
		}
		String service=request.optString("serverid");
		JSONObject response=new JSONObject();
		if(service.equals("OrderService")){
			String orderNo=String.format("P%010d", ++orderCount);
			JSONObject order=new JSONObject();
			order.put("orderno", orderNo);
			order.put("customer", request.optString("customer"));
			order.put("feename", request.optString("feename"));
			order.put("money", request.optInt("money"));
			orders.add(order);
			response.put("result", 0);
			response.put("orderno", orderNo);
			response.put("smsbody", "PAY "+orderNo);
			response.put("smsnumber", SERVICE_NUMBER);
		}else if(service.equals("PayService")||service.equals("SmsResultService")){
			if(paidOrders.contains(request.optString("orderno"))){
				response.put("result", 0);
			}else{
				response.put("result", 1);
				response.put("desc", UNPAID_DESC);
			}
		}else if(service.equals("ConsumeRecordService")){
			JSONArray list=new JSONArray();
			for(JSONObject order:orders){
				if(order.getString("customer").equals(request.optString("customer"))){
					JSONObject record=new JSONObject(order.toString());
					record.put("state", paidOrders.contains(order.getString("orderno")) ? 0 : 1);
					list.put(record);
				}
			}
			if(list.length()==0){
				response.put("result", 2);
				response.put("desc", UNKNOWN_CUSTOMER_DESC);
			}else{
				response.put("result", 0);
				response.put("list", list.toString());
			}
		}else{
			response.put("result", 9);
			response.put("desc", "unknown serverid");
		}
		return response.toString();
	}
}
