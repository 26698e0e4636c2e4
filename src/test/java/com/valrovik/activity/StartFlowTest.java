/*
 * Walks the app's start flow screen by screen: the splash, the swipe guide, the terms screen with
 * its agreement and checkbox, and the home screen. splash builds WelcomeActivity, moves the main
 * looper clock past its delay and returns the intent it started. open checks that this intent
 * names the expected class before starting it. The splash reads stored preferences, so the first
 * test runs it again to check that agreeing is remembered. The second test seeds the bm count to
 * reach the terms screen directly.
 */
package com.valrovik.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.valrovik.activity.tools.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest extends AppTestBase {

	/** Runs the splash and answers the screen it opens. */
	private Intent splash() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Four seconds of fake clock covers the splash's delayed jump without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/**
	 * Returns the index of the dot drawn with point_p, or -1 if no dot has it; after the first
	 * swipe this is 1 (point02).
	 */
	private static int pageShown(Activity guide) {
		int[] dots = { R.id.point01, R.id.point02, R.id.point03, R.id.point04 };
		for (int i = 0; i < dots.length; i++) {
			if (shadowOf(guide.findViewById(dots[i]).getBackground()).getCreatedFromResId() == R.drawable.point_p) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void firstStartGoesThroughGuideAndTermsToHome() {
		IntroduceActivity guide = open(IntroduceActivity.class, splash());
		View flipper = guide.findViewById(R.id.viewFlipper);
		for (int page = 1; page <= 3; page++) {
			swipe(flipper, 400, 100);
			assertEquals(page, pageShown(guide));
		}
		// A further swipe on the last page leaves the guide for the terms screen.
		swipe(flipper, 400, 100);
		DeclarationActivity terms = open(DeclarationActivity.class, shadowOf(guide).getNextStartedActivity());

		// Allowing before the checkbox is ticked only shows a toast and opens nothing.
		terms.findViewById(R.id.declaration_btn_allow).performClick();
		assertEquals("请阅读使用协议,并同意相关条款", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(terms).getNextStartedActivity());

		terms.findViewById(R.id.declaration_btn_delegate).performClick();
		DelegateActivity agreement = open(DelegateActivity.class, shadowOf(terms).getNextStartedActivity());
		agreement.findViewById(R.id.delegate_btn_ok).performClick();
		assertTrue(agreement.isFinishing());

		((CheckBox) terms.findViewById(R.id.declaration_checkBox)).setChecked(true);
		terms.findViewById(R.id.declaration_btn_allow).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
		assertTrue(terms.isFinishing());

		// a later start goes from the splash straight home
		assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void refusingTheTermsClosesEveryScreen() {
		// A count of 1 in preferences bm makes the splash skip the guide and open the terms
		// screen.
		app.getSharedPreferences("bm", Context.MODE_PRIVATE).edit().putInt("count", 1).commit();
		DeclarationActivity terms = open(DeclarationActivity.class, splash());
		// Built separately so the test can see that refusal also closes screens other than the
		// terms one.
		Activity agreement = Robolectric.buildActivity(DelegateActivity.class).setup().get();
		terms.findViewById(R.id.declaration_btn_refuse).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Finishing runs in posted work, so the looper must run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(terms.isFinishing());
		assertTrue(agreement.isFinishing());
	}

	@Test
	public void homeOpensEntriesStoresShareContentAndAsksBeforeLeaving() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// entries and screens are parallel arrays: the i-th button must start the i-th activity.
		int[] entries = { R.id.main_btn_saft, R.id.main_btn_user, R.id.main_btn_setting, R.id.main_btn_rang };
		Class<?>[] screens = { SaftHandActivity.class, UserCenterActivity.class, SettingActivity.class,
				SaftRangActivity.class };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		// Polls up to 100 times every 50 ms, about five seconds, for the share-info download to
		// store its image path; an empty pref means the download has not finished.
		for (int i = 0; i < 100 && CommonUtils.getPref(home, "shareInfoimagePath").isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(stub.shareText, CommonUtils.getPref(home, "shareInfotext"));
		assertEquals(stub.shareUrl, CommonUtils.getPref(home, "shareInfourl"));
		assertEquals("3", CommonUtils.getPref(home, "shareInfoVersion"));
		assertTrue(new File(CommonUtils.getPref(home, "shareInfoimagePath")).length() > 0);

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog leave = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button keeps the home screen open; the positive one below closes it.
		leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}
}
