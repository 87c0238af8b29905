package com.velvovio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts requests to the payment service.
 */
public final class NetworkClient {

	/** The payment service's address. */
	static String serviceUrl="http://pay.example:8082/";

	/** Posts the JSON request and returns the response body, or "" on any failure. */
	public static String send(JSONObject request){
		try {
			HttpURLConnection connection=(HttpURLConnection)new URL(serviceUrl).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out=connection.getOutputStream();
			// The body is encoded as UTF-8 to match the charset in the Content-Type header.
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			InputStream in=connection.getInputStream();
			ByteArrayOutputStream body=new ByteArrayOutputStream();
			byte[] buffer=new byte[1024];
			int n;
			// The response is read until end of stream, 1024 bytes at a time.
			while((n=in.read(buffer))!=-1){
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// "" is not JSON, so PaymentService.send turns any failed request into a
			// JSONException.
			return "";
		}
	}
}
