/*
 * Turns server answers into result objects: the integer result becomes the code, and optional data
 * fields are read with opt calls that give 0 or "" when absent. Any parse failure sets the code to
 * -1 instead of throwing.
 */
package com.valrovik.activity.util;

import com.valrovik.activity.bean.ApiResponse;
import com.valrovik.activity.bean.ShareResult;
import com.valrovik.activity.model.RecordItem;
import com.valrovik.activity.model.ShareInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the server's JSON answers; each has an integer "result".
 */
public class JsonParser {

	public static ShareResult parse(String json) {
		ShareResult result = new ShareResult();
		try {
			JSONObject obj = new JSONObject(json);
			result.setCode(obj.getInt("result"));
			// data is optional; without it the result carries no ShareInfo.
			JSONObject data = obj.optJSONObject("data");
			if (data != null) {
				ShareInfo info = new ShareInfo();
				info.setStatus(data.optInt("status"));
				info.setShareText(data.optString("sharetext"));
				info.setShareUrl(data.optString("shareurl"));
				info.setVersion(data.optInt("version"));
				info.setImageUrl(data.optString("imageurl"));
				result.setData(info);
			}
		} catch (Exception e) {
			result.setCode(-1);
		}
		return result;
	}

	public static ApiResponse parseApiResponse(String json) {
		ApiResponse response = new ApiResponse();
		ArrayList<RecordItem> items = new ArrayList<RecordItem>();
		// The list is attached before parsing, so callers always get a list, empty when the answer
		// has no data array.
		response.setData(items);
		try {
			JSONObject obj = new JSONObject(json);
			response.setCode(obj.getInt("result"));
			JSONArray data = obj.optJSONArray("data");
			// A bad element ends the loop with code -1 but leaves the items already read in the
			// list.
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				RecordItem item = new RecordItem();
				item.setType(o.optInt("type"));
				item.setName(o.optString("name"));
				item.setDate(o.optString("date"));
				item.setUrl(o.optString("url"));
				items.add(item);
			}
		} catch (Exception e) {
			response.setCode(-1);
		}
		return response;
	}

	/** The end date of the use time, "" when the answer has none. */
	public static String parseVipTime(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// Only result 1001 carries the end date in data; any other code gives "".
			return obj.getInt("result") == 1001 ? obj.getString("data") : "";
		} catch (Exception e) {
			return "";
		}
	}

	/** Whether the use time is still running. */
	public static boolean parseIsClose(String json) {
		try {
			// A missing or non-boolean isclose gives false.
			return new JSONObject(json).getBoolean("isclose");
		} catch (Exception e) {
			return false;
		}
	}
}
