/*
 * Shows the saved share text and image for one target and shares through it when the right title
 * button is tapped. Sina Weibo, Tencent Weibo and QZone start a WeiboShareThread. A completed
 * sign-in starts ShareContentThread. Later callbacks become handler messages: 1 for done, 2 for
 * cancelled and 3 for error. SMS instead watches the SMS provider through SmsSentObserver and
 * opens the messaging app with the body filled in. shareType, chosen at creation, decides both the
 * title and the route.
 */
package com.valrovik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.tools.CommonUtils;
import com.valrovik.activity.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享详情：显示分享内容，经微博、QQ空间或短信分享
 * */
public class ShareDetailActivity extends BaseActivity implements AbstractWeibo.ActionListener {
	/**
	 * ShareActivity also sends this constant for the SMS choice, so both sides read the same
	 * value.
	 */
	static final int SHARE_SMS = 4;
	/**
	 * Indexed directly by shareType: 1, 2, 4 and 5 have titles, while 0 and 3 are empty fillers
	 * that keep the codes in step with the indexes.
	 */
	private static final String[] NAMES = { "", "新浪微博", "腾讯微博", "", "短信", "QQ空间" };

	EditText contentInput; // 用户附加的话
	int shareType; // 1 新浪微博, 2 腾讯微博, 4 短信, 5 QQ空间
	SmsSentObserver smsObserver;
	/**
	 * This handler is created with the activity on the UI thread, so results posted from other
	 * threads are handled there.
	 */
	final Handler handler = new ShareResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_detail);
		// A missing extra falls back to 1, Sina Weibo.
		shareType = getIntent().getIntExtra("shareType", 1);
		((TextView) findViewById(R.id.title_text_center)).setText(NAMES[shareType]);
		Button shareButton = (Button) findViewById(R.id.title_button_right);
		shareButton.setText("分享");
		shareButton.setOnClickListener(this);
		findViewById(R.id.title_button_left).setOnClickListener(this);
		contentInput = (EditText) findViewById(R.id.share_content_input);
		((TextView) findViewById(R.id.share_text)).setText(CommonUtils.getPref(this, "shareInfotext")
				+ CommonUtils.getPref(this, "shareInfourl"));
		((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(saveShareImage()));
	}

	/** The share image: the one the home screen downloaded, else the app's own saved to a file. */
	public String saveShareImage() {
		// An empty preference, or a path whose file no longer exists, falls through to the bundled
		// default image.
		String path = CommonUtils.getPref(this, "shareInfoimagePath");
		if (path.length() > 0 && new File(path).exists()) {
			return path;
		}
		// On each fallback call the default image is written again as share.png. PNG is lossless,
		// so the quality value 100 has no effect on it.
		File file = new File(StoragePaths.getDir(this), "share.png");
		try {
			FileOutputStream os = new FileOutputStream(file);
			BitmapFactory.decodeResource(getResources(), R.drawable.image_default_1)
					.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getPath();
	}

	/** Signs in to the service (on WeiboShareThread); the share follows in onComplete. */
	public void authorize(AbstractWeibo weibo) {
		// The listener is set before authorize so that the sign-in result reaches onComplete,
		// onCancel or onError here.
		weibo.setActionListener(this);
		weibo.authorize();
	}

	@Override
	public void onComplete(AbstractWeibo weibo, int action) {
		// A completed sign-in starts the post on a new thread. Any other completed action is
		// reported as message 1.
		if (action == AbstractWeibo.ACTION_AUTHORIZE) {
			new ShareContentThread(this, weibo).start();
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onCancel(AbstractWeibo weibo, int action) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onError(AbstractWeibo weibo, int action, Throwable t) {
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onClick(View v) {
		// Only the back and share buttons use this listener, so any click other than back is a
		// share.
		if (v.getId() == R.id.title_button_left) {
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			return;
		}
		// A code outside 1, 2, 4 and 5 matches no case and the tap does nothing.
		switch (shareType) {
		case 1:
			new WeiboShareThread(this, new SinaWeibo()).start();
			break;
		case 2:
			new WeiboShareThread(this, new TencentWeibo()).start();
			break;
		case 5:
			new WeiboShareThread(this, new QZone()).start();
			break;
		case SHARE_SMS:
			smsObserver = new SmsSentObserver(this, handler);
			getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
			// An empty smsto: target leaves the recipient to the user. The body is the app's share
			// message followed by the trimmed words the user typed.
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body",
					getString(R.string.share_message) + contentInput.getText().toString().trim()));
			break;
		}
	}
}
