/*
 * Fetches share content from the server on a background thread, sending the flag as a parameter.
 * When the result code is 1001 and the data status is 1, it caches the share text, link and
 * version in preferences. If an image URL is present, the image is downloaded into the app's
 * storage directory. Its local path is cached only once the file has been written. Exceptions
 * during the download are caught and printed so the thread ends quietly.
 */
package com.valrovik.activity;

import com.valrovik.activity.bean.ShareResult;
import com.valrovik.activity.model.ShareInfo;
import com.valrovik.activity.net.ApiClient;
import com.valrovik.activity.net.HttpResponse;
import com.valrovik.activity.tools.CommonUtils;
import com.valrovik.activity.util.DateUtil;
import com.valrovik.activity.util.JsonParser;
import com.valrovik.activity.util.Logger;
import com.valrovik.activity.util.StoragePaths;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

class ShareInfoThread extends Thread {
	private final String flag;

	final MainActivity activity;
	
	ShareInfoThread(MainActivity activity, String flag) {
		this.activity = activity;
		this.flag = flag;
	}

	@Override
	public void run() {
		HashMap<String, String> headParams = new HashMap<String, String>();
		headParams.put("flag", flag);
		
		ApiClient apiClient = ApiClient.getInstance();
		HttpResponse response = apiClient.request(activity,
				"http://api.example/SafeServerTwo/getShareContent", headParams);
		
		Logger.debug("MainActivity", "getShareInfo : JXTResult -->");

		if (response.isSuccess()) {
			Logger.debug("MainActivity",
					"getShareInfo : JXTResult -->" + response.getContent());
			ShareResult result = JsonParser.parse(response.getContent());
			if (result.getCode() == 1001) {
				ShareInfo data = result.getData();
				if (data.getStatus() == 1) {
					CommonUtils.setPref(
							activity, "shareInfotext",
							data.getShareText());

					CommonUtils.setPref(
							activity, "shareInfourl",
							data.getShareUrl());

					CommonUtils.setPref(
							activity, "shareInfoVersion",
							data.getVersion() + "");
					// The image step is skipped when the URL is null, empty or the literal text
					// "null", as a JSON null can turn up when read as a string.
					if (data.getImageUrl() != null
							&& data.getImageUrl().length() > 0 && !data.getImageUrl().equals("null")) {
						Logger.debug("MainActivity", "getShareInfo : Image download");

						try {
							// The local file name comes from DateUtil.toFileName applied to the
							// image URL, placed directly under the storage directory.
							String path = StoragePaths.getDir(activity).getPath()
									+ "/"
									+ DateUtil.toFileName(data.getImageUrl());
							URL url = new URL(data.getImageUrl());
							HttpURLConnection conn = (HttpURLConnection) url
									.openConnection();
							conn.setDoInput(true);
							conn.connect();
							InputStream is = conn.getInputStream();
							// getContentLength returns -1 when the server sends no length. Then
							// nothing is written or cached, but the stream and connection are
							// still closed.
							int length = conn.getContentLength();
							if (length > 0 && is != null) {
								FileOutputStream os = new FileOutputStream(path);
								byte[] buffer = new byte[1024];
								int count = 0;
								// Copies in 1024-byte chunks until read returns -1 at end of
								// stream, writing only the count actually read each time.
								while ((count = is.read(buffer)) != -1) {
									Logger.debug("MainActivity",
											"getShareInfo : Image down count --> "
													+ count);
									os.write(buffer, 0, count);
								}
								os.close();
								// The path preference is set after the file is closed, so a failed
								// copy never records a path.
								CommonUtils.setPref(
										activity,
										"shareInfoimagePath",
										path);
								Logger.debug("MainActivity", "getShareInfo : end");
							}
							is.close();
							conn.disconnect();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Thread.run only calls a Runnable target, and none was given to this thread, so this call
		// does nothing.
		super.run();
	}
}
