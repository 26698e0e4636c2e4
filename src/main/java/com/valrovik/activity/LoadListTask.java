package com.valrovik.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valrovik.activity.bean.ApiResponse;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.net.ApiClient;
import com.valrovik.activity.net.HttpResponse;
import com.valrovik.activity.util.JsonParser;

import java.util.HashMap;
import java.util.List;

/* 重新请求一页（0 短信，1 联系人）的备份列表 */
class LoadListTask extends AsyncTask<Void, Void, HttpResponse> {
	final DataRecoveryActivity activity;
	private Context context;
	private String url;
	private HashMap<String, String> params;
	private int page;

	LoadListTask(DataRecoveryActivity activity, Context context, String url,
			HashMap<String, String> params, int page) {
		this.activity = activity;
		this.context = context;
		this.url = url;
		this.params = params;
		this.page = page;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}

	@Override
	protected HttpResponse doInBackground(Void... v) {
		return ApiClient.getInstance().request(context, url, params);
	}

	@Override
	protected void onPostExecute(HttpResponse result) {
		activity.hideLoading();
		ApiResponse apiResponse = JsonParser.parseApiResponse(result.getContent());
		if (apiResponse.getCode() != 1001) {
			new MessageToast(context, "获取数据失败，请重试", Toast.LENGTH_LONG).show();
		} else if (apiResponse.getData().size() < 1) {
			new MessageToast(context, "没有数据", Toast.LENGTH_LONG).show();
		} else {
			List items = page == 0 ? activity.smsItems : activity.contactItems;
			items.clear();
			items.addAll(apiResponse.getData());
			(page == 0 ? activity.smsAdapter : activity.contactAdapter).notifyDataSetChanged();
		}
	}
}
