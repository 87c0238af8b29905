package com.velvovio;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the records list the payment service sends: a JSON array of record objects.
 */
final class RecordParser {

	/**
	 * Gives a raw list of JSONObject, one per element. It throws if the text is not an array or
	 * any element is not an object.
	 */
	static List parse(String listJson) throws JSONException {
		JSONArray array=new JSONArray(listJson);
		List records=new ArrayList();
		for(int i=0;i<array.length();i++){
			records.add(array.getJSONObject(i));
		}
		return records;
	}
}
