/*
 * Drives the share screens under Robolectric and checks when a share earns a month of use time.
 * Each test builds ShareDetailActivity through detail with a share type and presses the title's
 * right button. It then checks the toast, the params recorded in AbstractWeibo.shared, the viptime
 * and islose preferences, and the stub's vipEnd map keyed by the device fingerprint. setUp fixes
 * the share text and url and resets AbstractWeibo, so a share completes unless a test sets
 * nextAnswer, and shared.get(0) is the current test's first share. An SMS share is completed by
 * putting the message into the outbox after the composer opens.
 */
package com.valrovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.valrovik.activity.bean.UserInfo;
import com.valrovik.activity.tools.CommonUtils;
import com.valrovik.stubandroid.SmsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTestBase {
	/**
	 * Toast shown when a share grants the month; the tests await it to know the grant went
	 * through.
	 */
	private static final String THANKS = "恭喜您，获得一个月的使用时间!";
	private String imei;

	@Before
	public void setUp() throws Exception {
		AbstractWeibo.initSDK(app); // as WelcomeActivity does at start
		// Every share completes unless a test sets another answer before clicking.
		AbstractWeibo.nextAnswer = AbstractWeibo.COMPLETE;
		// Clearing here means index 0 of shared always belongs to the running test.
		AbstractWeibo.shared.clear();
		CommonUtils.setPref(app, "shareInfotext", "防盗：");
		CommonUtils.setPref(app, "shareInfourl", "http://share.example");
		// Key under which the stub stores the granted end date, read back from vipEnd.
		imei = CommonUtils.getDeviceFingerprint(app);
	}

	private void saveUser() {
		UserInfo user = new UserInfo();
		user.setUserName("li");
		CommonUtils.saveUserInfo(app, user);
	}

	private ShareDetailActivity detail(int shareType) {
		return Robolectric.buildActivity(ShareDetailActivity.class,
				new Intent(app, ShareDetailActivity.class).putExtra("shareType", shareType)).setup().get();
	}

	/** Shares by SMS with a user saved; the messaging app then puts body in the outbox. */
	private ShareDetailActivity sendSms(String body) {
		// Registers the SMS provider under authority sms so the outbox insert below has a provider
		// to reach.
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		saveUser();
		ShareDetailActivity detail = detail(4);
		detail.findViewById(R.id.title_button_right).performClick();
		ContentValues sms = new ContentValues();
		sms.put("body", body);
		app.getContentResolver().insert(Uri.parse("content://sms/outbox"), sms);
		return detail;
	}

	/**
	 * Expected end date: today plus one calendar month as yyyy-MM-dd in the default time zone.
	 * Calendar clamps the day, so 31 January gives the last day of February.
	 */
	private static String monthFromToday() {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.MONTH, 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
	}

	@Test
	public void useTimePageShowsChargeMessageAndOpensShare() {
		Activity page = Robolectric.buildActivity(GetUseTimeActivity.class).setup().get();
		page.findViewById(R.id.get_use_time_tuijian_no_2).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("官方网站"));
		page.findViewById(R.id.get_use_time_tuijian_1_3).performClick();
		assertEquals(ShareActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start run draws
	public void shareScreenOpensDetailOfEachWay() throws Exception {
		File image = new File(app.getFilesDir(), "downloaded.png");
		// A zero-length file is enough, because the detail screen is only checked to return this
		// stored path, not to read the image.
		new FileOutputStream(image).close();
		CommonUtils.setPref(app, "shareInfoimagePath", image.getPath());
		Activity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		// ids and types are parallel arrays: clicking share_qzone (index 2) must open a detail
		// screen with shareType 5.
		int[] ids = { R.id.share_sina, R.id.share_tencent, R.id.share_qzone, R.id.share_sms };
		int[] types = { 1, 2, 5, 4 };
		for (int i = 0; i < ids.length; i++) {
			share.findViewById(ids[i]).performClick();
			Intent intent = shadowOf(share).getNextStartedActivity();
			ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class, intent).setup().get();
			assertEquals(types[i], detail.shareType);
			assertEquals("防盗：http://share.example",
					((TextView) detail.findViewById(R.id.share_text)).getText().toString());
			assertEquals(image.getPath(), detail.saveShareImage());
		}
	}

	@Test
	public void weiboShareEarnsAMonthOncePerShareId() throws Exception {
		saveUser();
		ShareDetailActivity detail = detail(1);
		// The spaces around the input are dropped, so the sent text is the share text, the trimmed
		// input and then the url.
		detail.contentInput.setText(" 快来 ");
		detail.findViewById(R.id.title_button_right).performClick();
		awaitToast(THANKS);
		AbstractWeibo.ShareParams sp = AbstractWeibo.shared.get(0);
		assertTrue(sp instanceof SinaWeibo.ShareParams);
		assertEquals("防盗：快来http://share.example", sp.text);
		assertTrue(new File(sp.imagePath).length() > 0); // no downloaded image: the app's own
		assertEquals(monthFromToday(), CommonUtils.getPref(app, "viptime"));
		assertEquals(monthFromToday(), stub.vipEnd.get(imei));
		assertEquals("y", CommonUtils.getPref(app, "islose"));

		// Pressing again with the same share id gives only a thank-you toast and no new month.
		detail.findViewById(R.id.title_button_right).performClick();
		awaitToast("分享是一种快乐，谢谢你的分享！");
		detail(5).findViewById(R.id.title_button_right).performClick(); // QZone is share id 3
		awaitToast(THANKS);
	}

	@Test
	public void smsShareEarnsAMonthWhenSent() throws Exception {
		ShareDetailActivity detail = sendSms(app.getString(R.string.share_message));
		Intent composer = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, composer.getAction());
		assertEquals(app.getString(R.string.share_message), composer.getStringExtra("sms_body"));
		awaitToast(THANKS);
		assertEquals(monthFromToday(), stub.vipEnd.get(imei));
		assertTrue(shadowOf(detail.getContentResolver()).getContentObservers(Uri.parse("content://sms")).isEmpty());
	}

	@Test
	public void noTimeAskedWithoutUserOrCompletedShare() throws Exception {
		ShareDetailActivity detail = detail(2);
		detail.findViewById(R.id.title_button_right).performClick();
		awaitToast("分享成功!");
		saveUser();
		// A user now exists, so only the share result decides, and neither cancel nor error may
		// grant time.
		AbstractWeibo.nextAnswer = AbstractWeibo.CANCEL;
		detail.findViewById(R.id.title_button_right).performClick();
		awaitToast("分享取消！");
		AbstractWeibo.nextAnswer = AbstractWeibo.ERROR;
		detail.findViewById(R.id.title_button_right).performClick();
		awaitToast("微博分享出错啦，明天试试吧！现在去网站分享也可以获赠同样使用时间哦!赶快分享吧!");
		// Gives any late background request time to arrive before checking that none reached the
		// stub.
		Thread.sleep(300);
		idle();
		// Only the first, completed share was recorded, and the stub granted no time because no
		// user was saved then.
		assertEquals(1, AbstractWeibo.shared.size());
		assertTrue(stub.vipEnd.isEmpty());
	}

	@Test
	public void smsWithoutShareMessageEarnsNothingButStopsWatching() throws Exception {
		// A body other than the share message must earn nothing, yet the observer is still
		// removed.
		ShareDetailActivity detail = sendSms("晚上见");
		idle();
		assertTrue(shadowOf(detail.getContentResolver()).getContentObservers(Uri.parse("content://sms")).isEmpty());
		Thread.sleep(300);
		idle();
		assertTrue(stub.vipEnd.isEmpty());
	}

	@Test
	public void unreachableServerTellsOfNetwork() throws Exception {
		saveUser();
		// Stopping the stub before the share makes the grant request fail.
		stub.stop();
		detail(1).findViewById(R.id.title_button_right).performClick();
		awaitToast("网络问题,请稍后再试");
	}
}
