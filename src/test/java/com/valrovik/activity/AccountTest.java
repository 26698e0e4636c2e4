/*
 * Drives the account screens under Robolectric against a stub server: registration, login,
 * password change, the user center and the account page. The tests check toasts, stored
 * preferences, the stub's account records, and which activity or URL each click opens. Static
 * helpers type into fields, read them back, fetch the next started intent, and seed stub accounts
 * or a logged-in user. Several tests also check that the stub's recorded queries never contain
 * pwd=.
 */
package com.valrovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.joboevan.push.tool.PushManager;
import com.valrovik.activity.base.MyApplication;
import com.valrovik.activity.bean.UserInfo;
import com.valrovik.activity.tools.CommonUtils;
import com.valrovik.activity.tools.SharedPrefs;
import com.valrovik.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

	// ---- helpers shared with BackupTest ----
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Gives an explicit intent's class name, or else its data string, so browser links compare as
	 * URLs; it throws a NullPointerException when nothing was started.
	 */
	static String nextStarted(Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	/**
	 * Seeds the stub with an account whose email is derived from the name. A null imei leaves the
	 * account unbound, and firstLoginSavesUserAndOpensSuccessPage expects login to bind it to this
	 * device's fingerprint.
	 */
	static StubServer.Account account(StubServer stub, String name, String pwd, String imei) {
		StubServer.Account a = new StubServer.Account();
		a.name = name;
		a.password = pwd;
		a.email = name + "@mail.example";
		a.imei = imei;
		stub.accounts.put(name, a);
		return a;
	}

	/** The user as LoginTask leaves it: saved and current. */
	static void loggedIn(Context ctx, String name, String pwd) {
		UserInfo user = new UserInfo();
		user.setUserName(name);
		user.setPassword(pwd);
		user.setEmail(name + "@mail.example");
		user.setLoggedIn(true);
		CommonUtils.saveUserInfo(ctx, user);
		// The password is set both as user_pwd through saveUserInfo and under the separate
		// password key that SharedPrefs.getPassword reads.
		SharedPrefs.savePassword(ctx, pwd);
		// The in-memory current user is set as well as the stored one.
		MyApplication.setUserInfo(user);
	}

	// ---- register ----
	@Test
	public void registerOpensLoginFilledOnce() throws Exception {
		RegisterActivity a = start(RegisterActivity.class, null);
		type(a, R.id.register_edittext_account, "zhang3");
		type(a, R.id.register_edittext_code, "abc123");
		type(a, R.id.register_edittext_email, "zhang3@mail.example");
		click(a, R.id.register_btn_ok);
		awaitToast("注册成功！");
		assertEquals("abc123", stub.accounts.get("zhang3").password);
		// Registration must not put the password into any query string the stub records.
		assertFalse(stub.queries.toString().contains("pwd="));
		assertTrue(MyApplication.getInstance().isRegistered());
		Intent next = shadowOf(a).getNextStartedActivity();
		// The login screen is built from the intent that registration started, so that intent's
		// extras fill the fields.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup();
		assertEquals("zhang3", text(login.get(), R.id.login_edittext_account));
		assertEquals("abc123", text(login.get(), R.id.login_edittext_code));
		// After a pause and resume the name stays but the password field is cleared, so the
		// prefilled password is used only once.
		login.pause().resume();
		assertEquals("zhang3", text(login.get(), R.id.login_edittext_account));
		assertEquals("", text(login.get(), R.id.login_edittext_code));
	}

	@Test
	public void registerRefusesTakenNameAndBadEmail() throws Exception {
		account(stub, "zhang3", "abc123", null);
		RegisterActivity a = start(RegisterActivity.class, null);
		type(a, R.id.register_edittext_account, "zhang3");
		type(a, R.id.register_edittext_code, "abc123");
		type(a, R.id.register_edittext_email, "z3@mail.example");
		click(a, R.id.register_btn_ok);
		awaitToast("此账户已被注册！");
		type(a, R.id.register_edittext_account, "li4");
		type(a, R.id.register_edittext_email, "li4-at-mail");
		click(a, R.id.register_btn_ok);
		awaitToast("Email格式有误！");
		// The stub still holds only the seeded account, so neither refused attempt created one.
		assertEquals(1, stub.accounts.size());
	}

	// ---- login ----
	@Test
	public void firstLoginSavesUserAndOpensSuccessPage() throws Exception {
		// A password containing & and a space checks that form encoding carries it intact.
		account(stub, "li4", "pw&d 12", null);
		LoginActivity a = start(LoginActivity.class, null);
		type(a, R.id.login_edittext_account, "li4");
		type(a, R.id.login_edittext_code, "pw&d 12");
		click(a, R.id.login_btn_login);
		awaitToast("登录成功");
		// A successful login also registers the user name with the push manager.
		assertEquals("li4", PushManager.getInstance().getRegisteredUser());
		UserInfo saved = CommonUtils.getUserInfo(a);
		assertTrue(saved.isLoggedIn());
		assertEquals("li4@mail.example", saved.getEmail());
		assertEquals("pw&d 12", SharedPrefs.getPassword(a));
		assertFalse(stub.queries.toString().contains("pwd="));
		// The account started with no device, so login binds it to this device's fingerprint.
		assertEquals(CommonUtils.getDeviceFingerprint(a), stub.accounts.get("li4").imei);
		assertEquals(LoginSuccessActivity.class.getName(), nextStarted(a));
		// a later login only closes the login screen
		LoginActivity again = start(LoginActivity.class, null);
		type(again, R.id.login_edittext_code, "pw&d 12");
		click(again, R.id.login_btn_login);
		awaitToast("登录成功");
		assertTrue(again.isFinishing());
		// A later login finishes the screen without starting the success page.
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void loginRefusals() throws Exception {
		account(stub, "li4", "pwd123", null);
		// wang5 is bound to another device, so the server refuses it even with the right password.
		account(stub, "wang5", "pwd123", "another-device");
		LoginActivity a = start(LoginActivity.class, null);
		// The empty-account and empty-password toasts are read at once without awaiting, so these
		// checks run before any request is sent.
		click(a, R.id.login_btn_login);
		assertEquals("账户不能为空!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.login_edittext_account, "li4");
		click(a, R.id.login_btn_login);
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.login_edittext_code, "wrong1");
		click(a, R.id.login_btn_login);
		awaitToast("密码错误");
		type(a, R.id.login_edittext_account, "nobody");
		click(a, R.id.login_btn_login);
		awaitToast("用户名不存在");
		type(a, R.id.login_edittext_account, "wang5");
		type(a, R.id.login_edittext_code, "pwd123");
		click(a, R.id.login_btn_login);
		awaitToast("设备已被其他用户绑定，或账号已绑定了其他设备,不能登录");
		// With no active network the screen toasts at once instead of sending a request.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(a, R.id.login_btn_login);
		assertEquals("请检查网络是否已连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginForgotPasswordAndWebsite() {
		LoginActivity a = start(LoginActivity.class, null);
		click(a, R.id.login_text_losepwd);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		click(a, R.id.login_text_lianjie);
		assertEquals("http://www.antitheft.example", nextStarted(a));
	}

	// ---- change password ----
	@Test
	public void changePassword() throws Exception {
		// The account is bound to this device's fingerprint, and the old password again holds &
		// and a space.
		account(stub, "li4", "old 1&2", CommonUtils.getDeviceFingerprint(app));
		ChangePWDActivity a = start(ChangePWDActivity.class, null);
		type(a, R.id.changepwd_edittext_old, "old 1&2");
		type(a, R.id.changepwd_edittext_new, "new456");
		type(a, R.id.changepwd_edittext_renew, "new456");
		click(a, R.id.changepwd_btn_ok);
		awaitToast("修改密码成功！");
		// Both the local password key and the server record change.
		assertEquals("new456", SharedPrefs.getPassword(a));
		assertEquals("new456", stub.accounts.get("li4").password);
		assertFalse(stub.queries.toString().contains("pwd="));
	}

	@Test
	public void changePasswordChecksInOrderAndWrongOld() throws Exception {
		account(stub, "li4", "old123", CommonUtils.getDeviceFingerprint(app));
		ChangePWDActivity a = start(ChangePWDActivity.class, null);
		// Each pair trips one check, in order: empty; a length outside 6-12 (a_b has 3
		// characters); a non-alphanumeric character (abc_12 has 6, so the length check passes);
		// then a mismatch. The toasts are read without awaiting, so all four checks run before any
		// request.
		String[][] cases = { { "", "" }, { "a_b", "a_b" }, { "abc_12", "abc_12" }, { "abc123", "abc124" } };
		String[] toasts = { "密码不能为空!", "密码长度只能在6-12位之间", "密码只能含有字母、数字字符", "输入的两次密码不一样" };
		type(a, R.id.changepwd_edittext_old, "old123");
		for (int i = 0; i < cases.length; i++) {
			type(a, R.id.changepwd_edittext_new, cases[i][0]);
			type(a, R.id.changepwd_edittext_renew, cases[i][1]);
			click(a, R.id.changepwd_btn_ok);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// The new field still holds abc123 from the last case and the repeat becomes abc123, so
		// the entries match and the server rejects the wrong old password, leaving the stored one
		// unchanged.
		type(a, R.id.changepwd_edittext_old, "bad123");
		type(a, R.id.changepwd_edittext_renew, "abc123");
		click(a, R.id.changepwd_btn_ok);
		awaitToast("原始密码验证失败！");
		assertEquals("old123", stub.accounts.get("li4").password);
	}

	// ---- user center ----
	@Test
	public void userCenterShowsAccountAndLogsOut() throws Exception {
		loggedIn(app, "li4", "pwd123");
		// vipEnd is keyed by the device fingerprint, the imei the app sends.
		stub.vipEnd.put(CommonUtils.getDeviceFingerprint(app), "2999-01-01");
		// SAFETYPE 2 shows 中; the next test shows 3 as 高 and an empty value as 低.
		CommonUtils.setPref(app, "SAFETYPE", "2");
		UserCenterActivity a = start(UserCenterActivity.class, null);
		assertEquals("li4", text(a, R.id.username));
		assertEquals("li4@mail.example", text(a, R.id.user_email));
		assertEquals("中", text(a, R.id.user_saftlevel));
		// The end time arrives from a background request, so the test waits for the field to fill.
		await(() -> text(a, R.id.user_endtime).length() > 0);
		assertEquals("2999-01-01", text(a, R.id.user_endtime));
		click(a, R.id.pwd_reset);
		assertEquals(ChangePWDActivity.class.getName(), nextStarted(a));
		// Logging out relabels the button 登录 and resets SAFETYPE to 1; a second click then opens
		// the login screen.
		click(a, R.id.btn_logout);
		assertEquals("登录", text(a, R.id.btn_logout));
		assertEquals("1", CommonUtils.getPref(a, "SAFETYPE"));
		click(a, R.id.btn_logout);
		assertEquals(LoginActivity.class.getName(), nextStarted(a));
	}

	@Test
	public void userCenterExpiredTimeAndSafetyLevels() throws Exception {
		// An end date in the past shows the expired text in red.
		stub.vipEnd.put(CommonUtils.getDeviceFingerprint(app), "2000-01-01");
		CommonUtils.setPref(app, "SAFETYPE", "3");
		ActivityController<UserCenterActivity> c = Robolectric.buildActivity(UserCenterActivity.class).setup();
		TextView end = c.get().findViewById(R.id.user_endtime);
		await(() -> end.length() > 0);
		assertEquals("时间已到期", end.getText().toString());
		assertEquals(app.getResources().getColor(R.color.text_color_red), end.getCurrentTextColor());
		assertEquals("高", text(c.get(), R.id.user_saftlevel));
		// An empty SAFETYPE shows the lowest level once the screen resumes.
		CommonUtils.setPref(app, "SAFETYPE", "");
		c.pause().resume();
		assertEquals("低", text(c.get(), R.id.user_saftlevel));
	}

	// ---- account page ----
	@Test
	public void accountPageOpensRegisterOrWebLogin() {
		// With no user logged in, the guide and the register button are shown, and the register
		// button opens RegisterActivity.
		ActivityController<SaftRangActivity> c = Robolectric.buildActivity(SaftRangActivity.class).setup();
		SaftRangActivity a = c.get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rang_guide).getVisibility());
		click(a, R.id.btn_reng1);
		assertEquals(RegisterActivity.class.getName(), nextStarted(a));
		loggedIn(app, "li4", "pwd123");
		// With a logged-in user and a stored registerTime, resuming hides both, and the remaining
		// button opens the web login URL.
		SharedPrefs.putJxtValue(app, "registerTime", "2024-01-01 10:00:00");
		c.pause().resume();
		assertEquals(View.GONE, a.findViewById(R.id.rang_guide).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btn_reng1).getVisibility());
		click(a, R.id.btn_reng);
		assertEquals("http://www.vendor.example/tlogin", nextStarted(a));
	}
}
