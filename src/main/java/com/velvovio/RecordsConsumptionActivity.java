/*
 * Shows a customer's consumption records: onCreate shows a progress dialog and runs queryRunnable
 * on a new thread. requestRecords builds a JSON request from the intent extras, sends it through
 * NetworkClient and parses the reply. It reports back only through handler messages: 0 after
 * records is filled, 1 with an errorStr bundle on any failure, and 2 at the end. setupListView
 * binds RecordsAdapter to the list.
 */
package com.velvovio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RecordsConsumptionActivity extends Activity {

	/**
	 * Written by the worker thread in requestRecords before message 0 is sent, so it should be
	 * read only after that message.
	 */
	List records;
	ProgressDialog progressDialog;
	
	private Bundle extras;
	
	private Runnable queryRunnable=new RecordsQueryTask(this);
	
	private Handler handler=new RecordsHandler(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getResId(this, "linkpay_activity_recordsconsumption", "layout"));
		extras=this.getIntent().getExtras();
		
		TextView temp=(TextView)this.findViewById(ResourceUtil.getResId(this, "linkpay_recordsconsumption_title_textview", "id"));
		// The title is the greeting string followed by the customer extra from the launch intent.
		temp.setText(getResources().getString(ResourceUtil.getResId(this, "linkpay_dear_user", "string"))+extras.getString("customer"));
		
		progressDialog=new ProgressDialog(this);
		DialogUtil.showDialog(getResources().getString(ResourceUtil.getResId(this, "linkpay_searching_record", "string")), progressDialog, this);
		new Thread(this.queryRunnable).start();
	}
	
	
	
	/**
	 * 请求消费记录数据
	 */
	protected final void requestRecords(){
		// Request keys: ConsumeRecordService as serverid, the softcode, keys and customer extras,
		// and searchtype 1.
		JSONObject reqJsonObj=new JSONObject();
		JSONObject responseJsonObj;
		JSONTokener jsonTokener;
		try {
			reqJsonObj.put("serverid", "ConsumeRecordService");
			reqJsonObj.put("softcode", extras.getString("softcode"));
			reqJsonObj.put("keys", extras.getString("keys"));
			
			reqJsonObj.put("customer",extras.getString("customer"));
			
			reqJsonObj.put("searchtype", "1");
		} catch (JSONException e) {
			
			// A request-building failure posts message 1 with the soft-data error text, and
			// execution goes on to the network send.
			e.printStackTrace();
			Bundle bundle=new Bundle();
			bundle.putString("errorStr", this.getResources().getString(ResourceUtil.getResId(this, "linkpay_soft_data_error", "string")));
			Message message=new Message();
			message.setData(bundle);
			message.what=1;
			handler.sendMessage(message);
		}
		// NetworkClient.send runs on this worker thread, and its reply is parsed as one JSON
		// object.
		String result=NetworkClient.send(reqJsonObj);
		jsonTokener=new JSONTokener(result);
		
		try {
			responseJsonObj=new JSONObject(jsonTokener);
			// result 0 means success; any other value is an error described by the desc field.
			int resultCode=responseJsonObj.getInt("result");
			//响应结果为成功时
			if(resultCode==0){
				// RecordParser.parse gets the list field as a string and returns the records.
				records=RecordParser.parse(responseJsonObj.getString("list"));
				handler.sendEmptyMessage(0);
				//其他，表示请求错误
			}else{
				
				String errorStr=responseJsonObj.getString("desc");
				Bundle bundle=new Bundle();
				bundle.putString("errorStr", errorStr);
				
				Message message=new Message();
				message.setData(bundle);
				message.what=1;
				handler.sendMessage(message);
			}
		} catch (JSONException e) {
			// Bad JSON or a missing result, list or desc field ends up here as the service-system
			// error.
			e.printStackTrace();
			Bundle bundle=new Bundle();
			bundle.putString("errorStr", this.getResources().getString(ResourceUtil.getResId(this, "linkpay_service_system_error", "string")));
			
			Message message=new Message();
			message.setData(bundle);
			message.what=1;
			handler.sendMessage(message);
		}
		
		// Sent last on every path, after message 0 or 1, so the handler always gets message 2.
		handler.sendEmptyMessage(2);
	}
	
	/**
	 * 初始化消费记录
	 */
	protected final void setupListView(){
		ListView listView=(ListView)this.findViewById(ResourceUtil.getResId(this, "linkpay_recordsconsumption_listview", "id"));
		// A fully transparent cache color hint.
		listView.setCacheColorHint(Color.parseColor("#00000000"));
		listView.setFadingEdgeLength(0);
		// The adapter gets this activity twice, once as its context and once as itself.
		listView.setAdapter(new RecordsAdapter(this,this));
	}
	
}
