/*
 * Exercises the sign-in screens against ApiServer: logging in, registering with an SMS code,
 * resetting a forgotten password, and the Api renewing an expired session. Each test starts from
 * freshServer and drives screens by clicks. It judges the result by the toast shown, the screen
 * started or finished, and what SPUtil and RenRenApplication.user hold afterwards. SMS codes come
 * from ApiServer.lastSmsCode, and some checks call Api directly to confirm what the server stored.
 */
package com.dalralin.android.client.activity;

import static com.dalralin.android.client.AppTestSupport.context;
import static com.dalralin.android.client.AppTestSupport.freshServer;
import static com.dalralin.android.client.AppTestSupport.launch;
import static com.dalralin.android.client.AppTestSupport.waitForStarted;
import static com.dalralin.android.client.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.dalralin.android.client.AppTestSupport;
import com.dalralin.android.client.R;
import com.dalralin.android.client.RenRenApplication;
import com.dalralin.android.client.bean.UserInfo;
import com.dalralin.android.client.net.Api;
import com.dalralin.android.client.utils.Constants;
import com.dalralin.android.client.utils.MD5Utils;
import com.dalralin.android.client.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** A4 log in, A5 register, A6 forgotten password, A7 session renewal. */
@RunWith(RobolectricTestRunner.class)
public class StartAccountTest {

	@Before
	public void setUp() {
		freshServer();
	}

