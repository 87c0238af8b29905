/*
 * Binds RecordsConsumptionActivity's records to rows of the records layout, reading
 * activity.records live on each call. Each entry must be a JSONObject. A missing field falls back
 * to the opt defaults ("" or 0) instead of throwing.
 */
package com.velvovio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * One row per record of the activity's list: order id, fee name, amount and state (0 = paid).
 */
final class RecordsAdapter extends BaseAdapter {
	private Context context;
	private RecordsConsumptionActivity activity;

	RecordsAdapter(Context context, RecordsConsumptionActivity activity){
		this.context=context;
		this.activity=activity;
	}

	@Override
	public int getCount(){
		return activity.records.size();
	}

	@Override
	public Object getItem(int position){
		return activity.records.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View row=convertView;
		if(row==null){
			// With attachToRoot false, the list attaches the row itself while the parent still
			// supplies its layout params.
			row=LayoutInflater.from(context).inflate(ResourceUtil.getResId(context, "linkpay_records_item", "layout"), parent, false);
		}
		JSONObject record=(JSONObject)activity.records.get(position);
		setText(row, "linkpay_records_item_orderno_text", record.optString("orderno"));
		setText(row, "linkpay_records_item_feename_text", record.optString("feename"));
		setText(row, "linkpay_records_item_money_text", PaymentTypeView.toYuan(context, record.optInt("money")));
		// A record without "state" reads as 0 and so shows as paid.
		String state=record.optInt("state")==0 ? "linkpay_paid" : "linkpay_no_payment";
		setText(row, "linkpay_records_item_state_text", context.getResources().getString(ResourceUtil.getResId(context, state, "string")));
		return row;
	}

	/**
	 * Resolves the view id by name on every bind, then sets its text.
	 */
	private void setText(View row, String id, String text){
		((TextView)row.findViewById(ResourceUtil.getResId(context, id, "id"))).setText(text);
	}
}
