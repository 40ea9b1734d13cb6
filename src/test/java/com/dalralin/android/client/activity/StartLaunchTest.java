/*
 * Drives the splash, guide and login screens under Robolectric and checks which screen each start
 * path opens by reading the class named in the intent each screen starts. Every test begins after
 * freshServer(). It then plants sign-in state through AppTestSupport.signIn or SPUtil, builds a
 * screen, clicks, and catches the next intent and message with waitForStarted and waitForToast.
 * Tests that stop ApiServer restart it in a finally block, so the tests that run afterwards can
 * still reach it even when an assertion fails.
 */
package com.dalralin.android.client.activity;

import static com.dalralin.android.client.AppTestSupport.context;
import static com.dalralin.android.client.AppTestSupport.freshServer;
import static com.dalralin.android.client.AppTestSupport.launch;
import static com.dalralin.android.client.AppTestSupport.waitForStarted;
import static com.dalralin.android.client.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.dalralin.android.client.AppTestSupport;
import com.dalralin.android.client.R;
import com.dalralin.android.client.RenRenApplication;
import com.dalralin.android.client.utils.CommonUtil;
import com.dalralin.android.client.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.ApiServer;

/** A1 launch routing, A2 the new guide, A3 the old guide. */
@RunWith(RobolectricTestRunner.class)
public class StartLaunchTest {

	@Before
	public void setUp() {
		// Runs before every test, so whatever freshServer() prepares is in place for each one
		// regardless of test order.
		freshServer();
	}

	private static Activity splash() {
		// setup() takes the splash through create, start and resume, so any screen it starts
		// during those steps is already recorded when the caller asks waitForStarted for it.
		return Robolectric.buildActivity(APPStartActivity.class).setup().get();
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		// Compares fully qualified names, so a same-named class in another package would not
		// match; an intent with no explicit component fails with a NullPointerException rather
		// than an assertion.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void firstLaunchShowsTheGuideWhoseEnterButtonOpensTheMainTabs() {
		// The splash's intent is launched so the test can drive the guide itself; checking that
		// guide's own intent then proves the splash chose the new guide.
		Activity guide = launch(waitForStarted(splash()));
		assertOpens(AppGuideNewActivity.class, guide.getIntent());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		// Three pages, so index 2 is the last page, and the enter button is clicked only after the
		// pager has moved there.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// Runs the queued main-looper work so the page change has settled before the click.
		ShadowLooper.idleMainLooper();
		guide.findViewById(R.id.btn_enter_app).performClick();
		assertOpens(MainTabActivity.class, waitForStarted(guide));
		assertTrue(guide.isFinishing());
		// Entering the app clears the first-launch flag, which is why the second splash below
		// skips the guide.
		assertFalse(CommonUtil.isFirstLaunchApp(context()));

		// later launches without a saved login go straight to the main tabs
		assertOpens(MainTabActivity.class, waitForStarted(splash()));
	}

	@Test
	public void backOnTheGuideEntersTheAppToo() {
		// Built directly, without a splash, to show that the back key alone enters the app and
		// clears the first-launch flag.
		Activity guide = Robolectric.buildActivity(AppGuideNewActivity.class).setup().get();
		guide.onBackPressed();
		assertOpens(MainTabActivity.class, waitForStarted(guide));
		assertFalse(CommonUtil.isFirstLaunchApp(context()));
	}

	@Test
	public void savedLoginSignsInAgainAndOpensTheMainTabs() throws Exception {
		AppTestSupport.signIn("13800000002");
		// Clearing the in-memory user leaves only what signIn saved, so the user checked below
		// must come from the splash signing in again.
		RenRenApplication.user = null;
		Activity splash = splash();
		assertOpens(MainTabActivity.class, waitForStarted(splash));
		waitForToast("登录成功");
		assertEquals("13800000002", RenRenApplication.user.getPhone());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void refusedSavedLoginOpensTheGuide() {
		SPUtil.getInstance(context()).putString("key_user_name", "13800000002");
		// Credentials are written straight into SPUtil with a password the server refuses, so the
		// splash falls back to the guide and shows the refusal toast.
		SPUtil.getInstance(context()).putString("key_password", "0123456789abcdef0123456789abcdef");
		assertOpens(AppGuideNewActivity.class, waitForStarted(splash()));
		waitForToast("手机号或密码错误");
	}

	@Test
	public void savedNameThatIsNoPhoneOpensTheLoginScreen() {
		// Ten digits instead of eleven, so the saved name is not taken as a phone number.
		SPUtil.getInstance(context()).putString("key_user_name", "1380000000");
		SPUtil.getInstance(context()).putString("key_password", "0123456789abcdef0123456789abcdef");
		Activity splash = splash();
		assertOpens(ClientLoginActivity.class, waitForStarted(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void unreachableServerOpensTheLoginScreen() throws Exception {
		AppTestSupport.signIn("13800000002");
		// With the server down, the saved login cannot be checked, and the splash sends the user
		// to the login screen with an error toast.
		ApiServer.stop();
		try {
			assertOpens(ClientLoginActivity.class, waitForStarted(splash()));
			waitForToast("登录异常");
		} finally {
			ApiServer.start();
		}
	}

	@Test
	public void oldGuideOpensRegisterLoginOrTheMainTabs() {
		Activity guide = Robolectric.buildActivity(AppGuideActivity.class).setup().get();
		// The old guide has four pages, one more than the new guide.
		assertEquals(4, ((ViewPager) guide.findViewById(R.id.rl_rl_vierwpager)).getAdapter().getCount());
		guide.findViewById(R.id.btn_register).performClick();
		Intent register = waitForStarted(guide);
		assertOpens(RegisterActivity.class, register);
		// comefrom tells the register screen which screen opened it; the login screen below
		// receives the same value.
		assertEquals("AppGuideActivity", register.getStringExtra("comefrom"));
		// The same guide instance is used after the register intent; its experience button still
		// opens the main tabs and finishes it.
		guide.findViewById(R.id.btn_experience).performClick();
		assertOpens(MainTabActivity.class, waitForStarted(guide));
		assertTrue(guide.isFinishing());

		// logging in from the old guide opens the main tabs and closes the guide
		guide = Robolectric.buildActivity(AppGuideActivity.class).setup().get();
		// A new guide is built because the previous one is already finishing.
		guide.findViewById(R.id.btn_login).performClick();
		Activity login = launch(waitForStarted(guide));
		assertEquals("AppGuideActivity", login.getIntent().getStringExtra("comefrom"));
		((EditText) login.findViewById(R.id.rl_rl_phone_nmb_et)).setText("13800000002");
		((EditText) login.findViewById(R.id.rl_rl_pwd_et)).setText(AppTestSupport.PASSWORD);
		login.findViewById(R.id.rl_rl_login_btn).performClick();
		// Signing in finishes the login screen and also the guide that opened it.
		assertOpens(MainTabActivity.class, waitForStarted(login));
		assertTrue(guide.isFinishing());
		assertTrue(login.isFinishing());
	}
}