	/**
	 * The comefrom extra is added only when given. The tests below show that it decides where the
	 * screen goes after a successful login.
	 */
	private static Activity loginScreen(String comefrom) {
		Intent intent = new Intent(context(), ClientLoginActivity.class);
		if (comefrom != null) {
			intent.putExtra("comefrom", comefrom);
		}
		return Robolectric.buildActivity(ClientLoginActivity.class, intent).setup().get();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Clicks the view and waits for the toast it should show. */
	private static void clickFor(Activity screen, int id, String toast) {
		// Clears earlier toasts first, so a repeated message, such as the same refusal twice in a
		// row, only matches when this click shows it again.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		waitForToast(toast);
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private static String md5(String text) throws Exception {
		return MD5Utils.md5Digest(text);
	}

	@Test
	public void logInKeepsTheUserAndOpensTheMainTabs() throws Exception {
		Activity login = loginScreen(null);
		// A successful login stores the phone, the MD5 of the password, the user info object and
		// the global user, then opens the main tabs and finishes.
		type(login, R.id.rl_rl_phone_nmb_et, "13800000002");
		type(login, R.id.rl_rl_pwd_et, "123456");
		clickFor(login, R.id.rl_rl_login_btn, "登录成功");
		assertOpens(MainTabActivity.class, waitForStarted(login));
		assertTrue(login.isFinishing());
		SPUtil sp = SPUtil.getInstance(context());
		assertEquals("13800000002", sp.getString("key_user_name", null));
		assertEquals(md5("123456"), sp.getString("key_password", null));
		assertEquals("张三", ((UserInfo) sp.getObj("user_info", null)).getName());
		assertEquals("13800000002", RenRenApplication.user.getPhone());

		// the next login screen offers the saved phone
		assertEquals("13800000002", ((EditText) loginScreen(null).findViewById(R.id.rl_rl_phone_nmb_et)).getText().toString());
	}

	@Test
	public void logInChecksItsInputAndShowsTheServersRefusal() {
		Activity login = loginScreen(null);
		// Checks run in this order: empty phone, a 10-digit phone, empty password, a 21-character
		// password over the 5-20 limit, then the server's refusal of a wrong password and of an
		// unknown phone, which share one message.
		clickFor(login, R.id.rl_rl_login_btn, "请输入手机号");
		type(login, R.id.rl_rl_phone_nmb_et, "1380000000");
		clickFor(login, R.id.rl_rl_login_btn, "请重新输入正确的手机号");
		type(login, R.id.rl_rl_phone_nmb_et, "13800000002");
		clickFor(login, R.id.rl_rl_login_btn, "请输入密码");
		type(login, R.id.rl_rl_pwd_et, "123456789012345678901");
		clickFor(login, R.id.rl_rl_login_btn, "请输入5~20个字符的密码");
		type(login, R.id.rl_rl_pwd_et, "654321");
		clickFor(login, R.id.rl_rl_login_btn, "手机号或密码错误");
		type(login, R.id.rl_rl_phone_nmb_et, "13912345678");
		type(login, R.id.rl_rl_pwd_et, "123456");
		clickFor(login, R.id.rl_rl_login_btn, "手机号或密码错误");
		// No refusal starts a screen or sets the global user.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(RenRenApplication.user);
	}

	@Test
	public void logInFromTheMeTabReturnsThereAndMarksTheUserChanged() {
		// Coming from the me tab, the screen finishes without starting another and sets the flag
		// marking the user as changed.
		Activity login = loginScreen("MainSlideActivity");
		type(login, R.id.rl_rl_phone_nmb_et, "13800000002");
		type(login, R.id.rl_rl_pwd_et, "123456");
		clickFor(login, R.id.rl_rl_login_btn, "登录成功");
		assertTrue(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(SPUtil.getInstance(context()).getBoolean("user_info_isModify", false));
	}

	@Test
	public void registerWithTheSmsCodeSignsInAndOpensTheMainTabs() throws Exception {
		Activity login = loginScreen(null);
		login.findViewById(R.id.rl_rl_registe_btn).performClick();
		Activity register = launch(waitForStarted(login));
		assertOpens(RegisterActivity.class, register.getIntent());

		register.findViewById(R.id.rl_rl_user_agreement_btn).performClick();
		Activity agreement = launch(waitForStarted(register));
		assertTrue(AppTestSupport.visibleTexts(agreement).contains("用户协议"));
		agreement.findViewById(R.id.title_btn_back).performClick();
		assertTrue(agreement.isFinishing());

		EditText pwd = (EditText) register.findViewById(R.id.rl_rl_et_pwd);
		// The eye button toggles the input type between plain text and text with the password
		// variation.
		register.findViewById(R.id.rl_rl_iv_pwd_see).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT, pwd.getInputType());
		register.findViewById(R.id.rl_rl_iv_pwd_see).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());

		type(register, R.id.rl_rl_et_reg_phone_nmb, "13912345678");
		clickFor(register, R.id.rl_rl_get_auth_code_btn, "验证码已发送到您的手机中，请查收");
		// Reads the code the server issued for that phone, so the test types it as a user would.
		type(register, R.id.rl_rl_et_reg_auth_code, ApiServer.lastSmsCode("13912345678"));
		type(register, R.id.rl_rl_et_pwd, "abcde1");
		clickFor(register, R.id.rl_rl_register_btn, "注册成功");
		Intent main = waitForStarted(register);
		assertOpens(MainTabActivity.class, main);
		// After registering, the main tabs open marked as coming from the register screen, and
		// both the register and login screens finish.
		assertEquals("RegisterActivity", main.getStringExtra("comefrom"));
		assertTrue(register.isFinishing());
		assertTrue(login.isFinishing());
		assertEquals("13912345678", RenRenApplication.user.getPhone());
		assertEquals(md5("abcde1"), SPUtil.getInstance(context()).getString("key_password", null));
		// A successful Api login with the MD5 shows that the server stored the new account with
		// the hashed password.
		assertEquals(0, Api.getInstance(context()).login("13912345678", md5("abcde1")).getCode());
	}

	@Test
	public void registerChecksItsInputAndTheSmsCode() {
		Intent intent = new Intent(context(), RegisterActivity.class).putExtra("comefrom", "ClientLoginActivity");
		Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		// The buttons check input in this order: phone present, phone format (a number starting
		// with 2 fails), phone not yet registered, code present, password present, password
		// length, and only then the server's check of the code.
		clickFor(register, R.id.rl_rl_get_auth_code_btn, "请输入手机号");
		clickFor(register, R.id.rl_rl_register_btn, "请输入电话号码");
		type(register, R.id.rl_rl_et_reg_phone_nmb, "23912345678");
		clickFor(register, R.id.rl_rl_register_btn, "请重新输入正确的手机号");
		type(register, R.id.rl_rl_et_reg_phone_nmb, "13800000002");
		clickFor(register, R.id.rl_rl_get_auth_code_btn, "该手机号已注册");
		type(register, R.id.rl_rl_et_reg_phone_nmb, "13912345678");
		clickFor(register, R.id.rl_rl_register_btn, "请输入验证码");
		type(register, R.id.rl_rl_et_reg_auth_code, "000000");
		clickFor(register, R.id.rl_rl_register_btn, "请输入密码");
		type(register, R.id.rl_rl_et_pwd, "abcd");
		clickFor(register, R.id.rl_rl_register_btn, "请输入5-20位的密码");
		type(register, R.id.rl_rl_et_pwd, "abcde1");
		clickFor(register, R.id.rl_rl_register_btn, "验证码错误");
		// With the server down, the register request fails with the fetch-failed toast; start runs
		// in finally, so later tests have a server even if the wait fails.
		ApiServer.stop();
		try {
			clickFor(register, R.id.rl_rl_register_btn, "获取失败！");
		} finally {
			ApiServer.start();
		}
		assertNull(RenRenApplication.user);
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		Activity login = loginScreen(null);
		clickFor(login, R.id.rl_rl_forget_pwd_btn, "忘记密码");
		Activity forget = launch(waitForStarted(login));
		assertTrue(AppTestSupport.visibleTexts(forget).contains("重置密码"));

		type(forget, R.id.rl_rl_et_phone_nmb, "13912345678");
		// The reset needs a registered phone, so an unknown one is refused before any code is
		// sent.
		clickFor(forget, R.id.rl_rl_btn_get_auth_code, "该手机号未注册");
		type(forget, R.id.rl_rl_et_phone_nmb, "13800000002");
		clickFor(forget, R.id.rl_rl_btn_get_auth_code, "验证码已发送到您的手机中，请查收");
		type(forget, R.id.rl_rl_et_auth_code, "000000");
		type(forget, R.id.rl_rl_et_new_pwd, "new-pass");
		clickFor(forget, R.id.rl_rl_btn_alter_pwd, "验证码错误");
		type(forget, R.id.rl_rl_et_auth_code, ApiServer.lastSmsCode("13800000002"));
		clickFor(forget, R.id.rl_rl_btn_alter_pwd, "重置密码成功");
		assertTrue(forget.isFinishing());
		// A successful reset also replaces the saved password with the MD5 of the new one.
		assertEquals(md5("new-pass"), SPUtil.getInstance(context()).getString("key_password", null));

		// back on the login screen the new password signs in
		type(login, R.id.rl_rl_phone_nmb_et, "13800000002");
		type(login, R.id.rl_rl_pwd_et, "new-pass");
		clickFor(login, R.id.rl_rl_login_btn, "登录成功");
		assertOpens(MainTabActivity.class, waitForStarted(login));
	}

	@Test
	public void expiredSessionIsRenewedWithTheSavedLogin() throws Exception {
		AppTestSupport.signIn("13800000002");
		// After the server drops sessions, getUserInfo still succeeds, because the saved phone and
		// password let the Api sign in again.
		ApiServer.expireSessions();
		UserInfo user = Api.getInstance(context()).getUserInfo();
		assertEquals(0, user.getCode());
		assertEquals("13800000002", user.getPhone());

		// without a saved login the expiry reaches the caller
		SPUtil.getInstance(context()).putString("key_password", null);
		// With the saved password removed, no renewal happens and the session time-out code
		// reaches the caller.
		ApiServer.expireSessions();
		assertEquals(Constants.sessionTimeOutCode, Api.getInstance(context()).getUserInfo().getCode());
	}
}
