/*
 * Each pass of the loop builds the activity named by the last started intent, lets its timers and
 * background work run, prints it, and then takes the intent that screen started. The loop ends
 * when a screen starts nothing or after ten screens. The server url goes into a system property
 * before the first screen. In finally the property is cleared and the server stopped, so a failed
 * run leaves neither behind.
 */
package com.valrovik.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrovik.activity.net.HttpClient;
import com.valrovik.stubandroid.ContactsProvider;
import com.valrovik.stubandroid.MediaProvider;
import com.valrovik.stubandroid.SmsProvider;
import com.valrovik.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start run (README): starts the server stand-in, runs the app under Robolectric from the
 * manifest's launcher activity, follows the screens the app opens by itself, prints each screen's
 * class and visible texts, and saves a screenshot of the last screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(0);
		System.setProperty(HttpClient.SERVER_SETTING, server.url());
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		try {
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity screen = null;
			// The cap of 10 keeps screens that keep starting one another from looping forever.
			for (int i = 0; intent != null && i < 10; i++) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, intent).setup().get();
				// Advancing the main looper's clock by five seconds runs delayed posts such as
				// splash timers. The real sleep then lets worker threads post their results, and
				// the second idle delivers them.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
				Thread.sleep(500);
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println("screen: " + type.getName());
				printTexts(screen.getWindow().getDecorView());
				intent = shadowOf(screen).getNextStartedActivity();
			}
			View root = screen.getWindow().getDecorView();
			// Width and height are at least 1, since a view not yet laid out can measure 0 and
			// createBitmap throws on a zero size.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The path is relative to the working directory.
			File png = new File("target/start-screen.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screenshot: " + png.getAbsolutePath());
		} finally {
			System.clearProperty(HttpClient.SERVER_SETTING);
			server.stop();
		}
	}

	/**
	 * Walks the tree depth first, printing each non-empty TextView text and skipping any view that
	 * is not VISIBLE along with all its children.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
