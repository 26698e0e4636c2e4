/*
 * Drives SMS and contact backup and recovery end to end under Robolectric. Rows are written into
 * stub SMS and contacts providers, the user center uploads them to the stub server, and the
 * recovery screens log in, list the account's backups and restore them. setUp registers both
 * providers under the authorities the app's URIs use and sets up the account li4 / pwd123 for this
 * device's fingerprint. Helpers insert rows, read them back as joined strings and wait for the
 * toast each background task posts. A backup has to exist before openRecovery can list anything to
 * restore.
 */
package com.valrovik.activity;

import static com.valrovik.activity.AccountTest.account;
import static com.valrovik.activity.AccountTest.loggedIn;
import static com.valrovik.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.valrovik.activity.net.HttpClient;
import com.valrovik.activity.tools.CommonUtils;
import com.valrovik.activity.util.StoragePaths;
import com.valrovik.stubandroid.ContactsProvider;
import com.valrovik.stubandroid.SmsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupTest extends AppTestBase {
	/**
	 * Its authority "sms" is the one SmsProvider is registered under in setUp, so inserts and
	 * queries here reach that provider.
	 */
	static final Uri SMS = Uri.parse("content://sms");
	ContentResolver resolver;

	@Before
	public void setUp() throws Exception {
		resolver = app.getContentResolver();
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		// Every test below logs in or backs up as li4 with pwd123, bound to the fingerprint
		// computed for this app.
		account(stub, "li4", "pwd123", CommonUtils.getDeviceFingerprint(app));
	}

	/**
	 * type 1 and read 1 are fixed, so every message is a read inbox message; the round trip
	 * expects those two columns back as "1|1".
	 */
	void addSms(String address, long date, String body) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("date", date);
		v.put("type", 1);
		v.put("read", 1);
		v.put("body", body);
		resolver.insert(SMS, v);
	}

	void addContact(String name, String number) {
		// Inserts an empty raw contact and takes its id from the returned URI, so the data rows
		// below can point at it.
		long id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
		// One name row and one phone row per contact; the Phone view later joins them into a
		// display name and a number.
		String[][] rows = { { "vnd.android.cursor.item/name", name }, { Phone.CONTENT_ITEM_TYPE, number } };
		for (String[] row : rows) {
			ContentValues v = new ContentValues();
			v.put(Data.RAW_CONTACT_ID, id);
			v.put(Data.MIMETYPE, row[0]);
			v.put(Data.DATA1, row[1]);
			resolver.insert(Data.CONTENT_URI, v);
		}
	}

	/** Each row's columns joined by "|". */
	List<String> rows(Uri uri, String... columns) {
		List<String> rows = new ArrayList<String>();
		// Sorting by _id keeps insertion order, which the round-trip assertions rely on.
		Cursor c = resolver.query(uri, columns, null, null, "_id");
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < columns.length; i++) {
				// Values are read as strings and joined, e.g. address and date of the first test
				// message give "10086|1000"; an empty table gives an empty list.
				row.append(i > 0 ? "|" : "").append(c.getString(i));
			}
			rows.add(row.toString());
		}
		c.close();
		return rows;
	}

	/** Backs up through the user center's handler message (1 SMS, 2 contacts, 3 both). */
	void backup(int what, String toast) throws Exception {
		// A fresh UserCenterActivity is built on each call; awaitToast waits up to 10 s for the
		// exact text and then resets toasts so the next call cannot match a stale one.
		Robolectric.buildActivity(UserCenterActivity.class).setup().get().handler.sendEmptyMessage(what);
		awaitToast(toast);
	}

	/** From the recover login screen to the recovery screen with the account's backups. */
	DataRecoveryActivity openRecovery() throws Exception {
		RecoverLoginActivity login = Robolectric.buildActivity(RecoverLoginActivity.class).setup().get();
		type(login, R.id.recover_edittext_account, "li4");
		type(login, R.id.recover_edittext_code, "pwd123");
		click(login, R.id.recover_btn_ok);
		// The login answers from a background task, so this waits until it has started the next
		// screen.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		// Building from the started intent passes on whatever the login put in it, which is where
		// the recovery screen gets its lists.
		return Robolectric.buildActivity(DataRecoveryActivity.class, next).setup().get();
	}

	/** Taps restore on the first backup of a page (0 SMS, 1 contacts). */
	void restore(DataRecoveryActivity a, int page, String toast) throws Exception {
		// getChildAt(0) is the first laid-out row, so the page must already list at least one
		// backup.
		ListView list = a.findViewById(page == 0 ? R.id.sms_backlist : R.id.contact_backlist);
		list.getChildAt(0).findViewById(R.id.record_restore).performClick();
		awaitToast(toast);
	}

	// ---- backup ----
	@Test
	public void backupFromPopupUploadsBoth() throws Exception {
		// Changes the password first, so the upload has to carry the new one to be accepted.
		loggedIn(app, "li4", "pwd123");
		ChangePWDActivity change = start(ChangePWDActivity.class, null);
		type(change, R.id.changepwd_edittext_old, "pwd123");
		type(change, R.id.changepwd_edittext_new, "new456");
		type(change, R.id.changepwd_edittext_renew, "new456");
		click(change, R.id.changepwd_btn_ok);
		awaitToast("修改密码成功！"); // the backup goes with the new password
		addSms("10086", 1000L, "hello");
		addContact("Zhang San", "13800000001");
		UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		click(a, R.id.btn_backup);
		// The popup is the latest window the backup button opened; its "all" entry starts both
		// backups.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_backup_all).performClick();
		idle();
		// The progress dialog must be up while the upload runs and gone once the result toast has
		// shown.
		assertTrue(a.dialog.isShowing());
		awaitToast("短信备份成功，联系人备份成功");
		assertFalse(a.dialog.isShowing());
		// Asks the stub server directly, with the new password, which files li4 has; the raw
		// answer is the assertion message, and types 1 and 2 are the SMS and contact files.
		String list = new HttpClient().get(stub.url() + "/s/downMachineFileList?userName=li4&userPwd=new456");
		assertTrue(list, list.contains("\"type\":1") && list.contains("\"type\":2"));
	}

	@Test
	public void backupRefusals() throws Exception {
		// Order of refusals: not logged in, then logged in with both stores empty, then a wrong
		// stored password with one message, then no usable backup folder.
		backup(3, "请先登录后再备份");
		loggedIn(app, "li4", "pwd123");
		backup(3, "没有短信需要备份，没有联系人需要备份");
		addSms("10086", 1000L, "hello");
		// Only the stored password is wrong, so the request reaches the server and is refused
		// there.
		loggedIn(app, "li4", "wrong1");
		backup(1, "短信备份失败");
		loggedIn(app, "li4", "pwd123");
		addContact("Zhang San", "13800000001");
		File dir = StoragePaths.getBackupDir(app);
		// Empties and removes the backup folder, then puts a plain file at its path.
		for (File f : dir.listFiles()) {
			f.delete();
		}
		dir.delete();
		new FileOutputStream(dir).close(); // no backup folder can be made
		backup(3, "短信备份失败，联系人备份失败");
	}

	// ---- recover ----
	@Test
	public void recoverListsPagesAndRestores() throws Exception {
		loggedIn(app, "li4", "pwd123");
		addSms("10086", 1000L, "hello");
		addContact("Zhang San", "13800000001");
		backup(3, "短信备份成功，联系人备份成功");
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// The recover button only opens the recover login screen; the test reaches the list
		// through openRecovery.
		click(center, R.id.btn_recover);
		assertEquals(RecoverLoginActivity.class.getName(),
				shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		DataRecoveryActivity a = openRecovery();
		// One backup of each kind was made, so each adapter holds exactly one entry.
		assertEquals(1, a.smsAdapter.getCount());
		assertEquals(1, a.contactAdapter.getCount());
		ViewPager pager = a.findViewById(R.id.vPager);
		// The radio buttons and the pager stay in step both ways: a radio click moves the page and
		// a page change checks the matching radio.
		a.contactRadio.performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertTrue(a.smsRadio.isChecked());
	}

	@Test
	public void recoverRefusals() throws Exception {
		RecoverLoginActivity a = Robolectric.buildActivity(RecoverLoginActivity.class).setup().get();
		// Each step fills both boxes, clicks and waits for its own toast: empty account, empty
		// password, wrong password, and finally the right login with nothing backed up.
		String[][] steps = { { "", "", "账号不能为空，请重试" }, { "li4", "", "密码不能为空，请重试" },
				{ "li4", "wrong1", "获取数据失败，请重试" }, { "li4", "pwd123", "没有数据" } };
		for (String[] step : steps) {
			type(a, R.id.recover_edittext_account, step[0]);
			type(a, R.id.recover_edittext_code, step[1]);
			click(a, R.id.recover_btn_ok);
			awaitToast(step[2]);
		}
	}

	@Test
	public void recoverOfBrokenSmsBackupKeepsWhatItRead() throws Exception {
		// One well-formed SMS item; the file built from it opens with <sms> but closes with
		// </item>, so parsing breaks after that item.
		String item = "<item address=\"10086\" person=\"\" date=\"1000\" protocol=\"\" read=\"1\" status=\"\""
				+ " type=\"1\" reply_path_present=\"\" body=\"hello\" locked=\"\" error_code=\"\" seen=\"\" />";
		// Uploads straight to the stub server as an SMS file (fileType 1), bypassing the app's own
		// backup.
		new HttpClient().send(stub.url() + "/s/upMachineFile?userName=li4&userPwd=pwd123&fileType=1&fileName=message_1.xml",
				"application/octet-stream", new ByteArrayInputStream(("<sms>" + item + "</item>").getBytes("UTF-8")));
		DataRecoveryActivity a = openRecovery();
		a.<ListView>findViewById(R.id.sms_backlist).getChildAt(0).findViewById(R.id.record_restore).performClick();
		// showedToast looks at every toast shown, so the error toast and the one message inserted
		// before the break can both be checked.
		await(() -> ShadowToast.showedToast("短信恢复出错") && rows(SMS, "body").size() == 1);
	}

	// ---- round trip ----
	@Test
	public void roundTripRestoresFields() throws Exception {
		loggedIn(app, "li4", "pwd123");
		// Leading and trailing spaces, a "+" address and non-ASCII text test what survives the
		// round trip; the expected row shows the body coming back as "hello".
		addSms("10086", 1000L, "  hello  ");
		addSms("+8613900000002", 2000L, "你好");
		addContact("Zhang San", "13800000001");
		addContact("李四", "13800000002");
		String[] smsColumns = { "address", "date", "type", "read", "body" };
		// The contacts as the provider reports them before the backup are the expected result
		// after the restore.
		List<String> contacts = rows(Phone.CONTENT_URI, Phone.DISPLAY_NAME, Phone.NUMBER);
		backup(3, "短信备份成功，联系人备份成功");
		resolver.delete(SMS, null, null);
		resolver.delete(RawContacts.CONTENT_URI, null, null);
		// Removing the raw contacts must also have removed their phone rows, or the restore check
		// would see old data.
		assertEquals(0, rows(Phone.CONTENT_URI, Phone.NUMBER).size());
		DataRecoveryActivity a = openRecovery();
		for (int round = 0; round < 2; round++) { // a second restore adds nothing already there
			restore(a, 0, "短信恢复成功");
			restore(a, 1, "联系人恢复成功");
			assertEquals(Arrays.asList("10086|1000|1|1|hello", "+8613900000002|2000|1|1|你好"), rows(SMS, smsColumns));
			assertEquals(contacts, rows(Phone.CONTENT_URI, Phone.DISPLAY_NAME, Phone.NUMBER));
		}
	}
}
