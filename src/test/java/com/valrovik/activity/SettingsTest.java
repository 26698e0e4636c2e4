/*
 * Covers the settings screen and the screens it opens: intro, questions, terms and guide, sensor
 * calibration, version check with update download, root check, alarm ring choice, recording,
 * feedback and the hidden screen. Most tests click a settings entry, take the intent it started
 * through opened() and build the target screen from that intent. Answers of background work are
 * awaited as toasts or dialogs through await. Server behaviour comes from the stub server's fields
 * (versionCode, updateFile) and the suggestions SettingsApi keeps; sensors, media, power and
 * connectivity are set up through shadows in each test.
 */
package com.valrovik.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valrovik.activity.myview.ConfirmDialog;
import com.valrovik.activity.tools.SharedPrefs;
import com.valrovik.stubandroid.MediaProvider;
import com.valrovik.stubserver.SettingsApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

	private static boolean toast(String text) {
		// Looks only at the latest toast and does not reset toasts, so a repeated text from an
		// earlier step would also match.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** Clicks a view and answers the screen it opened. */
	private static Intent opened(Activity a, int id) {
		click(a, id);
		return shadowOf(a).getNextStartedActivity();
	}

	private static SettingActivity settings() {
		// An empty intent, so the screen starts without extras.
		return start(SettingActivity.class, new Intent());
	}

	private static void swipe(Activity a, float fromX, float toX) {
		// Sends the swipe to the decor view, so the activity's own touch handling sees it rather
		// than one child view.
		swipe(a.getWindow().getDecorView(), fromX, toX);
	}


	@Test
	public void introQuestionsTermsAndGuide() {
		SettingActivity s = settings();
		SaftModelsActivity intro = start(SaftModelsActivity.class, opened(s, R.id.setting_intro));
		ViewFlipper pages = intro.findViewById(R.id.view_flipper);
		// 400 to 100 moves forward and 100 to 400 back: forward, forward, back leaves page 1, two
		// more forward reach page 3, and one more on the last page finishes the screen.
		swipe(intro, 400, 100);
		swipe(intro, 400, 100);
		swipe(intro, 100, 400);
		assertEquals(1, pages.getDisplayedChild());
		swipe(intro, 400, 100);
		swipe(intro, 400, 100);
		assertEquals(3, pages.getDisplayedChild());
		swipe(intro, 400, 100);
		assertTrue(intro.isFinishing());
		intro = start(SaftModelsActivity.class, opened(s, R.id.setting_intro));
		// Back on the intro also finishes it.
		intro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(intro.isFinishing());

		QuestionsActivity questions = start(QuestionsActivity.class, opened(s, R.id.setting_questions));
		assertEquals("常见问题", ((TextView) questions.findViewById(R.id.title_text_center)).getText().toString());
		questions.findViewById(R.id.title_button_left).performClick();
		assertTrue(questions.isFinishing());

		DeclarationShowActivity terms = start(DeclarationShowActivity.class, opened(s, R.id.setting_declaration));
		terms.findViewById(R.id.declaration_show_btn_ok).performClick();
		assertTrue(terms.isFinishing());

		Intent guide = opened(s, R.id.setting_guide);
		// The guide entry opens the introduction screen and stores isIntroduce as "y".
		assertEquals("com.valrovik.activity.IntroduceActivity", guide.getComponent().getClassName());
		assertEquals("y", SharedPrefs.getJxtValue(app, "isIntroduce"));
		IntroduceActivity again = start(IntroduceActivity.class, guide);
		for (int i = 0; i < 4; i++) {
			// Four forward swipes run past its last page; it must finish without opening another
			// screen.
			swipe(again.findViewById(R.id.viewFlipper), 400, 100);
		}
		assertTrue(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	private ActivityController<CheckMainActivity> calibrate(int type, int sensorType, float... values)
			throws Exception {
		// The type extra selects the check: 1 reads light, 2 the accelerometer, 3 proximity,
		// matching the sensors passed in by the calls below.
		ActivityController<CheckMainActivity> screen = Robolectric.buildActivity(CheckMainActivity.class,
				new Intent().putExtra("type", type)).setup();
		CheckMainActivity c = screen.get();
		c.findViewById(R.id.check).performClick();
		assertEquals(View.GONE, c.checkButton.getVisibility());
		// Readings are sent only after the calibrating text shows; until then the check button is
		// hidden.
		await(() -> "正在校正....".equals(c.resultText.getText().toString()));
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sm.getDefaultSensor(sensorType);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
		// The static check is given the same reading twice, the others once.
		if (type == 2) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
		}
		return screen;
	}

	private static void assertResult(CheckMainActivity c, TextView text, View shown) throws Exception {
		// Waits for the given indicator, then checks the matching text starts with the success or
		// failure prefix and the other text is hidden.
		await(() -> shown.getVisibility() == View.VISIBLE);
		assertTrue(text.getText().toString().startsWith(text == c.okText ? "校正成功" : "校正失败"));
		assertFalse((text == c.okText ? c.alertText : c.okText).isShown());
		// After 2 s of looper time the check button is back and every sensor listener has been
		// removed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, c.checkButton.getVisibility());
		assertTrue(shadowOf((SensorManager) c.getSystemService(Context.SENSOR_SERVICE)).getListeners().isEmpty());
	}

	@Test
	public void calibrationOfBagStaticAndPocket() throws Exception {
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		// Proximity reports a maximum range of 5; light and accelerometer keep the shadow
		// defaults.
		shadowOf(proximity).setMaximumRange(5);
		sensors.addSensor(proximity);
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

		// Screen reported off, so the bag check has to wake it and get the keyguard lock kept in
		// the static field.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
		ActivityController<CheckMainActivity> bagScreen = calibrate(1, Sensor.TYPE_LIGHT, 2);
		CheckMainActivity bag = bagScreen.get();
		await(() -> CheckMainActivity.keyguardLock != null);
		KeyguardManager.KeyguardLock keyguard = CheckMainActivity.keyguardLock;
		assertResult(bag, bag.okText, bag.okIndicator);
		// the keyguard is back once the result has shown, and the screen may sleep once it closes
		assertTrue(shadowOf(keyguard).isEnabled());
		bagScreen.pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		CheckMainActivity still = calibrate(2, Sensor.TYPE_ACCELEROMETER, 0.1f, 0.2f, 9.8f).get();
		assertResult(still, still.okText, still.okIndicator);
		CheckMainActivity pocket = calibrate(3, Sensor.TYPE_PROXIMITY, 0).get();
		assertResult(pocket, pocket.okText, pocket.okIndicator);
		// light: not in a bag
		CheckMainActivity bright = calibrate(1, Sensor.TYPE_LIGHT, 300).get();
		assertResult(bright, bright.alertText, bright.alertIndicator);

		// leaving stops the check
		ActivityController<CheckMainActivity> leaving = calibrate(3, Sensor.TYPE_PROXIMITY, 0);
		CheckMainActivity left = leaving.get();
		// Back and destroy during a check must drop the listeners, and after the verify wait plus
		// 300 ms no success result may appear.
		left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		leaving.pause().stop().destroy();
		assertTrue(sensors.getListeners().isEmpty());
		Thread.sleep(VerifyResultThread.WAIT_MS + 300);
		idle();
		assertEquals(View.GONE, left.okIndicator.getVisibility());
	}

	@Test
	public void versionCheckAndDownload() throws Exception {
		SettingActivity s = settings();
		s.findViewById(R.id.setting_version).performClick();
		// With the stub server's starting version, the check answers only with the up-to-date
		// toast.
		await(() -> toast("当前已是最新版本！"));

		stub.versionCode = 2;
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so it can be restored after the offline step.
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		AlertDialog update = newerVersion(s);
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// With no active network the update is refused with a toast and no download screen starts.
		assertTrue(toast("请确认当前网络是否开启"));
		assertNull(shadowOf(s).getNextStartedActivity());

		shadowOf(cm).setActiveNetworkInfo(online);
		newerVersion(s).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		DownLoadActivity download = start(DownLoadActivity.class, shadowOf(s).getNextStartedActivity());
		// The download screen starts work in the service; once done it starts an install intent
		// for the downloaded file.
		runService();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file named in the install intent must hold exactly the bytes the stub server serves
		// as the update.
		assertArrayEquals(stub.updateFile, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		await(() -> toast("下载完成！"));
		// After the download the bar reads 100 and the label "100%", and the screen finishes.
		assertEquals(100, download.progressBar.getProgress());
		assertEquals("100%", download.downloadText.getText().toString());
		assertTrue(download.isFinishing());
	}

	/** Asks for the version and answers the update dialog that the newer one brings. */
	private static AlertDialog newerVersion(SettingActivity s) throws InterruptedException {
		s.findViewById(R.id.setting_version).performClick();
		// Also requires isShowing, so an earlier dialog no longer showing cannot end the wait.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ConfirmDialog
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前有最新版本,是否更新?", shadowOf(dialog).getTitle().toString());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		return dialog;
	}

	@Test
	public void rootCheck() throws Exception {
		boolean suRuns;
		try {
			// The expected outcome depends on the host: if su runs and exits 0 the app should
			// store rootValue "y", otherwise it shows the failure dialog and stores nothing; an
			// IOException means su is not there.
			suRuns = new ProcessBuilder("su", "-c", "true").start().waitFor() == 0;
		} catch (java.io.IOException e) {
			suRuns = false;
		}
		SettingActivity s = settings();
		s.findViewById(R.id.setting_root).performClick();
		if (suRuns) {
			await(() -> "y".equals(SharedPrefs.getJxtValue(app, "rootValue")));
		} else {
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("获取root权限失败!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertEquals("", SharedPrefs.getJxtValue(app, "rootValue"));
		}
	}

	private static void addAudio(MediaProvider media, Uri volume, String title, String flag) {
		ContentValues row = new ContentValues();
		row.put("title", title);
		// The _data path is what the SD-card list reports as a ring's URI, e.g. "song" gives
		// /sdcard/song.mp3.
		row.put("_data", "/sdcard/" + title + ".mp3");
		if (flag != null) {
			// The flag column set to 1 puts the row in the ringtone, notification or alarm list; a
			// null flag leaves a plain song.
			row.put(flag, 1);
		}
		media.insert(volume, row);
	}

	private static SelectRingActivity rings(SettingActivity s, int entry) {
		return start(SelectRingActivity.class, opened(s, entry));
	}

	private static boolean checked(SelectRingActivity r, int row) {
		ListView list = r.findViewById(R.id.select_ring_list);
		// Asks the adapter for a fresh row view, so the check state comes from the adapter's data,
		// not from a row already on screen.
		return ((CheckedTextView) list.getAdapter().getView(row, null, list)).isChecked();
	}

	@Test
	public void alarmRings() {
		MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
		Uri system = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
		addAudio(media, system, "Bell", "is_ringtone");
		addAudio(media, system, "Chime", "is_notification");
		addAudio(media, system, "Wake", "is_alarm");
		addAudio(media, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "song", null);
		// The built-in ring at this resource URI gets media info so its preview can be prepared;
		// the same URI is the expected VoicePath.
		String path = "android.resource://com.valrovik.activity/" + R.raw.zhiyou3;
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		SettingActivity s = settings();
		assertEquals("Bell", rings(s, R.id.setting_ring_phone).ringtones.get(0).getTitle());
		assertEquals("Chime", rings(s, R.id.setting_ring_sms).ringtones.get(0).getTitle());
		assertEquals("Wake", rings(s, R.id.setting_ring_clock).ringtones.get(0).getTitle());
		assertEquals("/sdcard/song.mp3", rings(s, R.id.setting_ring_sd).ringtones.get(0).getUri().toString());

		SelectRingActivity builtin = rings(s, R.id.setting_ring_zhiyou);
		// The built-in list holds 8 rings; clicking row 2 plays one non-looping preview and moves
		// the check from row 0 to row 2.
		assertEquals(8, builtin.ringtones.size());
		shadowOf((ListView) builtin.findViewById(R.id.select_ring_list)).performItemClick(2);
		runService();
		assertTrue(players.get(0).isPlaying()); // the preview, once
		assertFalse(players.get(0).isLooping());
		assertTrue(checked(builtin, 2));
		assertFalse(checked(builtin, 0));
		builtin.findViewById(R.id.select_ring_btn).performClick();
		runService();
		// Confirming releases the preview player (state END) and stores the ring's path and the
		// index "2-4".
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertTrue(toast("设置报警声音成功！"));
		assertEquals(path, SharedPrefs.getJxtValue(app, "VoicePath"));
		assertEquals("2-4", SharedPrefs.getJxtValue(app, "resultIndex"));

		builtin = rings(s, R.id.setting_ring_zhiyou);
		assertTrue(checked(builtin, 2));
		// The second button clears both stored values.
		builtin.findViewById(R.id.select_ring_btn1).performClick();
		assertEquals("", SharedPrefs.getJxtValue(app, "VoicePath"));
		assertEquals("", SharedPrefs.getJxtValue(app, "resultIndex"));

		media.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
		SelectRingActivity empty = rings(s, R.id.setting_ring_sd);
		// With no songs left on the external volume, the list shows the empty toast and hides both
		// buttons.
		assertTrue(toast("SD卡中没有铃声！"));
		assertEquals(View.GONE, empty.findViewById(R.id.select_ring_btn).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.select_ring_btn1).getVisibility());
	}

	@Test
	public void recordRing() throws Exception {
		RecordActivity r = start(RecordActivity.class, opened(settings(), R.id.setting_record));
		String path = new File(app.getFilesDir(), "record_ring.amr").getPath();
		// The first press records into files/record_ring.amr and starts the animation; after 10 s
		// of looper time the recording has finished and the discard view shows.
		r.actionButton.performClick();
		idle();
		assertEquals(path, shadowOf(r.recorder).getOutputPath());
		assertTrue(r.animation.isRunning());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("录音完成", r.statusText.getText().toString());
		assertEquals(View.VISIBLE, r.discardView.getVisibility());

		// discard drops the recording and records again
		new FileOutputStream(path).close();
		r.discardView.performClick();
		idle();
		assertFalse(new File(path).exists());
		// Discarding puts the screen back to state 1 with the animation running, recording again.
		assertEquals(1, r.state);
		assertTrue(r.animation.isRunning());
		r.actionButton.performClick();
		assertEquals("录音完成", r.statusText.getText().toString());
		// A press in the finished state stores the recording's path as VoicePath and closes the
		// screen.
		r.actionButton.performClick();
		assertEquals(path, SharedPrefs.getJxtValue(app, "VoicePath"));
		assertTrue(r.isFinishing());
	}

	@Test
	public void feedback() throws Exception {
		FeedbackActivity f = start(FeedbackActivity.class, opened(settings(), R.id.setting_feedback));
		f.findViewById(R.id.feedback_btn_send).performClick();
		assertTrue(toast("反馈内容不能为空!"));
		// Builds 130 copies of one character; the box keeps only 120 and the remaining count reads
		// 0.
		f.contentEdit.setText(new String(new char[130]).replace('\0', '字'));
		assertEquals(120, f.contentEdit.length());
		assertEquals("0", f.numberText.getText().toString());
		String text = "报警声 太小&100%";
		f.contentEdit.setText(text);
		// The text is 11 characters, so 120 − 11 leaves 109.
		assertEquals("109", f.numberText.getText().toString());
		f.findViewById(R.id.feedback_btn_send).performClick();
		await(() -> toast("用户反馈成功!"));
		// The last suggestion the stub server kept must hold the text unchanged, with its space,
		// "&" and "%".
		String[] kept = SettingsApi.suggestions.get(SettingsApi.suggestions.size() - 1);
		assertEquals(text, kept[1]);

		// With the server stopped, the same send ends in the failure toast.
		stub.stop();
		f.findViewById(R.id.feedback_btn_send).performClick();
		await(() -> toast("用户反馈失败，请重试!"));
	}

	@Test
	public void hiddenClosesItself() {
		HiddenActivity hidden = start(HiddenActivity.class, opened(settings(), R.id.setting_hidden));
		assertFalse(hidden.isFinishing());
		// After a second of looper time the hidden screen has finished by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(hidden.isFinishing());
	}
}
