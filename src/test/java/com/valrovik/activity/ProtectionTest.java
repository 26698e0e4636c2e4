/*
 * Exercises the protection modes of SaftHandActivity (static, pocket, bag, charging) together with
 * their alarm, unlock, photo and prompt screens. Sensors, battery, phone and SMS broadcasts are
 * faked through Robolectric shadows. A click that starts or stops a mode sends an intent to
 * MainService that only runs when runService hands it over, and each screen the app opens is taken
 * with next(), which builds it from the started intent. Preferences set through CommonUtils (digit
 * password, volume-key password, protection level, alarm state) are the state tests prepare and
 * check, alongside MyApplication.getRunningSaft().
 */
package com.valrovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valrovik.activity.base.MyApplication;
import com.valrovik.activity.myview.SlideButton;
import com.valrovik.activity.service.MainService;
import com.valrovik.activity.tools.CommonUtils;
import com.valrovik.activity.tools.DeviceAdminHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProtectionTest extends AppTestBase {
	private SensorManager sensors;
	/**
	 * Kept so a test can end the protection screen's lifecycle while the mode keeps running.
	 */
	private ActivityController<SaftHandActivity> handScreen;

	@Before
	public void setUp() throws Exception {
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// ShadowMediaPlayer can only prepare a data source it has info for; this gives the
		// built-in alarm sound a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.zhiyou1),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private void closeAlarm() {
		// The same action the unlock screen is expected to send after a correct password; it ends
		// whichever mode is running.
		app.startService(new Intent(app, MainService.class).putExtra("action", "ACTON_CLOSEALARM"));
		runService();
	}

	private Sensor addSensor(int type) {
		Sensor sensor = ShadowSensor.newInstance(type);
		// Every added sensor reports a maximum range of 5 instead of the shadow's default.
		shadowOf(sensor).setMaximumRange(5);
		shadowOf(sensors).addSensor(sensor);
		return sensor;
	}

	private void sense(Sensor sensor, float... values) {
		// Delivers the reading to every registered listener, then idles so work posted in reaction
		// has run before the test checks it.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
		idle();
	}

	private SaftHandActivity openHand() {
		handScreen = Robolectric.buildActivity(SaftHandActivity.class).setup();
		// Idles after setup so anything the screen posts while starting has run.
		idle();
		return handScreen.get();
	}

	private <T extends android.app.Activity> T next(Class<T> type) {
		// Fails with a null intent if nothing was started since the last take, and on a class
		// mismatch.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the started intent passes its extras, such as saftFlag, to the new screen.
		return focused(start(type, intent));
	}

	/** Robolectric reports no focused view; a device reports the first box the layout focuses. */
	private static <T extends android.app.Activity> T focused(T activity) {
		// The view the decor finds focused is reported as the current focus, as on a device.
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
		return activity;
	}

	private static String latestMessage() {
		// Throws if the latest dialog is not an AlertDialog.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private SaftHandActivity startStatic() {
		// With a digit password stored, the start goes through without the set-password prompt.
		CommonUtils.setPref(app, "alertnumpwd", "1234");
		SaftHandActivity hand = openHand();
		click(hand, R.id.btn_static);
		// The click only queues the start intent; the mode is running only after the service has
		// handled it.
		runService();
		return hand;
	}

	private static void type(UnLockActivity unlock, String digits) {
		// Puts one character of digits into each of the four boxes in order, so digits needs at
		// least four characters.
		int[] boxes = { R.id.unlock_edit_pass1, R.id.unlock_edit_pass2, R.id.unlock_edit_pass3, R.id.unlock_edit_pass4 };
		for (int i = 0; i < 4; i++) {
			((EditText) unlock.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
		}
		idle();
	}

	@Test
	public void noPasswordAsksForOneAndSetsFourDigitsTwice() {
		SaftHandActivity hand = openHand();
		click(hand, R.id.btn_static);
		// Without a stored digit password, starting a mode asks for one and the positive button
		// opens the set-password screen.
		assertEquals("您需要设置密码才可以使用,请设置", latestMessage());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		SetUnlockPwdActivity set = next(SetUnlockPwdActivity.class);
		EditText edit = (EditText) set.findViewById(R.id.unlock_pwd_edit);
		TextView tip = (TextView) set.findViewById(R.id.unlock_pwd_tip);
		// "1234" then "4321" differ, so the screen shows the mismatch tip and stores nothing.
		for (String pwd : new String[] { "1234", "4321" }) {
			edit.setText(pwd);
			click(set, R.id.unlock_pwd_ok);
		}
		assertEquals("两次输入不一致,请重新输入", tip.getText().toString());
		for (String pwd : new String[] { "1234", "1234" }) {
			edit.setText(pwd);
			click(set, R.id.unlock_pwd_ok);
		}
		assertEquals("1234", CommonUtils.getPref(app, "alertnumpwd"));
		assertTrue(set.isFinishing());
	}

	@Test
	public void volumeKeyPasswordTwiceThenOldOneAskedFirst() {
		SetAlertPWDActivity set = Robolectric.buildActivity(SetAlertPWDActivity.class).setup().get();
		// Presses 1, 0, 1 and confirms, then the same again; entering it twice stores "101".
		for (int id : new int[] { R.id.vol_1, R.id.vol_0, R.id.vol_1, R.id.sub_btn, R.id.vol_1, R.id.vol_0, R.id.vol_1, R.id.sub_btn }) {
			click(set, id);
		}
		assertEquals("101", CommonUtils.getPref(app, "alertpwd"));
		set = Robolectric.buildActivity(SetAlertPWDActivity.class).setup().get();
		// Six presses against a limit of five raise the limit toast.
		for (int id : new int[] { R.id.vol_1, R.id.vol_1, R.id.vol_1, R.id.vol_1, R.id.vol_1, R.id.vol_1 }) {
			click(set, id);
		}
		assertEquals("最多可设置5位按键", ShadowToast.getTextOfLatestToast());
		// With a password stored, the first entry is checked against the old one; "11111" is not
		// "101", so the error shows and the stored value stays.
		click(set, R.id.sub_btn);
		assertEquals("旧物理键密码输入错误", ((TextView) set.findViewById(R.id.alert_pwd_num_1)).getText().toString());
		assertEquals("101", CommonUtils.getPref(app, "alertpwd"));
	}

	@Test
	public void staticPocketBagStartWithHintBannerAndOneAtATime() {
		addSensor(Sensor.TYPE_ACCELEROMETER);
		addSensor(Sensor.TYPE_PROXIMITY);
		addSensor(Sensor.TYPE_LIGHT);
		SaftHandActivity hand = startStatic();
		assertTrue(((SlideButton) hand.findViewById(R.id.anim_static)).isChecked());
		assertEquals("staticsaft", MyApplication.getRunningSaft());
		// The banner shows the name of the running mode.
		assertEquals(app.getString(R.string.safe_type_2), ((TextView) hand.findViewById(R.id.msgto)).getText().toString());
		AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.saftopenhint_static), latestMessage());
		CheckBox noMore = hint.findViewById(android.R.id.checkbox);
		// The "don't show again" box must use the same text colour as the dialog message.
		assertEquals(((TextView) hint.findViewById(android.R.id.message)).getCurrentTextColor(), noMore.getCurrentTextColor());
		// Ticking the box before confirming keeps the hint from appearing on later starts.
		noMore.setChecked(true);
		hint.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		// While static runs, any other mode is refused with the one-mode-at-a-time message.
		click(hand, R.id.btn_pocket);
		assertEquals("只能同时支持一种保护模式的开启", latestMessage());
		// Clicking the running mode again opens a screen carrying saftFlag "staticsaft".
		click(hand, R.id.btn_static);
		assertEquals("staticsaft", shadowOf(app).getNextStartedActivity().getStringExtra("saftFlag"));

		closeAlarm();
		assertEquals("成功关闭静止模式", latestMessage());
		click(hand, R.id.btn_static);
		runService();
		// The latest dialog is still the close message, so no new hint appeared on this start.
		assertEquals("成功关闭静止模式", latestMessage()); // the hint was dismissed for good
		// Sets protection level 3 before the loop; the last assertion checks starts leave it as it
		// was.
		CommonUtils.setPref(app, "SAFETYPE", "3");
		for (String[] mode : new String[][] { { "pocket", "pocketsaft" }, { "bag", "bagsaft" } }) {
			closeAlarm();
			// Resolves btn_pocket / btn_bag and anim_pocket / anim_bag by name so one loop covers
			// both modes.
			click(hand, hand.getResources().getIdentifier("btn_" + mode[0], "id", app.getPackageName()));
			runService();
			assertEquals(mode[1], MyApplication.getRunningSaft());
			assertTrue(((SlideButton) hand.findViewById(hand.getResources().getIdentifier("anim_" + mode[0], "id",
					app.getPackageName()))).isChecked());
		}
		assertEquals("3", CommonUtils.getPref(app, "SAFETYPE")); // a start keeps level 3 (高)
	}

	@Test
	public void chargingStartsWhenPluggedAndUnplugRingsTheAlarm() {
		CommonUtils.setPref(app, "alertnumpwd", "1234");
		SaftHandActivity hand = openHand();
		// A sticky battery broadcast stands in for the battery state the screen reads when the
		// charge button is pressed; discharging refuses the start.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
		click(hand, R.id.btn_charg);
		assertEquals("当前未进入充电状态，启动失败!", latestMessage());
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
		click(hand, R.id.btn_charg);
		runService();
		assertEquals("chargsaft", MyApplication.getRunningSaft());
		assertTrue(((SlideButton) hand.findViewById(R.id.anim_charg)).isChecked());

		// Unplugging while charging mode runs counts as a trigger and opens the alarm screen
		// flagged "chargsaft".
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		idle();
		assertEquals("chargsaft", shadowOf(app).getNextStartedActivity().getStringExtra("saftFlag"));
		// The sound is only started once the main looper is advanced; 3 s of looper time is enough
		// here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The first MediaPlayer created must be playing the alarm in a loop, and alertState
		// records "y".
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		assertTrue(players.get(0).isLooping());
		assertEquals("y", CommonUtils.getPref(app, "alertState"));
	}

	@Test
	public void triggerCountsDownRingsThenVolumeKeysStopIt() throws Exception {
		Sensor accel = addSensor(Sensor.TYPE_ACCELEROMETER);
		// Stores "10" as the volume-key password and "1" as unlockTime; the unlock screen then
		// counts down from "1".
		CommonUtils.setPref(app, "alertpwd", "10");
		CommonUtils.setPref(app, "unlockTime", "1");
		SaftHandActivity hand = startStatic();
		// A resting reading (gravity on z) followed by a moved one triggers the static mode.
		sense(accel, 0, 0, 9.8f);
		sense(accel, 3, 1, 9.8f);
		UnLockActivity unlock = next(UnLockActivity.class);
		assertEquals("1", ((TextView) unlock.findViewById(R.id.unlock_txtView_num)).getText().toString());
		// Once the one-second countdown has passed, the alarm sound plays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(players.get(0).isPlaying());

		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Registers a front-facing camera at index 0 so the photo screen has a camera to open.
		ShadowCamera.addCameraInfo(0, front);
		next(PhotoActivity.class);
		// The photo screen hands its result to the service in the background, so this waits for
		// that start before running it; a file named photo_* must then be in the files dir.
		await(() -> shadowOf(app).peekNextStartedService() != null);
		runService();
		assertTrue(new File(app.getFilesDir().getPath()).list((dir, name) -> name.startsWith("photo_")).length > 0);

		// VOLUME_UP then VOLUME_DOWN matches the stored "10", which closes the screen, stops the
		// sound, ends static mode and resets alertState to "n".
		unlock.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		unlock.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		runService();
		assertTrue(unlock.isFinishing());
		assertFalse(shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals("成功关闭静止模式", latestMessage());
		assertFalse(((SlideButton) hand.findViewById(R.id.anim_static)).isChecked());
		assertEquals("n", CommonUtils.getPref(app, "alertState"));
	}

	@Test
	public void incomingCallAsksThenLocksOrStops() {
		Sensor accel = addSensor(Sensor.TYPE_ACCELEROMETER);
		startStatic();
		// Protection screen closed, so the remaining steps run with only the service active.
		handScreen.pause().stop().destroy(); // the mode runs on without the protection screen
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE,
				TelephonyManager.EXTRA_STATE_RINGING));
		idle();
		// A ringing phone state sets isPhoneComing and opens the protection prompt.
		assertEquals("y", CommonUtils.getPref(app, "isPhoneComing"));
		ProtectionDialogActivity dialog = next(ProtectionDialogActivity.class);
		sense(accel, 0, 0, 9.8f);
		sense(accel, 5, 5, 0);
		// While the call prompt is open, an accelerometer change starts no alarm screen.
		assertNull(shadowOf(app).getNextStartedActivity()); // the call holds the trigger
		// Makes the app's admin receiver active so the lock request after confirming is allowed.
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
				.setActiveAdmin(new ComponentName(app, DeviceAdminHelper.AdminReceiver.class));
		click(dialog, R.id.dialog_button_ok);
		// Confirming keeps the mode on and, after the announced 6 s of looper time, the keyguard
		// must be locked.
		assertEquals("保护模式继续开启,6秒后程序将被锁定.", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());

		// An incoming SMS raises the same prompt; cancelling it stops the running mode.
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		idle();
		assertEquals("y", CommonUtils.getPref(app, "isMessageComing"));
		click(next(ProtectionDialogActivity.class), R.id.dialog_button_cancel);
		runService();
		assertEquals("", MyApplication.getRunningSaft());
	}

	@Test
	public void helpPageThenItsButtonFliesOffForGood() {
		SaftHandActivity hand = openHand();
		click(hand, R.id.btn_1);
		// The help page is started for a result, so it is read from the started-for-result list.
		Intent help = shadowOf(hand).getNextStartedActivityForResult().intent;
		SaftHelpActivity page = Robolectric.buildActivity(SaftHelpActivity.class, help).setup().get();
		assertEquals(R.drawable.help_static1, shadowOf(page.findViewById(R.id.mainview).getBackground()).getCreatedFromResId());
		click(page, R.id.iknow);
		assertEquals(1, shadowOf(page).getResultCode());
		// Delivering result 1 back hides btn_1 after a second of looper time and shows btn_2; a
		// freshly opened screen keeps btn_1 hidden, so the choice was stored.
		shadowOf(hand).receiveResult(help, 1, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, hand.findViewById(R.id.btn_1).getVisibility());
		assertEquals(View.VISIBLE, hand.findViewById(R.id.btn_2).getVisibility());
		assertEquals(View.INVISIBLE, openHand().findViewById(R.id.btn_1).getVisibility());
	}

	@Test
	public void openingStoresUseTimeAndOffersANewerVersion() throws Exception {
		// The stub server gets a membership end date for this device and a newer version code than
		// the app's.
		stub.vipEnd.put(CommonUtils.getDeviceFingerprint(app), "2099-12-31");
		stub.versionCode = 2;
		openHand();
		// Both answers come from background requests, so this waits until the date is stored and a
		// dialog exists.
		await(() -> CommonUtils.getPref(app, "viptime").length() > 0 && ShadowDialog.getLatestDialog() != null);
		assertEquals("2099-12-31", CommonUtils.getPref(app, "viptime"));
		// islose is stored as "y" together with viptime.
		assertEquals("y", CommonUtils.getPref(app, "islose"));
		assertEquals("当前有最新版本,是否更新?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void upToDateVersionShowsNothing() throws Exception {
		openHand();
		// Without a raised versionCode, a second of real time lets the background check finish; no
		// dialog may appear.
		Thread.sleep(1000);
		idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void missingSensorIsNotSupported() {
		CommonUtils.setPref(app, "alertnumpwd", "1234");
		SaftHandActivity hand = openHand();
		click(hand, R.id.btn_pocket);
		runService();
		assertEquals("当前您的手机不支持口袋模式", latestMessage());
		assertEquals("", MyApplication.getRunningSaft());
	}

	@Test
	public void pocketAndBagTriggerWhenUncoveredAfterCovered() {
		CommonUtils.setPref(app, "alertnumpwd", "1234");
		SaftHandActivity hand = openHand();
		// Sensors are added after the screen opened; the mode looks for them only when it starts.
		Sensor[] sensor = { addSensor(Sensor.TYPE_PROXIMITY), addSensor(Sensor.TYPE_LIGHT) };
		int[] button = { R.id.btn_pocket, R.id.btn_bag };
		for (int i = 0; i < 2; i++) {
			click(hand, button[i]);
			runService();
			// An uncovered reading first does not trigger; only covered (0) followed by uncovered
			// (100) opens the alarm screen with the running mode as saftFlag.
			sense(sensor[i], 100);
			assertNull(shadowOf(app).getNextStartedActivity());
			sense(sensor[i], 0);
			sense(sensor[i], 100);
			assertEquals(MyApplication.getRunningSaft(), shadowOf(app).getNextStartedActivity().getStringExtra("saftFlag"));
			// Ends the mode so the next loop pass can start the other one.
			closeAlarm();
		}
	}

	@Test
	public void wrongDigitsAreRefusedAndRightOnesClose() {
		CommonUtils.setPref(app, "alertnumpwd", "1234");
		Intent intent = new Intent(app, UnLockActivity.class).putExtra("saftFlag", "staticsaft").putExtra("type", 1);
		// Screen reported off before the unlock screen starts, so it has a screen to wake.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
		ActivityController<UnLockActivity> screen = Robolectric.buildActivity(UnLockActivity.class, intent).setup();
		UnLockActivity unlock = focused(screen.get());
		// Wrong last digit: the error text shows and the boxes are cleared, the fourth one
		// included.
		type(unlock, "1235");
		assertEquals("密码输入错误", ((TextView) unlock.findViewById(R.id.unlock_txtView)).getText().toString());
		assertEquals("", ((EditText) unlock.findViewById(R.id.unlock_edit_pass4)).getText().toString());
		type(unlock, "1234");
		assertTrue(unlock.isFinishing());
		// A correct entry finishes the screen and asks the service to close the alarm.
		assertEquals("ACTON_CLOSEALARM", shadowOf(app).getNextStartedService().getStringExtra("action"));
		screen.pause().stop().destroy(); // the screen it woke may go dark again
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
